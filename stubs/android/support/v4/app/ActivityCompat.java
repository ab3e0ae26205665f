// Stand-in for the support library's ActivityCompat, on the framework Activity.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    /** Callback of a permission request. */
    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    /** Asks the user for permissions; the answer comes to onRequestPermissionsResult. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Needs API 23; the library also answers on older releases.
        activity.requestPermissions(permissions, requestCode);
    }
}
