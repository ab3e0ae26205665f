// Stand-in for the design library's CollapsingToolbarLayout, on a framework FrameLayout that
// shows its title at the bottom.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class CollapsingToolbarLayout extends FrameLayout {

    private final TextView titleView;

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        titleView.setTextSize(24);
        titleView.setTextColor(Color.WHITE);
        titleView.setShadowLayer(4, 0, 2, Color.BLACK);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START));
    }

    /**
     * The title only changes text here; the library's title moves and shrinks as the layout
     * collapses.
     */
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.bringToFront();
    }
}
