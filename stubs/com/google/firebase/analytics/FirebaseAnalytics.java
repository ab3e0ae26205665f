// Stand-in for Firebase Analytics' FirebaseAnalytics: events and user properties only go to the log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** Logs analytics calls with tag "FirebaseAnalytics" instead of sending them anywhere. */
public class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {
    }

    /** The one instance. */
    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /** Logs the event name and its params. */
    public void logEvent(String name, Bundle params) {
        // Any event name is accepted here, where Firebase Analytics drops events with invalid
        // names, such as names over 40 characters or not starting with a letter.
        Log.i(TAG, "event " + name + " " + params);
    }

    /** Logs the user property. */
    public void setUserProperty(String name, String value) {
        Log.i(TAG, "user property " + name + "=" + value);
    }
}
