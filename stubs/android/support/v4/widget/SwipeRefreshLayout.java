// Stand-in for the support library's SwipeRefreshLayout, on a framework FrameLayout: a spinner
// shown while refreshing, and a pull down by the user that starts a refresh.
package android.support.v4.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {

    private final ProgressBar spinner;
    private OnRefreshListener listener;
    private boolean refreshing;
    /** Where a gesture that may become a pull went down; NaN otherwise. */
    private float pullStart = Float.NaN;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spinner = new ProgressBar(context);
        spinner.setVisibility(View.GONE);
        spinner.setTranslationZ(8);
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    /** Shows or hides the spinner; calls no listener. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        spinner.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    /** Whether the spinner shows. */
    public boolean isRefreshing() {
        return refreshing;
    }

    public void setColorSchemeColors(int... colors) {
        // Only the first colour is used; the library cycles through all of them.
        spinner.setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** A pull: enabled, not refreshing, content at its top, and the touch moves down over 64dp. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            View content = getChildAt(1);
            pullStart = isEnabled() && !refreshing && !content.canScrollVertically(-1) ? event.getY() : Float.NaN;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE
                && event.getY() - pullStart > 64 * getResources().getDisplayMetrics().density) {
            pullStart = Float.NaN;
            setRefreshing(true);
            if (listener != null) {
                listener.onRefresh();
            }
        }
        return super.dispatchTouchEvent(event) || !Float.isNaN(pullStart);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
