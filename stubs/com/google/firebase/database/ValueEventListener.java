// Stand-in for Firebase Realtime Database's ValueEventListener.
package com.google.firebase.database;

/** Receives a node's value. */
public interface ValueEventListener {

    void onDataChange(DataSnapshot s);

    void onCancelled(DatabaseError e);
}
