// Stand-in for Firebase Auth's FirebaseAuthWeakPasswordException (short name i): password too weak.
package com.google.firebase.auth;

public class i extends FirebaseAuthInvalidCredentialsException {

    public i(String message) {
        super(message);
    }
}
