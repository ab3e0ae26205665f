// Stand-in for the support library's LinearLayoutManager: items one under another.
package android.support.v7.widget;

import android.content.Context;

/** Lays items out in a single column. */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }
}
