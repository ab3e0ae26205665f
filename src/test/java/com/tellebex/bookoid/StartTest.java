/*
 * Robolectric tests that drive the app's screens and check the intents they launch. start builds
 * an activity through its whole start-up, click performs a click and returns the intent the
 * activity then started, and opens asserts that intent's target class. Saved books go through
 * Firebase, so reset clears auth and data before each test. shelf reads the library back from a
 * fresh LibraryActivity once Wait.until has let the replies reach the main thread.
 */
package com.tellebex.bookoid;

import static android.content.pm.PackageManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.*;
import android.provider.SearchRecentSuggestions;
import android.view.*;
import android.widget.*;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import java.time.Duration;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Passed in as both smallThumbnail and link; the tests expect it back unchanged in the
     * full-screen intent, the download request and the share text.
     */
    static final String LINK = "http://127.0.0.1:1/cover.png";

    /**
     * Every test starts signed out with an empty database, so a book saved by one test never shows
     * up on another test's shelf.
     */
    @Before
    public void reset() {
        FirebaseAuth.getInstance().signOut();
        FirebaseDatabase.getInstance().getReference().removeValue();
    }

    /**
     * setup() runs create, start, resume and visible, so the views exist and are laid out before
     * the test touches them.
     */
    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Pops the next recorded started-activity intent, or null if the click started none; each
        // recorded intent is returned only once.
        return shadowOf(activity).getNextStartedActivity();
    }

    static Intent opens(Class<?> cls, Intent intent) {
        // An intent without an explicit component has a null getComponent(), so this throws rather
        // than failing the assertion.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void mainListsCategoriesAndOpensScreens() {
        MainActivity main = start(MainActivity.class, null);
        ListView list = main.findViewById(R.id.categories);
        assertEquals(9, list.getCount());
        list.performItemClick(null, 0, 0);
        Intent category = opens(CategoryDetails.class, shadowOf(main).getNextStartedActivity());
        assertEquals("Fiction", category.getStringExtra("title"));
        assertEquals(R.drawable.category_header, category.getIntExtra("image", 0));
        opens(LibraryActivity.class, click(main, R.id.open_library));
        // Both auth screens opened from the main screen report profile_activity as their source,
        // while the details screen's login uses details_activity.
        assertEquals("profile_activity",
                opens(LoginActivity.class, click(main, R.id.open_login)).getStringExtra("source"));
        assertEquals("profile_activity",
                opens(RegisterActivity.class, click(main, R.id.open_register)).getStringExtra("source"));
    }

    static DetailsActivity details() {
        return start(DetailsActivity.class, new Intent().putExtra("title", "Moby-Dick")
                .putExtra("isbn", "9781").putExtra("smallThumbnail", LINK));
    }

    static String shelf() throws InterruptedException {
        LibraryActivity library = start(LibraryActivity.class, null);
        // Stops as soon as a title row exists or the empty view shows, so an empty library gives
        // "" instead of a timeout; only the first row's title is read.
        Wait.until(() -> library.findViewById(R.id.firebaseTitle) != null
                || library.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        View title = library.findViewById(R.id.firebaseTitle);
        return title == null ? "" : text(title);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void detailsShowTitleAndCoverOpensFullScreen() {
        DetailsActivity details = details();
        assertEquals("Moby-Dick", text(details.findViewById(R.id.details_title)));
        assertEquals(LINK, opens(FullThumbnailActivity.class,
                click(details, R.id.details_thumbnail)).getStringExtra("link"));
    }

    @Test
    public void addToLibrarySignedInShowsInLibrary() throws Exception {
        // Creating the account also signs it in, so the following click saves at once instead of
        // asking to log in; the returned task is not awaited.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("saver@example.com", "secret1");
        click(details(), R.id.add_to_library);
        assertEquals("Moby-Dick", shelf());
    }

    @Test
    public void addToLibrarySignedOutSavesOnlyAfterLogin() throws Exception {
        DetailsActivity details = details();
        Intent login = opens(LoginActivity.class, click(details, R.id.add_to_library));
        assertEquals("details_activity", login.getStringExtra("source"));
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("late@example.com", "secret1");
        // A cancelled login must not save even though a user is signed in by now; only RESULT_OK
        // with result logged_in adds the book.
        shadowOf(details).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertEquals("", shelf());
        shadowOf(details).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("result", "logged_in"));
        assertEquals("Moby-Dick", shelf());
    }

    static FullThumbnailActivity cover() {
        return start(FullThumbnailActivity.class, new Intent().putExtra("link", LINK));
    }

    static void tap(View view) {
        // A down/up pair 50 ms apart at (10, 10), then two seconds of main-looper time so the
        // bar's slide finishes before translationY is read.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void tapOnCoverSlidesTopBarAwayAndBack() {
        FullThumbnailActivity full = cover();
        View bar = full.findViewById(R.id.full_thumbnail_top_bar);
        // A zero height would let both translation checks pass without any slide.
        assertNotEquals(0, bar.getHeight());
        tap(full.findViewById(R.id.fullThumbnail));
        // Hidden means moved up by the bar's full height: a 56 px bar ends at -56; the 0.5
        // tolerance absorbs float rounding.
        assertEquals(-bar.getHeight(), bar.getTranslationY(), 0.5);
        tap(full.findViewById(R.id.fullThumbnail));
        assertEquals(0, bar.getTranslationY(), 0.5);
    }

    @Test
    public void downloadAfterPermissionAndShareSendLink() {
        FullThumbnailActivity full = cover();
        String[] write = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        click(full, R.id.thumbnail_download);
        assertArrayEquals(write, shadowOf(full).getLastRequestedPermission().requestedPermissions);
        // Permission results are delivered by hand with request code 1; a denial must show the
        // toast.
        full.onRequestPermissionsResult(1, write, new int[]{PERMISSION_DENIED});
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        full.onRequestPermissionsResult(1, write, new int[]{PERMISSION_GRANTED});
        // Makes later permission checks report granted, so the second click downloads instead of
        // asking again.
        shadowOf(full.getApplication()).grantPermissions(write);
        click(full, R.id.thumbnail_download);
        ShadowDownloadManager downloads = shadowOf(full.getSystemService(DownloadManager.class));
        // Request 1, the second one recorded, must point at the cover link.
        assertEquals(2, downloads.getRequestCount());
        assertEquals(Uri.parse(LINK), shadowOf(downloads.getRequest(1)).getUri());
        Intent share = click(full, R.id.thumbnail_share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(LINK, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void savedSearchComesBackAsSuggestion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new SearchRecentSuggestions(app, RecentSuggestionsProvider.AUTHORITY, RecentSuggestionsProvider.MODE)
                .saveRecentQuery("moby dick", null);
        Uri uri = Uri.parse("content://com.tellebex.bookoid.recentprovider/search_suggest_query");
        // saveRecentQuery writes on a background thread, so the provider is polled until the row
        // appears; "moby" goes in as the first selection argument, the typed prefix.
        Wait.until(() -> {
            try (Cursor rows = app.getContentResolver().query(uri, null, null, new String[]{"moby"}, null)) {
                return rows.moveToFirst() && "moby dick".equals(
                        rows.getString(rows.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY)));
            }
        });
    }
}
