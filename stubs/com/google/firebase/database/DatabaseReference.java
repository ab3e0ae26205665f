// Stand-in for Firebase Realtime Database's DatabaseReference (full name).
package com.google.firebase.database;

import java.util.List;

/** The class of every reference the stand-in creates, so both names reach the same behaviour. */
public class DatabaseReference extends e {

    DatabaseReference(List<String> keys) {
        super(keys);
    }
}
