// Stand-in for the support library's ActivityOptionsCompat, on ActivityOptions.
package android.support.v4.app;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Bundle;
import android.view.View;

public class ActivityOptionsCompat {

    private final ActivityOptions options;

    private ActivityOptionsCompat(ActivityOptions options) {
        this.options = options;
    }

    /** A shared-element transition to the started activity. */
    @SafeVarargs
    public static ActivityOptionsCompat makeSceneTransitionAnimation(Activity activity, android.support.v4.util.Pair<View, String>... sharedElements) {
        // Needs API 21; the library gives empty options on older releases.
        @SuppressWarnings("unchecked")
        android.util.Pair<View, String>[] pairs = new android.util.Pair[sharedElements.length];
        for (int k = 0; k < sharedElements.length; k++) {
            pairs[k] = android.util.Pair.create(sharedElements[k].first, sharedElements[k].second);
        }
        return new ActivityOptionsCompat(ActivityOptions.makeSceneTransitionAnimation(activity, pairs));
    }

    public Bundle toBundle() {
        return options.toBundle();
    }
}
