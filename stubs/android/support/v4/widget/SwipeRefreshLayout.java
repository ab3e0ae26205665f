// Stand-in for the support library's SwipeRefreshLayout, built on a framework FrameLayout.
package android.support.v4.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Wraps content that the user can pull down to refresh. While refreshing, a framework ProgressBar
 * is shown at the top centre. A pull is a touch that goes down and then moves down by more than
 * 64dp while the layout is enabled, not refreshing and its content is scrolled to the top; it
 * turns refreshing on and calls the listener once. {@link #setRefreshing} calls no listener.
 */
public class SwipeRefreshLayout extends FrameLayout {

    private static final float PULL_DISTANCE_DP = 64f;

    private final ProgressBar spinner;
    private OnRefreshListener listener;
    private boolean refreshing;
    /** Y of the down event of a gesture that may become a pull, or NaN. */
    private float pullStartY = Float.NaN;
    /** True from a completed pull until its gesture ends; those events are not passed on. */
    private boolean pulled;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        spinner.setVisibility(View.GONE);
        // Drawn above the content whatever order the children are added in.
        spinner.setTranslationZ(8 * density);
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params.topMargin = Math.round(16 * density);
        addView(spinner, params);
    }

    /** Shows or hides the refresh spinner. Does not call the listener. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        spinner.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    /** Returns whether the spinner is showing. */
    public boolean b() {
        return refreshing;
    }

    /** Tints the spinner with the first colour given. */
    public void setColorSchemeColors(int... colors) {
        if (colors != null && colors.length > 0) {
            spinner.setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
        }
    }

    /** Sets the listener called when the user pulls to refresh. */
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pulled = false;
                pullStartY = canStartPull() ? event.getY() : Float.NaN;
                // Claim the gesture when it may become a pull, so the moves arrive here even if no
                // child takes the down event.
                return super.dispatchTouchEvent(event) || !Float.isNaN(pullStartY);
            case MotionEvent.ACTION_MOVE:
                if (pulled) {
                    return true;
                }
                float threshold = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
                if (!Float.isNaN(pullStartY) && event.getY() - pullStartY > threshold && canStartPull()) {
                    pullStartY = Float.NaN;
                    pulled = true;
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pullStartY = Float.NaN;
                if (pulled) {
                    pulled = false;
                    return true;
                }
                break;
            default:
                if (pulled) {
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /** A pull may start when enabled, not refreshing and the content cannot scroll further up. */
    private boolean canStartPull() {
        if (!isEnabled() || refreshing) {
            return false;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != spinner) {
                return !child.canScrollVertically(-1);
            }
        }
        return true;
    }

    /** Told when the user pulls to refresh. */
    public interface OnRefreshListener {
        void onRefresh();
    }
}
