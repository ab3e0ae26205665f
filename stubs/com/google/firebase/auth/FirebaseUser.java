// Stand-in for Firebase Auth's FirebaseUser (full name).
package com.google.firebase.auth;

public class FirebaseUser extends j {

    FirebaseUser(String uid) {
        super(uid);
    }
}
