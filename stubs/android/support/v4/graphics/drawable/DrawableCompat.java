// Stand-in for the support library's DrawableCompat.
package android.support.v4.graphics.drawable;

import android.graphics.drawable.Drawable;

public class DrawableCompat {

    /** Tints the drawable with one colour. */
    public static void setTint(Drawable drawable, int color) {
        // Needs API 21, unlike the library.
        drawable.setTint(color);
    }
}
