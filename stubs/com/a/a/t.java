// Stand-in for Picasso (short name t): loads a drawable resource or an image URL into an ImageView.
package com.a.a;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class t {

    private static t instance;

    final Context context;
    /** URLs are fetched and decoded here, off the main thread. */
    final ExecutorService worker = Executors.newFixedThreadPool(2);

    private t(Context context) {
        this.context = context;
    }

    public static synchronized t a(Context context) {
        if (instance == null) {
            instance = new t(context.getApplicationContext());
        }
        return instance;
    }

    /** Loads a drawable resource. */
    public x a(int resourceId) {
        return new x(this, resourceId, null);
    }

    /** Loads an image from a URL; a null URL leaves the view blank. */
    public x a(String url) {
        return new x(this, 0, url);
    }
}
