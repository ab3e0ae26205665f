// Stand-in for the support library's CustomTabsIntent (short name c_2). No Custom Tabs browser is
// here: launching opens the URL with ACTION_VIEW, with the builder's enter animation.
package android.support.b;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class c_2 {

    private final Bundle startAnimation;

    private c_2(Bundle startAnimation) {
        this.startAnimation = startAnimation;
    }

    /** Opens the URL. */
    public void a(Context context, Uri url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, url);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent, startAnimation);
    }

    /** Builder. Toolbar colour, exit animation and title only style a Custom Tabs browser. */
    public static class a_2 {

        private Bundle startAnimation;

        public a_2 a(int toolbarColor) {
            return this;
        }

        public a_2 a(Context context, int enterResId, int exitResId) {
            startAnimation = ActivityOptions.makeCustomAnimation(context, enterResId, exitResId).toBundle();
            return this;
        }

        public a_2 b(Context context, int enterResId, int exitResId) {
            return this;
        }

        public a_2 a(boolean showTitle) {
            return this;
        }

        public c_2 b() {
            return new c_2(startAnimation);
        }
    }
}
