// Stand-in for Firebase Auth's FirebaseAuthInvalidCredentialsException: wrong password or malformed credentials.
package com.google.firebase.auth;

/**
 * A plain Exception here; Firebase's derives from FirebaseAuthException and carries an error code.
 */
public class FirebaseAuthInvalidCredentialsException extends Exception {

    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
