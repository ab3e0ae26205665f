// Stand-in for the design library's CollapsingToolbarLayout, built on a framework FrameLayout.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A frame whose title is shown in a TextView at its bottom start, drawn above the other children. */
public class CollapsingToolbarLayout extends FrameLayout {

    private TextView titleView;

    public CollapsingToolbarLayout(Context context) {
        super(context);
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows {@code title}, adding the title view on first use. */
    public void setTitle(CharSequence title) {
        if (titleView == null) {
            float density = getResources().getDisplayMetrics().density;
            titleView = new TextView(getContext());
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            titleView.setTextColor(Color.WHITE);
            titleView.setShadowLayer(4 * density, 0, density, 0x99000000);
            titleView.setSingleLine(true);
            titleView.setTranslationZ(8 * density);
            LayoutParams params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START);
            int margin = Math.round(16 * density);
            params.setMargins(margin, margin, margin, margin);
            params.setMarginStart(margin);
            params.setMarginEnd(margin);
            addView(titleView, params);
        }
        titleView.setText(title);
    }
}
