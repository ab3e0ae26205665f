// Stand-in for Firebase Auth's FirebaseAuthWeakPasswordException (full name).
package com.google.firebase.auth;

public class FirebaseAuthWeakPasswordException extends i {

    public FirebaseAuthWeakPasswordException(String message) {
        super(message);
    }
}
