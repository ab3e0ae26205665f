// Stand-in for Firebase Realtime Database's ChildEventListener (a = added, b = changed, c = moved).
package com.google.firebase.database;

/** Receives events about a node's children; the stand-in only ever sends child-added. */
public interface ChildEventListener {

    void a(DataSnapshot s, String previousChildName);

    void b(DataSnapshot s, String previousChildName);

    void c(DataSnapshot s, String previousChildName);

    void onChildRemoved(DataSnapshot s);

    void onCancelled(DatabaseError e);
}
