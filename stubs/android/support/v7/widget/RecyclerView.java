// Stand-in for the support library's RecyclerView, on a framework ScrollView: every item is
// created and bound whenever the adapter, the layout manager or the data changes, in rows of as
// many equal columns as the layout manager's span count.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class RecyclerView extends ScrollView {

    private final LinearLayout content;
    private a_2 adapter;
    /** Columns of the layout manager; 0 without one. */
    private int columns;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        addView(content);
    }

    public void setAdapter(a_2 adapter) {
        this.adapter = adapter;
        adapter.host = this;
        fill();
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        columns = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).spanCount : 1;
        fill();
    }

    /** Changes are shown at once, without animation. */
    public void setItemAnimator(DefaultItemAnimator animator) {
    }

    private void fill() {
        content.removeAllViews();
        if (adapter == null || columns == 0) {
            return;
        }
        LinearLayout row = null;
        for (int position = 0; position < adapter.a(); position++) {
            w holder = adapter.b(this, 0);
            holder.position = position;
            adapter.a(holder, position);
            if (position % columns == 0) {
                row = new LinearLayout(getContext());
                content.addView(row, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            row.addView(holder.a, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    /** Adapter. */
    public abstract static class a_2 {

        private RecyclerView host;

        /** The number of items. */
        public abstract int a();

        /** Binds the item at the position to the holder. */
        public abstract void a(w holder, int position);

        /** Creates a holder. */
        public abstract w b(ViewGroup parent, int viewType);

        /** The data changed. */
        public final void e() {
            if (host != null) {
                host.fill();
            }
        }

        public final void notifyDataSetChanged() {
            e();
        }

        /** The item at the position was removed. */
        public final void c(int position) {
            e();
        }
    }

    /** ViewHolder. */
    public abstract static class w {

        /** The item view. */
        public final View a;
        private int position = -1;

        public w(View itemView) {
            a = itemView;
        }

        /** The adapter position it was bound to. */
        public final int e() {
            return position;
        }
    }

    public abstract static class LayoutManager {
    }
}
