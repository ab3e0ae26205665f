// Stand-in for the support library's ContextCompat, on the framework Context.
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * These calls need API 21 or 23; the library falls back on older releases.
 */
public class ContextCompat {

    /** A colour resource's value. */
    public static int getColor(Context context, int colorId) {
        return context.getColor(colorId);
    }

    /** A drawable resource. */
    public static Drawable getDrawable(Context context, int drawableId) {
        return context.getDrawable(drawableId);
    }

    /** Whether a permission is granted: PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
