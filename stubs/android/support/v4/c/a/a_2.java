// Stand-in for the support library's DrawableCompat (short name a_2).
package android.support.v4.c.a;

import android.graphics.drawable.Drawable;

public class a_2 {

    /** Tints the drawable with one colour. */
    public static void a(Drawable drawable, int color) {
        drawable.setTint(color);
    }
}
