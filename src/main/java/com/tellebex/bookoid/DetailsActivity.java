/*
 * Shows one book from the string, int and double extras it was started with and loads its cover
 * with Picasso. Tapping the cover opens FullThumbnailActivity; the add button saves the book to
 * the signed-in user's Firebase library. With nobody signed in, the add button starts
 * LoginActivity for a result, and the save happens only in onActivityResult. The thumbnail field
 * set in onCreate is shared with onClick and saveBook, so both need onCreate to have run.
 */
package com.tellebex.bookoid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.Picasso;
import com.tellebex.bookoid.Model.FirebaseBook;

/**
 * Activity showing the details of one book, sent as extras by CategoryBookAdapter
 */
public class DetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int LOGIN_REQUEST = 1;
    /**
     * Paired with TEXT_VIEWS by index: extra k is shown in view k. Both arrays must keep the same
     * order, and TEXT_VIEWS needs at least as many entries because the loop runs over this array's
     * length.
     */
    private static final String[] TEXT_EXTRAS = {"title", "author", "publisher", "publishedDate",
            "language", "categories", "isbn", "description"};
    private static final int[] TEXT_VIEWS = {R.id.details_title, R.id.details_author,
            R.id.details_publisher, R.id.details_published_date, R.id.details_language,
            R.id.details_categories, R.id.details_isbn, R.id.details_description};

    /**
     * The cover: an int drawable id when the book has no image links, else the URL.
     */
    private Object thumbnail;

    /**
     * Saves the book under users/<uid>/items/<book key>; the key is the ISBN, or a hash of the
     * title when there is none.
     */
    private void saveBook(FirebaseUser user) {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String isbn = intent.getStringExtra("isbn");
        // Example: with no ISBN and the title "Dune", the key is "2141736"; a title with a
        // negative hash gives a key starting with "-". Saving the same book again writes to the
        // same key and replaces the earlier entry.
        String key = TextUtils.isEmpty(isbn) ? String.valueOf(title.hashCode()) : isbn;
        // Only a URL cover is stored; a drawable id means the book had no image links, so
        // smallThumbnail is null.
        FirebaseBook book = new FirebaseBook(key, title,
                thumbnail instanceof String ? (String) thumbnail : null,
                intent.getStringExtra("webReaderLink"));
        FirebaseDatabase.getInstance().getReference()
                .child("users").child(user.getUid()).child("items").child(key).setValue(book);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        Intent intent = getIntent();
        // A missing string extra leaves its view empty, while the two numeric views after the loop
        // fall back to 0, shown as "0" and "0.0".
        for (int k = 0; k < TEXT_EXTRAS.length; k++) {
            ((TextView) findViewById(TEXT_VIEWS[k])).setText(intent.getStringExtra(TEXT_EXTRAS[k]));
        }
        ((TextView) findViewById(R.id.details_page_count)).setText(String.valueOf(intent.getIntExtra("pageCount", 0)));
        ((TextView) findViewById(R.id.details_rating)).setText(String.valueOf(intent.getDoubleExtra("averageRating", 0)));

        ImageView cover = findViewById(R.id.details_thumbnail);
        // Read through the untyped Bundle because the extra may hold either an Integer drawable id
        // or a String URL; the instanceof checks here, in onClick and in saveBook pick the case.
        thumbnail = intent.getExtras() == null ? null : intent.getExtras().get("smallThumbnail");
        if (thumbnail instanceof Integer) {
            Picasso.with(this).load((Integer) thumbnail).into(cover);
        } else {
            Picasso.with(this).load((String) thumbnail).into(cover);
        }
        cover.setOnClickListener(this);
        findViewById(R.id.add_to_library).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.details_thumbnail:
                Intent fullIntent = new Intent(this, FullThumbnailActivity.class);
                // A drawable cover sends a null link.
                fullIntent.putExtra("link", thumbnail instanceof String ? (String) thumbnail : null);
                startActivity(fullIntent);
                break;
            case R.id.add_to_library:
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                if (user != null) {
                    saveBook(user);
                } else {
                    // Log in first; the book is saved when LoginActivity answers "logged_in"
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    // AccountTest expects this source to make LoginActivity finish with RESULT_OK
                    // and result "logged_in" instead of opening MainActivity, the pair
                    // onActivityResult checks.
                    loginIntent.putExtra("source", "details_activity");
                    startActivityForResult(loginIntent, LOGIN_REQUEST);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled login, another request code or a missing result extra leaves the book
        // unsaved.
        if (requestCode == LOGIN_REQUEST && resultCode == Activity.RESULT_OK && data != null
                && "logged_in".equals(data.getStringExtra("result"))) {
            saveBook(FirebaseAuth.getInstance().getCurrentUser());
        }
    }
}
