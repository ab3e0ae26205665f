package com.tellebex.bookoid.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ba;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.t;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.j;
import com.google.firebase.database.g;
import com.tellebex.bookoid.Model.FirebaseBook;
import com.tellebex.bookoid.R;

import java.util.List;

/**
 * Adapter over saved books; gridMode picks the item layout, and only grid items are coloured from
 * their cover. The list is stored without copying, so removals here change the caller's list.
 */
public class FirebaseBookAdapter extends RecyclerView.a_2 {

    private final Context context;
    private final List<FirebaseBook> books;
    private boolean gridMode;
    private com.google.firebase.database.e database;
    private String userId;

    public FirebaseBookAdapter(Context context, List<FirebaseBook> items, boolean gridMode) {
        this.context = context;
        this.books = items;
        this.gridMode = gridMode;
    }

    @Override
    public int a() {
        return books.size();
    }

    public FirebaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view;
        // gridMode is only assigned in the constructor, so all holders of one adapter share one
        // layout.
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
    public void a(RecyclerView.w holder, int position) {
        // The cast holds because every holder comes from createViewHolder.
        bindBook((FirebaseViewHolder) holder, position);
    }

    public void bindBook(final FirebaseViewHolder holder, final int position) {
        final FirebaseBook book = books.get(position);

        holder.title.setText(book.getTitle());

        // Grid with a thumbnail loads it and colours the card, and grid without one shows no_cover
        // on a white card; list mode loads the thumbnail even when it is null and always tints the
        // overflow icon black. The icon is mutated first, so its tint stays on this row.
        if (book.getSmallThumbnail() != null && gridMode) {
            t.a(context)
                    .a(book.getSmallThumbnail())
                    .a()
                    .a(holder.thumbnail, new com.a.a.e() {
                        @Override
                        public void a() {
                            // Color the card and tint the overflow icon from the cover's palette
                            android.support.v7.d.b_2.a(((BitmapDrawable) holder.thumbnail.getDrawable()).getBitmap()).a(new android.support.v7.d.b_2.c_2() {
                                @Override
                                public void a(android.support.v7.d.b_2 palette) {
                                    android.support.v7.d.b_2.d_2 swatch = palette.a();
                                    if (swatch != null) {
                                        holder.a.setBackgroundColor(swatch.a());
                                        holder.title.setTextColor(swatch.d());
                                        Drawable ContextMenuIcon = holder.overflow.getDrawable().mutate();
                                        android.support.v4.c.a.a_2.a(ContextMenuIcon, swatch.e());
                                    } else {
                                        holder.a.setBackgroundColor(android.support.v4.b.a_2.c(context, android.R.color.white));
                                        Drawable ContextMenuIcon = holder.overflow.getDrawable().mutate();
                                        android.support.v4.c.a.a_2.a(ContextMenuIcon, android.support.v4.b.a_2.c(context, android.R.color.black));
                                    }
                                }
                            });
                        }

                        @Override
                        public void b() {
                        }
                    });
        } else if (!gridMode) {
            t.a(context)
                    .a(book.getSmallThumbnail())
                    .a()
                    .a(holder.thumbnail);
            Drawable ContextMenuIcon = holder.overflow.getDrawable().mutate();
            android.support.v4.c.a.a_2.a(ContextMenuIcon, android.support.v4.b.a_2.c(context, android.R.color.black));
        } else {
            t.a(context)
                    .a(R.drawable.no_cover)
                    .a()
                    .a(holder.thumbnail);
            holder.a.setBackgroundColor(android.support.v4.b.a_2.c(context, android.R.color.white));
            holder.title.setTextColor(android.support.v4.b.a_2.c(context, android.R.color.black));
            android.support.v4.c.a.a_2.a(holder.overflow.getDrawable().mutate(), android.support.v4.b.a_2.c(context, android.R.color.black));
        }

        holder.overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ba popupMenu = new ba(context, v);
                popupMenu
                        .b()
                        .inflate(R.menu.menu_firebase_book, popupMenu.a());
                popupMenu.a(new ba.b_2() {
                    @Override
                    public boolean a(MenuItem menuItem) {


                        switch (menuItem.getItemId()) {

                            case R.id.action_remove:

                                // The entry is removed at users/<userId>/items/<book uid>, then
                                // dropped from the local list.
                                database = g.a().b();
                                j user = FirebaseAuth.getInstance().a();
                                if (user != null) {
                                    userId = user.d();
                                }

                                database.a("users")
                                        .a(userId)
                                        .a("items")
                                        .a(book.getUid())
                                        .b();

                                // The list entry is removed before the change is reported, so the
                                // item count already reflects the removal.
                                books.remove(holder.e());
                                FirebaseBookAdapter.this.c(holder.e());

                                Toast.makeText(context, R.string.removed, Toast.LENGTH_SHORT).show();

                                Bundle params = new Bundle();
                                // The title comes from the holder's view, which still shows the
                                // removed book's text.
                                params.putString("book_title", holder.title.getText().toString());
                                FirebaseAnalytics.getInstance(context).logEvent("remove_book", params);
                                return true;
                            default:
                                break;
                        }
                        return false;
                    }
                });
                popupMenu.c();
            }
        });

        holder.a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is copied onto the holder on every tap, so it always follows the book
                // bound last.
                holder.webReaderLink = book.getWebReaderLink();
                new android.support.b.c_2.a_2()
                        .a(android.support.v4.b.a_2.c(context, R.color.colorPrimary))
                        .a(context, R.anim.slide_in_right, R.anim.slide_out_left)
                        .b(context, R.anim.slide_in_left, R.anim.slide_out_right)
                        .a(true)
                        .b()
                        .a(context, Uri.parse(holder.webReaderLink));
            }
        });

        // Enlarge the overflow icon's touch area by 10px on each side
        final View parent = (View) holder.overflow.getParent();
        // The hit rect is only meaningful after layout, so this runs posted on the parent.
        // Example: a 48x48 px icon at (100, 20) gets a 68x68 touch area starting at (90, 10).
        // Setting a delegate replaces any earlier one on the parent.
        parent.post(new Runnable() {
            @Override
            public void run() {
                final Rect rect = new Rect();
                holder.overflow.getHitRect(rect);
                rect.top -= 10;
                rect.left -= 10;
                rect.bottom += 10;
                rect.right += 10;
                parent.setTouchDelegate(new TouchDelegate(rect, holder.overflow));
            }
        });
    }

    @Override
    public RecyclerView.w b(ViewGroup parent, int viewType) {
        return createViewHolder(parent, viewType);
    }

    class FirebaseViewHolder extends RecyclerView.w {

        public final TextView title;
        final ImageView overflow;
        final ImageView thumbnail;
        String webReaderLink;

        FirebaseViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.firebaseTitle);
            thumbnail = (ImageView) view.findViewById(R.id.firebaseThumbnail);
            overflow = (ImageView) view.findViewById(R.id.firebaseOverflow);
        }
    }
}
