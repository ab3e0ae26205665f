// Stand-in for the support library's ContextCompat (short name a_2), on the framework Context.
package android.support.v4.b;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class a_2 {

    /** A colour resource's value. */
    public static int c(Context context, int colorId) {
        return context.getColor(colorId);
    }

    /** A drawable resource. */
    public static Drawable a(Context context, int drawableId) {
        return context.getDrawable(drawableId);
    }

    /** Whether a permission is granted: PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
