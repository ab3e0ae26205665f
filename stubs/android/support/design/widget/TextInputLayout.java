// Stand-in for the design library's TextInputLayout, on a framework LinearLayout: the error is
// shown on its EditText with the framework's setError.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

public class TextInputLayout extends LinearLayout {

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Shows the error on the field; null clears it. */
    public void setError(CharSequence error) {
        // Every EditText child gets the error; the library holds a single field.
        for (int k = 0; k < getChildCount(); k++) {
            if (getChildAt(k) instanceof EditText) {
                ((EditText) getChildAt(k)).setError(error);
            }
        }
    }

    /** False clears the error. */
    public void setErrorEnabled(boolean enabled) {
        if (!enabled) {
            setError(null);
        }
    }
}
