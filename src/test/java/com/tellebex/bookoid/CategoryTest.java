/*
 * Exercises CategoryDetails against a local BooksApiServer started before each test and named
 * through the "bookoid.api.url" property that ApiClient reads. Helpers walk the window's view tree
 * to collect TextViews, find one by exact text and treat a book title's parent as its card,
 * waiting until the title appears. The tests cover listed books and their colours, the extras sent
 * to DetailsActivity, localised and capitalised titles, the offline snackbar, the up button and
 * error responses.
 */
package com.tellebex.bookoid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.*;
import android.widget.*;
import booksapi.BooksApiServer;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import static org.robolectric.RuntimeEnvironment.*;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    static final String MOBY = "Moby-Dick; or, The Whale";
    BooksApiServer server;

    @Before
    public void setUp() {
        // Port 0 lets the system pick a free port; server.url() reports the address in use.
        server = BooksApiServer.start(0);
        System.setProperty("bookoid.api.url", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static CategoryDetails open(String title) {
        return Robolectric.buildActivity(CategoryDetails.class, new Intent(getApplication(), CategoryDetails.class)
                .putExtra("title", title).putExtra("image", R.drawable.category_header)).setup().get();
    }

    static List<TextView> views(View view, List<TextView> out) {
        if (view instanceof TextView t) out.add(t);
        // Depth-first in child order, so the title list below comes out in the order the books are
        // laid out.
        if (view instanceof ViewGroup g) for (int k = 0; k < g.getChildCount(); k++) views(g.getChildAt(k), out);
        return out;
    }

    static TextView text(CategoryDetails a, String s) {
        return views(a.getWindow().getDecorView(), new ArrayList<>()).stream()
                .filter(v -> v.getText().toString().equals(s)).findFirst().orElse(null);
    }

    static View card(CategoryDetails a, String title) throws InterruptedException {
        Wait.until(() -> text(a, title) != null);
        // The title's parent is the whole card, which takes clicks and the cover-derived
        // background.
        return (View) text(a, title).getParent();
    }

    @Test
    public void browseCategoryShowsItsBooksColouredFromTheirCovers() throws Exception {
        CategoryDetails a = open("fiction");
        View moby = card(a, MOBY);
        // The header shows the category with its first letter capitalised.
        assertNotNull(text(a, "Fiction"));
        List<TextView> titles = views(a.findViewById(R.id.recyclerview_category_details), new ArrayList<>());
        assertEquals("[" + MOBY + ", Great Expectations, The Time Machine]",
                titles.stream().map(TextView::getText).toList().toString());
        // The card colour comes from the cover, so the test waits for every thumbnail before
        // checking the background and the text colour drawn on it.
        Wait.until(() -> titles.stream().allMatch(t -> ((ImageView) ((View) t.getParent())
                .findViewById(R.id.category_book_thumbnail)).getDrawable() != null));
        Wait.until(() -> moby.getBackground() instanceof ColorDrawable);
        assertEquals(0xFF1E3A8A, ((ColorDrawable) moby.getBackground()).getColor());
        assertEquals(0xFFFFFFFF, titles.get(0).getCurrentTextColor());
    }

    @Test
    public void tapOnCardOpensBookDetails() throws Exception {
        CategoryDetails a = open("fiction");
        card(a, MOBY).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), i.getComponent().getClassName());
        // The cover URL passed on is built on the server's own address, so it follows whatever
        // port the server took.
        assertEquals(List.of(MOBY, "Herman Melville", "9780000001016", server.url().replace("v1/",
                        "content?id=mbyD1851kQAC&printsec=frontcover&img=1&zoom=2")),
                List.of(i.getStringExtra("title"), i.getStringExtra("author"), i.getStringExtra("isbn"),
                        i.getStringExtra("smallThumbnail")));
        card(a, "The Time Machine").performClick();
        // A book without a cover sends the no_cover drawable id as an int extra, the Integer case
        // DetailsActivity loads.
        assertEquals(R.drawable.no_cover, shadowOf(a).getNextStartedActivity().getIntExtra("smallThumbnail", 0));
    }

    @Test
    @Config(qualifiers = "es")
    public void localisedTitlesAskForTheEnglishSubject() throws Exception {
        // Each locale's category name must still find English-language books.
        card(open("ficción"), "Great Expectations");
        setQualifiers("fr");
        card(open("mystère"), "The Hound of the Baskervilles");
        setQualifiers("zh");
        card(open("历史"), "The History of the Decline and Fall of the Roman Empire");
    }

    @Test
    public void titleIsCapitalisedExceptOnChineseDevice() throws Exception {
        assertNotNull(text(open("mYSTERY"), "Mystery"));
        setQualifiers("zh");
        // On a Chinese-locale device the title is shown exactly as passed.
        assertNotNull(text(open("mYSTERY"), "mYSTERY"));
    }

    @Test
    public void noConnectionShowsSnackbarWhoseRetryLoadsAgain() throws Exception {
        server.stop();
        ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        CategoryDetails a = open("fiction");
        Wait.until(() -> text(a, a.getString(R.string.no_connection)) != null);
        shadowOf(cm).setActiveNetworkInfo(online);
        server = BooksApiServer.start(Integer.parseInt(server.url().split("[:/]")[4]));
        text(a, a.getString(R.string.retry)).performClick();
        card(a, MOBY);
    }

    @Test
    public void upGoesToTheParentScreen() {
        CategoryDetails a = open("fiction");
        a.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void errorStatusSendsUserToMainActivity() throws Exception {
        // With 100 results requested, the test expects an error response and the activity to start
        // MainActivity.
        PreferenceManager.getDefaultSharedPreferences(getApplication()).edit().putString("pref_num_results", "100").commit();
        CategoryDetails a = open("fiction");
        Wait.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
