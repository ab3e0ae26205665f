// Stand-in for the support library's RecyclerView, built on a framework ScrollView.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A scrolling list holding one vertical LinearLayout. Every time the adapter or layout manager is
 * set, or the adapter reports a change, all items are created and bound again, in rows of as many
 * equal-width columns as the layout manager's span count (one for a linear manager). Without a
 * layout manager nothing is shown, as with the real view.
 */
public class RecyclerView extends ScrollView {

    private final LinearLayout content;
    private a_2 adapter;
    private LayoutManager layoutManager;
    private DefaultItemAnimator itemAnimator;
    private boolean rebuilding;
    private boolean rebuildAgain;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        super.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Sets the adapter supplying the items, replacing any earlier one, and rebuilds the list. */
    public void setAdapter(a_2 adapter) {
        if (this.adapter != null && this.adapter.host == this) {
            this.adapter.host = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.host = this;
        }
        rebuild();
    }

    /** Sets how items are arranged (linear or grid) and rebuilds the list. */
    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        rebuild();
    }

    /** Accepted for compatibility; changes are shown without animation. */
    public void setItemAnimator(DefaultItemAnimator animator) {
        this.itemAnimator = animator;
    }

    /** Recreates every item view from the adapter. */
    private void rebuild() {
        if (rebuilding) {
            rebuildAgain = true;
            return;
        }
        rebuilding = true;
        try {
            do {
                rebuildAgain = false;
                fill();
            } while (rebuildAgain);
        } finally {
            rebuilding = false;
        }
    }

    private void fill() {
        content.removeAllViews();
        if (adapter == null || layoutManager == null) {
            return;
        }
        int columns = layoutManager instanceof GridLayoutManager grid ? Math.max(1, grid.spanCount) : 1;
        int count = adapter.a();
        LinearLayout row = null;
        for (int position = 0; position < count; position++) {
            w holder = adapter.b(this, 0);
            holder.position = position;
            adapter.a(holder, position);
            View item = holder.a;
            ViewParent oldParent = item.getParent();
            if (oldParent instanceof ViewGroup group) {
                group.removeView(item);
            }
            ViewGroup.LayoutParams itemParams = item.getLayoutParams();
            if (itemParams == null) {
                itemParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (columns == 1) {
                content.addView(item, cellParams(itemParams, itemParams.width, 0f));
            } else {
                if (position % columns == 0) {
                    row = new LinearLayout(getContext());
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    row.setWeightSum(columns);
                    content.addView(row, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
                row.addView(item, cellParams(itemParams, 0, 1f));
            }
        }
    }

    private static LinearLayout.LayoutParams cellParams(ViewGroup.LayoutParams source, int width, float weight) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, source.height, weight);
        if (source instanceof MarginLayoutParams margins) {
            params.setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
            params.setMarginStart(margins.getMarginStart());
            params.setMarginEnd(margins.getMarginEnd());
        }
        return params;
    }

    /** Adapter: supplies the item count, creates holders and binds them to positions. */
    public abstract static class a_2 {

        private RecyclerView host;

        /** Returns the number of items. */
        public abstract int a();

        /** Shows the item at {@code position} in {@code holder}. */
        public abstract void a(w holder, int position);

        /** Creates a holder for a new item view; {@code parent} is the RecyclerView. */
        public abstract w b(ViewGroup parent, int viewType);

        /** Reports that the data changed; the attached view rebuilds. */
        public final void e() {
            changed();
        }

        /** Same as {@link #e()}. */
        public final void notifyDataSetChanged() {
            changed();
        }

        /** Reports that the item at {@code position} was removed; the attached view rebuilds. */
        public final void c(int position) {
            changed();
        }

        private void changed() {
            if (host != null) {
                host.rebuild();
            }
        }
    }

    /** ViewHolder: one item view and the adapter position it was last bound to. */
    public abstract static class w {

        /** The item view. */
        public final View a;
        private int position = -1;

        public w(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.a = itemView;
        }

        /** Returns the adapter position this holder was last bound to, or -1 if never bound. */
        public final int e() {
            return position;
        }
    }

    /** Decides how items are arranged. */
    public abstract static class LayoutManager {
    }
}
