// Stand-in for Picasso's Callback.
package com.squareup.picasso;

public interface Callback {
    /** The image is in the view. */
    void onSuccess();

    /** The image could not be loaded. */
    void onError();
}
