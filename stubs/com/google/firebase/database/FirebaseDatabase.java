// Stand-in for Firebase Realtime Database's FirebaseDatabase (full name).
package com.google.firebase.database;


public class FirebaseDatabase extends g {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    /** The one instance. */
    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** A reference to the root. */
    public DatabaseReference getReference() {
        return (DatabaseReference) b();
    }
}
