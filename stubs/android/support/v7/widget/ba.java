// Stand-in for the support library's PopupMenu (obfuscated as ba), wrapping the framework PopupMenu.
package android.support.v7.widget;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

/** A popup menu anchored to a view. */
public class ba {

    private final PopupMenu popup;

    public ba(Context context, View anchor) {
        popup = new PopupMenu(context, anchor);
    }

    /** Returns an inflater for filling {@link #a()}. */
    public MenuInflater b() {
        return popup.getMenuInflater();
    }

    /** Returns the menu shown by the popup. */
    public Menu a() {
        return popup.getMenu();
    }

    /** Sets the listener told when a menu item is clicked; null removes it. */
    public void a(b_2 listener) {
        popup.setOnMenuItemClickListener(listener == null ? null : listener::a);
    }

    /** Shows the popup. */
    public void c() {
        popup.show();
    }

    /** Menu item click listener. */
    public interface b_2 {
        /** Returns true if the click was handled. */
        boolean a(MenuItem item);
    }
}
