// Stand-in for Firebase Auth's FirebaseAuthUserCollisionException (full name).
package com.google.firebase.auth;

public class FirebaseAuthUserCollisionException extends h {

    public FirebaseAuthUserCollisionException(String message) {
        super(message);
    }
}
