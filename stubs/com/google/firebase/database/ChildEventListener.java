// Stand-in for Firebase Realtime Database's ChildEventListener.
package com.google.firebase.database;

/** Receives events about a node's children; the stand-in only ever sends child-added. */
public interface ChildEventListener {

    void onChildAdded(DataSnapshot s, String previousChildName);

    void onChildChanged(DataSnapshot s, String previousChildName);

    void onChildMoved(DataSnapshot s, String previousChildName);

    void onChildRemoved(DataSnapshot s);

    void onCancelled(DatabaseError e);
}
