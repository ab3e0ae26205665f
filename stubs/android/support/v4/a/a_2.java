// Stand-in for the support library's ActivityCompat (short name a_2), on the framework Activity.
package android.support.v4.a;

import android.app.Activity;
import android.content.Intent;

public class a_2 {

    /** Callback of a permission request (OnRequestPermissionsResultCallback). */
    public interface a_3 {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    /** Asks the user for permissions; the answer comes to onRequestPermissionsResult. */
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    /** Navigates up to the parent activity the manifest names, and finishes this one. */
    public static void b(Activity activity) {
        Intent up = activity.getParentActivityIntent();
        up.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(up);
        activity.finish();
    }
}
