// Stand-in for Firebase Realtime Database's FirebaseDatabase (short name g): one in-memory database.
package com.google.firebase.database;

import java.util.List;

/** The database; the only instance is {@link FirebaseDatabase#getInstance()}. */
public abstract class g {

    g() {
    }

    /** The one instance (same object as {@link FirebaseDatabase#getInstance()}). */
    public static g a() {
        return FirebaseDatabase.getInstance();
    }

    /** A reference to the root. */
    public e b() {
        return new DatabaseReference(List.of());
    }
}
