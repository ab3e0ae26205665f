// Stand-in for Firebase Realtime Database's FirebaseDatabase: one in-memory database.
package com.google.firebase.database;

import java.util.List;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    /** The one instance. */
    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** A reference to the root. */
    public DatabaseReference getReference() {
        return new DatabaseReference(List.of());
    }
}
