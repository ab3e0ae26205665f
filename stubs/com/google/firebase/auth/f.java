// Stand-in for Firebase Auth's FirebaseAuthInvalidUserException (short name f): no such account.
package com.google.firebase.auth;

public class f extends Exception {

    public f(String message) {
        super(message);
    }
}
