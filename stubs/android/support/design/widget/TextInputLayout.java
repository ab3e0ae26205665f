// Stand-in for the design library's TextInputLayout, built on a vertical framework LinearLayout.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

/** Wraps an EditText; errors are shown with the framework {@link EditText#setError}. */
public class TextInputLayout extends LinearLayout {

    public TextInputLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Sets (or with null clears) the error on the first EditText inside this layout. */
    public void setError(CharSequence error) {
        EditText editText = findEditText(this);
        if (editText != null) {
            editText.setError(error);
        }
    }

    /** False clears the error; true changes nothing. */
    public void setErrorEnabled(boolean enabled) {
        if (!enabled) {
            setError(null);
        }
    }

    private static EditText findEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText editText) {
                return editText;
            }
            if (child instanceof ViewGroup childGroup) {
                EditText found = findEditText(childGroup);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
