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
    private Adapter adapter;
    /** Columns of the layout manager; 0 without one. */
    private int columns;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        addView(content);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // A null adapter is not accepted here; the library allows one to clear the list.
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
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // The view type is always 0; the library asks getItemViewType, which this Adapter
            // lacks.
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
            if (position % columns == 0) {
                row = new LinearLayout(getContext());
                content.addView(row, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            row.addView(holder.itemView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public abstract static class Adapter {

        private RecyclerView host;

        /** The number of items. */
        public abstract int getItemCount();

        /** Binds the item at the position to the holder. */
        public abstract void onBindViewHolder(ViewHolder holder, int position);

        /** Creates a holder. */
        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        /** The data changed. */
        public final void notifyDataSetChanged() {
            if (host != null) {
                host.fill();
            }
        }

        /** The item at the position was removed. */
        public final void notifyItemRemoved(int position) {
            // Rebuilds every item instead of removing one with an animation as the library does.
            notifyDataSetChanged();
        }
    }

    public abstract static class ViewHolder {

        /** The item view. */
        public final View itemView;
        private int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The adapter position it was bound to. */
        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
    }
}
