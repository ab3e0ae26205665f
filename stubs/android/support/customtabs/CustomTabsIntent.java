// Stand-in for the support library's CustomTabsIntent. No Custom Tabs browser is
// here: launching opens the URL with ACTION_VIEW, with the builder's enter animation.
package android.support.customtabs;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class CustomTabsIntent {

    private final Bundle startAnimation;

    private CustomTabsIntent(Bundle startAnimation) {
        this.startAnimation = startAnimation;
    }

    /** Opens the URL. */
    public void launchUrl(Context context, Uri url) {
        // The intent carries no Custom Tabs extras such as the session or toolbar colour, unlike
        // the library's, so any browser gets a plain view request.
        Intent intent = new Intent(Intent.ACTION_VIEW, url);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent, startAnimation);
    }

    /** Builder. Toolbar colour, exit animation and title only style a Custom Tabs browser. */
    public static class Builder {

        private Bundle startAnimation;

        public Builder setToolbarColor(int toolbarColor) {
            return this;
        }

        public Builder setStartAnimations(Context context, int enterResId, int exitResId) {
            startAnimation = ActivityOptions.makeCustomAnimation(context, enterResId, exitResId).toBundle();
            return this;
        }

        public Builder setExitAnimations(Context context, int enterResId, int exitResId) {
            return this;
        }

        public Builder setShowTitle(boolean showTitle) {
            return this;
        }

        public CustomTabsIntent build() {
            return new CustomTabsIntent(startAnimation);
        }
    }
}
