// Stand-in for Firebase Realtime Database's DatabaseError (never reported by the in-memory tree).
package com.google.firebase.database;

public class DatabaseError {
}
