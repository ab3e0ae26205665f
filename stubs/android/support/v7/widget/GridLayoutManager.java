// Stand-in for the support library's GridLayoutManager: items in rows of equal-width columns.
package android.support.v7.widget;

import android.content.Context;

/** Lays items out in rows of {@code spanCount} equal-width columns (at least one is used). */
public class GridLayoutManager extends LinearLayoutManager {

    /** Number of columns; read by RecyclerView. */
    final int spanCount;

    /**
     * Unlike the library, a spanCount below 1 is accepted.
     */
    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        this.spanCount = spanCount;
    }
}
