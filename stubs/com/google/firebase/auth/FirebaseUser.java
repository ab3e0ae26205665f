// Stand-in for Firebase Auth's FirebaseUser: a signed-in account's id.
package com.google.firebase.auth;

/**
 * Only a uid here; Firebase's FirebaseUser is abstract, with email, provider and profile data too.
 */
public class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    /** The account's uid. */
    public String getUid() {
        return uid;
    }
}
