// Stand-in for Firebase Auth's FirebaseAuthInvalidUserException (full name).
package com.google.firebase.auth;

public class FirebaseAuthInvalidUserException extends f {

    public FirebaseAuthInvalidUserException(String message) {
        super(message);
    }
}
