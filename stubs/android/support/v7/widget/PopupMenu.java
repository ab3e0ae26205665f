// Stand-in for the support library's PopupMenu, wrapping the framework PopupMenu.
package android.support.v7.widget;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

/** A popup menu anchored to a view. */
public class PopupMenu {

    private final android.widget.PopupMenu popup;

    public PopupMenu(Context context, View anchor) {
        popup = new android.widget.PopupMenu(context, anchor);
    }

    /** Returns an inflater for filling {@link #getMenu()}. */
    public MenuInflater getMenuInflater() {
        return popup.getMenuInflater();
    }

    /** Returns the menu shown by the popup. */
    public Menu getMenu() {
        return popup.getMenu();
    }

    /** Sets the listener told when a menu item is clicked; null removes it. */
    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        popup.setOnMenuItemClickListener(listener == null ? null : listener::onMenuItemClick);
    }

    /** Shows the popup. */
    public void show() {
        popup.show();
    }

    /** Menu item click listener. */
    public interface OnMenuItemClickListener {
        /** Returns true if the click was handled. */
        boolean onMenuItemClick(MenuItem item);
    }
}
