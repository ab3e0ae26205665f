// Stand-in for Firebase Auth's FirebaseAuthInvalidCredentialsException (short name e): wrong password or malformed credentials.
package com.google.firebase.auth;

public class e extends Exception {

    public e(String message) {
        super(message);
    }
}
