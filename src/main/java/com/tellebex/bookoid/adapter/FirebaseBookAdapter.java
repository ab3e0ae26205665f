/*
 * Shows a user's saved FirebaseBook items in a RecyclerView as either a grid or a list, chosen
 * once by the gridMode flag given to the constructor. createViewHolder inflates the grid or list
 * layout, and bindBook fills the title, loads the cover with Picasso, colours grid cards from the
 * cover's palette and wires the touch handlers. The overflow icon opens a popup whose remove
 * action deletes the book under users/<uid>/items/<book uid> in Firebase Realtime Database, drops
 * it from the shared list and logs an analytics event. Tapping the card opens the book's web
 * reader link in a Custom Tab, and a posted TouchDelegate widens the overflow's touch area after
 * layout.
 */
package com.tellebex.bookoid.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.tellebex.bookoid.Model.FirebaseBook;
import com.tellebex.bookoid.R;

import java.util.List;

public class FirebaseBookAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * The caller's list, held by reference; the remove action takes items out of this same list,
     * so the caller's copy shrinks too.
     */
    private final List<FirebaseBook> books;
    /**
     * Fixed at construction; it picks both the layout in createViewHolder and the image and
     * colouring branch in bindBook.
     */
    private boolean gridMode;
    /**
     * Assigned on each remove action rather than at construction.
     */
    private DatabaseReference database;
    /**
     * Takes the signed-in user's uid on remove; if no user is signed in at that moment it keeps
     * its previous value, which is null before any remove.
     */
    private String userId;

    public FirebaseBookAdapter(Context context, List<FirebaseBook> items, boolean gridMode) {
        this.context = context;
        this.books = items;
        this.gridMode = gridMode;
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    /**
     * Only gridMode decides the layout; viewType is ignored.
     */
    public FirebaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (gridMode) {
            view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.firebase_book_item, parent, false);
        } else {
            view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.firebase_book_item_list, parent, false);
        }

        return new FirebaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBook((FirebaseViewHolder) holder, position);
    }

    public void bindBook(final FirebaseViewHolder holder, final int position) {
        // book is captured as final, so the listeners below act on the book bound here rather than
        // on whatever later sits at that position.
        final FirebaseBook book = books.get(position);

        holder.title.setText(book.getTitle());

        // Grid with a thumbnail loads it and colours the card, and grid without one shows no_cover
        // on a white card; list mode loads the thumbnail even when it is null and always tints the
        // overflow icon black. The icon is mutated first, so its tint stays on this row.
        if (book.getSmallThumbnail() != null && gridMode) {
            Picasso.with(context)
                    .load(book.getSmallThumbnail())
                    .fit()
                    .into(holder.thumbnail, new Callback() {
                        @Override
                        public void onSuccess() {
                            // Color the card and tint the overflow icon from the cover's palette
                            Palette.from(((BitmapDrawable) holder.thumbnail.getDrawable()).getBitmap()).generate(new Palette.PaletteAsyncListener() {
                                @Override
                                public void onGenerated(Palette palette) {
                                    // With no dominant swatch the card turns white and the icon
                                    // black, while the title keeps its present colour.
                                    Palette.Swatch swatch = palette.getDominantSwatch();
                                    if (swatch != null) {
                                        holder.itemView.setBackgroundColor(swatch.getRgb());
                                        holder.title.setTextColor(swatch.getTitleTextColor());
                                        Drawable contextMenuIcon = holder.overflow.getDrawable().mutate();
                                        // The body text colour is picked to read on the swatch's
                                        // rgb, so the icon stays visible on the coloured card.
                                        DrawableCompat.setTint(contextMenuIcon, swatch.getBodyTextColor());
                                    } else {
                                        holder.itemView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
                                        Drawable contextMenuIcon = holder.overflow.getDrawable().mutate();
                                        DrawableCompat.setTint(contextMenuIcon, ContextCompat.getColor(context, android.R.color.black));
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError() {
                        }
                    });
        } else if (!gridMode) {
            // List rows keep their layout's own background and title colour; only the image and
            // the icon tint are set here.
            Picasso.with(context)
                    .load(book.getSmallThumbnail())
                    .fit()
                    .into(holder.thumbnail);
            Drawable contextMenuIcon = holder.overflow.getDrawable().mutate();
            DrawableCompat.setTint(contextMenuIcon, ContextCompat.getColor(context, android.R.color.black));
        } else {
            // A grid card with no thumbnail gets no_cover on a white card with a black title and
            // icon, and skips the palette step.
            Picasso.with(context)
                    .load(R.drawable.no_cover)
                    .fit()
                    .into(holder.thumbnail);
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
            holder.title.setTextColor(ContextCompat.getColor(context, android.R.color.black));
            DrawableCompat.setTint(holder.overflow.getDrawable().mutate(), ContextCompat.getColor(context, android.R.color.black));
        }

        holder.overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored to the tapped icon and built again from menu_firebase_book
                // on each tap.
                PopupMenu popupMenu = new PopupMenu(context, v);
                popupMenu
                        .getMenuInflater()
                        .inflate(R.menu.menu_firebase_book, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {


                        // Only action_remove is handled; it returns true to mark the click as
                        // consumed, and any other item returns false.
                        switch (menuItem.getItemId()) {

                            case R.id.action_remove:

                                // The database and the user are looked up at click time, so the
                                // uid is the one signed in when remove is chosen.
                                database = FirebaseDatabase.getInstance().getReference();
                                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                                if (user != null) {
                                    userId = user.getUid();
                                }

                                // Deletes users/<userId>/items/<book uid>; removeValue is started
                                // with no completion listener, so the list, the toast and the
                                // event below go ahead without waiting for the write.
                                database.child("users")
                                        .child(userId)
                                        .child("items")
                                        .child(book.getUid())
                                        .removeValue();

                                // getAdapterPosition gives the row's current index, which can
                                // differ from the bound position once earlier rows have been
                                // removed.
                                books.remove(holder.getAdapterPosition());
                                FirebaseBookAdapter.this.notifyItemRemoved(holder.getAdapterPosition());

                                Toast.makeText(context, R.string.removed, Toast.LENGTH_SHORT).show();

                                // The title is read from the TextView, so the event carries the
                                // text the row shows.
                                Bundle params = new Bundle();
                                params.putString("book_title", holder.title.getText().toString());
                                FirebaseAnalytics.getInstance(context).logEvent("remove_book", params);
                                return true;
                            default:
                                break;
                        }
                        return false;
                    }
                });
                popupMenu.show();
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is read from book on each tap and stored on the holder, then parsed and
                // opened in a Custom Tab with the primary-colour toolbar, its title shown and
                // slide animations in both directions.
                holder.webReaderLink = book.getWebReaderLink();
                new CustomTabsIntent.Builder()
                        .setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary))
                        .setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_out_left)
                        .setExitAnimations(context, R.anim.slide_in_left, R.anim.slide_out_right)
                        .setShowTitle(true)
                        .build()
                        .launchUrl(context, Uri.parse(holder.webReaderLink));
            }
        });

        // Enlarge the overflow icon's touch area by 10px on each side
        final View parent = (View) holder.overflow.getParent();
        // Posting runs the code after the parent has been laid out, when getHitRect returns the
        // icon's real bounds instead of an empty rect.
        parent.post(new Runnable() {
            @Override
            public void run() {
                final Rect rect = new Rect();
                holder.overflow.getHitRect(rect);
                // For a hit rect of (100,20)-(148,68) the touch area becomes (90,10)-(158,78); the
                // values are raw pixels, not dp.
                rect.top -= 10;
                rect.left -= 10;
                rect.bottom += 10;
                rect.right += 10;
                // A view holds only one TouchDelegate, so this replaces any earlier delegate on
                // the parent.
                parent.setTouchDelegate(new TouchDelegate(rect, holder.overflow));
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent, viewType);
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to the adapter; webReaderLink
     * is its only mutable field and is set when the card is tapped.
     */
    class FirebaseViewHolder extends RecyclerView.ViewHolder {

        public final TextView title;
        final ImageView overflow;
        final ImageView thumbnail;
        String webReaderLink;

        FirebaseViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.firebaseTitle);
            thumbnail = view.findViewById(R.id.firebaseThumbnail);
            overflow = view.findViewById(R.id.firebaseOverflow);
        }
    }
}
