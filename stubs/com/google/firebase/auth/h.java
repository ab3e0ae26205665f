// Stand-in for Firebase Auth's FirebaseAuthUserCollisionException (short name h): email already taken.
package com.google.firebase.auth;

public class h extends Exception {

    public h(String message) {
        super(message);
    }
}
