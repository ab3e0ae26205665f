// Stand-in for Firebase Auth's FirebaseAuthUserCollisionException: the email is taken.
package com.google.firebase.auth;

/**
 * A plain Exception here; Firebase's derives from FirebaseAuthException and carries an error code.
 */
public class FirebaseAuthUserCollisionException extends Exception {

    public FirebaseAuthUserCollisionException(String message) {
        super(message);
    }
}
