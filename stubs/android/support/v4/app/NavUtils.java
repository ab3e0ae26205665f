// Stand-in for the support library's NavUtils, on the framework Activity.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;

public class NavUtils {

    /** Navigates up to the parent activity the manifest names, and finishes this one. */
    public static void navigateUpFromSameTask(Activity activity) {
        // With no parent this throws NullPointerException; the library throws
        // IllegalArgumentException.
        Intent up = activity.getParentActivityIntent();
        up.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(up);
        activity.finish();
    }
}
