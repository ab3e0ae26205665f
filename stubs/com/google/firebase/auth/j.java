// Stand-in for Firebase Auth's FirebaseUser (short name j): a signed-in account's id.
package com.google.firebase.auth;

/** A user account; every instance is a {@link FirebaseUser}. */
public abstract class j {

    private final String uid;

    j(String uid) {
        this.uid = uid;
    }

    /** The account's uid. */
    public String d() {
        return uid;
    }
}
