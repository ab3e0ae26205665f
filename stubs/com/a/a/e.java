// Stand-in for Picasso's Callback (short name e).
package com.a.a;

public interface e {
    /** The image is in the view. */
    void a();

    /** The image could not be loaded. */
    void b();
}
