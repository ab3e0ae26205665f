// Stand-in for the design library's Snackbar: a bar added at the bottom of the window's content.
package android.support.design.widget;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A short message with an optional action, shown as a horizontal bar (message TextView and action
 * Button) at the bottom of the content frame ({@code android.R.id.content}) above the given view,
 * or of the top-most ViewGroup when there is none. Short and long bars are removed after 1500 and
 * 2750 ms, a positive duration is taken as milliseconds, and an indefinite bar stays until its
 * action is clicked.
 */
public class Snackbar {

    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private final ViewGroup parent;
    private final CharSequence text;
    private final int duration;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = this::dismiss;
    private CharSequence actionText;
    private View.OnClickListener actionListener;
    private LinearLayout bar;

    private Snackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.text = text;
        this.duration = duration;
    }

    /**
     * Makes a Snackbar with the text of {@code resId}, to be shown above {@code view}.
     *
     * @throws IllegalArgumentException if {@code view} has no ViewGroup to show it in
     */
    public static Snackbar a(View view, int resId, int duration) {
        ViewGroup parent = findParent(view);
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view.");
        }
        return new Snackbar(parent, view.getResources().getText(resId), duration);
    }

    /** Same as {@link #a(View, int, int)}. */
    public static Snackbar make(View view, int resId, int duration) {
        return a(view, resId, duration);
    }

    /** Sets the action button's text and click listener; without text or listener no button is shown. */
    public Snackbar a(int resId, View.OnClickListener listener) {
        actionText = parent.getResources().getText(resId);
        actionListener = listener;
        return this;
    }

    /** Same as {@link #a(int, View.OnClickListener)}. */
    public Snackbar setAction(int resId, View.OnClickListener listener) {
        return a(resId, listener);
    }

    /** Shows the bar; showing it again only restarts its timeout. */
    public void b() {
        if (bar == null) {
            bar = buildBar();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            parent.addView(bar, params);
        }
        handler.removeCallbacks(timeout);
        int millis = duration == LENGTH_SHORT ? 1500
                : duration == LENGTH_LONG ? 2750
                : duration;
        if (millis > 0) {
            handler.postDelayed(timeout, millis);
        }
    }

    private LinearLayout buildBar() {
        float density = parent.getResources().getDisplayMetrics().density;
        int padding = Math.round(16 * density);
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setBackgroundColor(0xFF323232);
        layout.setPadding(padding, 0, padding / 2, 0);
        layout.setMinimumHeight(Math.round(48 * density));
        // Drawn above the parent's other children.
        layout.setElevation(6 * density);

        TextView message = new TextView(parent.getContext());
        message.setText(text);
        message.setTextColor(Color.WHITE);
        message.setPadding(0, padding, 0, padding);
        layout.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        if (!TextUtils.isEmpty(actionText) && actionListener != null) {
            Button action = new Button(parent.getContext());
            action.setText(actionText);
            final View.OnClickListener listener = actionListener;
            action.setOnClickListener(v -> {
                listener.onClick(v);
                dismiss();
            });
            layout.addView(action, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return layout;
    }

    private void dismiss() {
        handler.removeCallbacks(timeout);
        if (bar != null) {
            ViewParent barParent = bar.getParent();
            if (barParent instanceof ViewGroup group) {
                group.removeView(bar);
            }
            bar = null;
        }
    }

    /** The content frame above {@code view}, else the top-most ViewGroup containing it. */
    private static ViewGroup findParent(View view) {
        ViewGroup fallback = null;
        View current = view;
        while (current != null) {
            if (current instanceof ViewGroup group) {
                if (current.getId() == android.R.id.content) {
                    return group;
                }
                fallback = group;
            }
            ViewParent next = current.getParent();
            current = next instanceof View nextView ? nextView : null;
        }
        return fallback;
    }
}
