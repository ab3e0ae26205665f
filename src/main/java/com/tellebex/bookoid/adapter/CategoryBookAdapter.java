/*
 * Shows a list of Book items in a RecyclerView, each row with a title and a cover image, and opens
 * DetailsActivity with the book's fields when a row is tapped. onCreateViewHolder passes to
 * createViewHolder, which inflates category_details_item into a CategoryViewHolder, and
 * onBindViewHolder casts the holder and hands it to bindBook. bindBook loads the cover with
 * Picasso, hides the row's progress bar once the image is in, colours the row from the cover's
 * palette, and attaches the click listener that builds the Intent. The adapter keeps the list it
 * is given and reads it on every bind and every click.
 */
package com.tellebex.bookoid.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.tellebex.bookoid.DetailsActivity;
import com.tellebex.bookoid.Model.Book;
import com.tellebex.bookoid.R;

import java.util.List;

/**
 * Extends the untyped adapter, so holders arrive as RecyclerView.ViewHolder and must be cast to
 * CategoryViewHolder in onBindViewHolder.
 */
public class CategoryBookAdapter extends RecyclerView.Adapter {

    /**
     * The list passed to the constructor, held by reference: its size drives getItemCount, and
     * each position indexes it on bind and again on click.
     */
    private final List<Book> books;
    private final int layoutId;
    /**
     * Used for colours, Picasso and starting DetailsActivity; on Lollipop and later the click
     * listener casts it to Activity, so it has to be one there.
     */
    private final Context context;

    /**
     * The layout is fixed to category_details_item, and every viewType gets the same one.
     */
    public CategoryBookAdapter(List<Book> books, Context context) {
        this.layoutId = R.layout.category_details_item;
        this.books = books;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    /**
     * Inflates with attachToRoot false so that RecyclerView itself adds the view to the parent.
     */
    public CategoryViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(this.layoutId, parent, false);
        return new CategoryViewHolder(view);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBook((CategoryViewHolder) holder, position);
    }

    /**
     * position is captured as final and reused inside the click listener, so a tap reads the book
     * at the position this row was bound with.
     */
    @SuppressLint("RecyclerView")
    public void bindBook(final CategoryViewHolder holder, final int position) {

        holder.title.setText(books.get(position).getVolumeInfo().getTitle());

        // Books with no image links get the bundled no_cover image on white with a black title;
        // only a loaded cover drives the palette colouring.
        if (books.get(position).getVolumeInfo().getImageLinks() == null) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
            holder.title.setTextColor(ContextCompat.getColor(context, android.R.color.black));
            // fit() waits for the ImageView's measured size and scales the image to it; the
            // progress bar is hidden only on success, and onError leaves it showing.
            Picasso.with(context)
                    .load(R.drawable.no_cover)
                    .fit()
                    .into(holder.thumbnail, new Callback() {
                        @Override
                        public void onSuccess() {
                            holder.progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                        }
                    });
        } else {
            // Request a larger cover image than the default thumbnail
            String thumbnailURL = books.get(position).getVolumeInfo().getImageLinks().getSmallThumbnail().replace("zoom=5", "zoom=2");
            // For example a smallThumbnail URL ending in zoom=5 is fetched with zoom=2, while a
            // URL without zoom=5 is loaded as it is.
            Picasso.with(context)
                    .load(thumbnailURL)
                    .fit()
                    .into(holder.thumbnail, new Callback() {
                        @Override
                        public void onSuccess() {
                            holder.progressBar.setVisibility(View.GONE);

                            // Color the item from the loaded cover's palette
                            Palette.from(((BitmapDrawable) holder.thumbnail.getDrawable()).getBitmap()).generate(new Palette.PaletteAsyncListener() {
                                @Override
                                public void onGenerated(Palette palette) {
                                    // Palette.generate works in the background and calls back on
                                    // the main thread; with no dominant swatch the row turns white
                                    // but the title keeps whatever colour it had.
                                    Palette.Swatch swatch = palette.getDominantSwatch();
                                    if (swatch != null) {
                                        // The swatch's title text colour is picked to contrast
                                        // with its rgb, so the title stays readable on the new
                                        // background.
                                        holder.itemView.setBackgroundColor(swatch.getRgb());
                                        holder.title.setTextColor(swatch.getTitleTextColor());
                                    } else {
                                        holder.itemView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError() {

                        }
                    });
        }

        // A new listener replaces the previous one on each bind, so a recycled row never keeps an
        // earlier book's click target.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendBookDetails = new Intent(context, DetailsActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
                // Activity.
                sendBookDetails.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendBookDetails.putExtra("title", books.get(position).getVolumeInfo().getTitle());
                sendBookDetails.putExtra("publisher", books.get(position).getVolumeInfo().getPublisher());
                sendBookDetails.putExtra("description", books.get(position).getVolumeInfo().getDescription());
                sendBookDetails.putExtra("pageCount", books.get(position).getVolumeInfo().getPageCount());
                sendBookDetails.putExtra("publishedDate", books.get(position).getVolumeInfo().getPublishedDate());
                sendBookDetails.putExtra("averageRating", books.get(position).getVolumeInfo().getAverageRating());
                sendBookDetails.putExtra("language", books.get(position).getVolumeInfo().getLanguage());
                sendBookDetails.putExtra("webReaderLink", books.get(position).getAccessInfo().getWebReaderLink());
                sendBookDetails.putExtra("accessViewStatus", books.get(position).getAccessInfo().getAccessViewStatus());
                sendBookDetails.putExtra("infoLink", books.get(position).getVolumeInfo().getInfoLink());
                sendBookDetails.putExtra("publicDomain", books.get(position).getAccessInfo().isPublicDomain());
                // Only the first identifier, the first category and the first author are sent; a
                // null list sends an empty string instead.
                if (books.get(position).getVolumeInfo().getIndustryIdentifiers() != null) {
                    sendBookDetails.putExtra("isbn", books.get(position).getVolumeInfo().getIndustryIdentifiers().get(0).getIdentifier());
                } else {
                    sendBookDetails.putExtra("isbn", "");
                }
                if (books.get(position).getVolumeInfo().getCategories() != null) {
                    sendBookDetails.putExtra("categories", books.get(position).getVolumeInfo().getCategories().get(0));
                } else {
                    sendBookDetails.putExtra("categories", "");
                }
                if (books.get(position).getVolumeInfo().getAuthors() != null) {
                    sendBookDetails.putExtra("author", books.get(position).getVolumeInfo().getAuthors().get(0));
                } else {
                    sendBookDetails.putExtra("author", "");
                }
                // The smallThumbnail extra is an int drawable id when there is no cover and a
                // String URL otherwise, so the receiver has to handle both types.
                if (books.get(position).getVolumeInfo().getImageLinks() == null) {
                    sendBookDetails.putExtra("smallThumbnail", R.drawable.no_cover);
                } else {
                    sendBookDetails.putExtra("smallThumbnail", books.get(position).getVolumeInfo().getImageLinks().getSmallThumbnail().replace("zoom=5", "zoom=2"));
                }

                // Shared-element transitions exist from Lollipop on; the name pairs the thumbnail
                // with a view of the same transition name in the started activity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.thumbnail.setTransitionName("thumbnailTransition");
                    Pair<View, String> pair1 = Pair.create(holder.thumbnail, holder.thumbnail.getTransitionName());
                    // makeSceneTransitionAnimation needs an Activity, so context must be one here
                    // or the cast throws ClassCastException.
                    ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, pair1);
                    context.startActivity(sendBookDetails, activityOptions.toBundle());
                } else {
                    context.startActivity(sendBookDetails);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent, viewType);
    }

    /**
     * Static, so it holds no reference to the adapter; it looks up the title, cover and progress
     * bar once per inflated row.
     */
    static class CategoryViewHolder extends RecyclerView.ViewHolder {

        final TextView title;
        final ImageView thumbnail;
        final ProgressBar progressBar;

        CategoryViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.category_book_title);
            thumbnail = view.findViewById(R.id.category_book_thumbnail);
            progressBar = view.findViewById(R.id.progress_bar_category_item);
        }
    }
}
