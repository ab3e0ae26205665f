// Stand-in for the support library's ActivityOptionsCompat (short name b_2), on ActivityOptions.
package android.support.v4.a;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Bundle;
import android.support.v4.i.j;
import android.util.Pair;
import android.view.View;

public class b_2 {

    private final ActivityOptions options;

    private b_2(ActivityOptions options) {
        this.options = options;
    }

    /** A shared-element transition to the started activity. */
    @SafeVarargs
    public static b_2 a(Activity activity, j<View, String>... sharedElements) {
        @SuppressWarnings("unchecked")
        Pair<View, String>[] pairs = new Pair[sharedElements.length];
        for (int k = 0; k < sharedElements.length; k++) {
            pairs[k] = Pair.create(sharedElements[k].first, sharedElements[k].second);
        }
        return new b_2(ActivityOptions.makeSceneTransitionAnimation(activity, pairs));
    }

    public Bundle a() {
        return options.toBundle();
    }
}
