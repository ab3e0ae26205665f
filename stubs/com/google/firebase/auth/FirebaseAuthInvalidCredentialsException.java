// Stand-in for Firebase Auth's FirebaseAuthInvalidCredentialsException (full name).
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends e {

    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
