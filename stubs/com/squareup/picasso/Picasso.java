// Stand-in for Picasso: loads a drawable resource or an image URL into an ImageView.
package com.squareup.picasso;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Picasso {

    private static Picasso instance;

    final Context context;
    /** URLs are fetched and decoded here, off the main thread. */
    final ExecutorService worker = Executors.newFixedThreadPool(2);

    private Picasso(Context context) {
        this.context = context;
    }

    public static synchronized Picasso with(Context context) {
        if (instance == null) {
            instance = new Picasso(context.getApplicationContext());
        }
        return instance;
    }

    /** Loads a drawable resource. */
    public RequestCreator load(int resourceId) {
        return new RequestCreator(this, resourceId, null);
    }

    /** Loads an image from a URL; a null URL leaves the view blank. */
    public RequestCreator load(String url) {
        // Nothing is cached here, where Picasso keeps decoded images in a memory cache.
        return new RequestCreator(this, 0, url);
    }
}
