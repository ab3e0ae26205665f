/*
 * Tests LibraryActivity against FirebaseAuth and the Realtime Database. Each test starts signed
 * out with the whole database cleared, signs up a fresh user where needed and writes FirebaseBook
 * entries under users/<uid>/items keyed by title. Views are found by text or content description,
 * and find fails when a text appears twice, which also catches books listed more than once. The
 * fixed screen-size qualifier sets the layout that sideBySide's position check runs on.
 */
package com.tellebex.bookoid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.*;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.*;
import com.tellebex.bookoid.Model.FirebaseBook;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LibraryTest {

    private static final DatabaseReference ROOT = FirebaseDatabase.getInstance().getReference();

    @Before
    public void setUp() {
        FirebaseAuth.getInstance().signOut();
        ROOT.removeValue();
    }

    @Test
    public void savedBooksShowInAGridAndTheToggleIsRemembered() throws Exception {
        save(signUp(), "Dune", "Emma");
        Activity library = start();
        // The library opens as a grid. The toggle switches to a list and its icon then shows the
        // grid it would return to; a new activity keeps the list, so the choice outlives the
        // activity.
        assertTrue(sideBySide(library));
        toggle(library).performClick();
        assertFalse(sideBySide(library));
        assertEquals(R.drawable.ic_grid, icon(library));
        Activity again = start();
        assertFalse(sideBySide(again));
        assertEquals(R.drawable.ic_grid, icon(again));
        toggle(again).performClick();
        assertTrue(sideBySide(again));
        assertEquals(R.drawable.ic_list, icon(again));
    }

    @Test
    public void removeDeletesTheBookAndATapOpensItsReader() throws Exception {
        save(signUp(), "Dune", "Emma");
        Activity library = start();
        ((View) find(library, "Dune").getParent().getParent()).performClick();
        Intent browse = shadowOf(library).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://read/Dune", browse.getDataString());

        ((View) find(library, "Emma").getParent()).findViewById(R.id.firebaseOverflow).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.action_remove, 0);
        assertEquals(library.getString(R.string.removed), ShadowToast.getTextOfLatestToast());
        // Removal must update both the screen and the database, since a fresh activity no longer
        // lists the book.
        assertNull(find(library, "Emma"));
        Activity reopened = start();
        assertNull(find(reopened, "Emma"));
        assertNotNull(find(reopened, "Dune"));
    }

    @Test
    public void signedOutOrWithoutBooksShowsTheEmptyState() throws Exception {
        Activity signedOut = start();
        assertTrue(emptyShown(signedOut));
        // With no books the layout toggle is not in the view tree at all.
        assertNull(toggle(signedOut));
        signUp();
        assertTrue(emptyShown(start()));
    }

    @Test
    public void offlineShowsNoConnectionAndTryAgainLoadsOnceOnline() throws Exception {
        save(signUp(), "Dune");
        ConnectivityManager net = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        Activity library = start();
        assertTrue(library.findViewById(R.id.main_no_connection).isShown());
        assertNotNull(find(library, library.getString(R.string.no_connection)));
        shadowOf(net).setActiveNetworkInfo(online);
        find(library, library.getString(R.string.try_again)).performClick();
        Wait.until(() -> find(library, "Dune") != null);
    }

    @Test
    public void stillLoadingAfterTenSecondsOffersRetryThatLoadsAgain() throws Exception {
        String uid = signUp();
        // A plain string stands where a book is expected, and after ten seconds of main-looper
        // time the screen must offer a retry. Writing a real book to the same key then lets retry
        // load it.
        ROOT.child("users").child(uid).child("items").child("Dune").setValue("not a book");
        Activity library = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNotNull(find(library, library.getString(R.string.connection_timed_out)));
        save(uid, "Dune");
        find(library, library.getString(R.string.retry)).performClick();
        Wait.until(() -> find(library, "Dune") != null);
    }

    @Test
    public void signInAfterOpeningThenEachRefreshListsABookOnce() throws Exception {
        Activity library = start();
        save(signUp(), "Dune");
        // The activity opened signed out, so the book appears only after a pull refreshes. A
        // second refresh and a later live change must still show each title once, which find's
        // single-match assertion checks.
        pull(library);
        Wait.until(() -> find(library, "Dune") != null);
        pull(library);
        Wait.until(() -> !((SwipeRefreshLayout) library.findViewById(R.id.mainSwipeRefresh)).isRefreshing());
        save(FirebaseAuth.getInstance().getCurrentUser().getUid(), "Emma");
        Wait.until(() -> find(library, "Emma") != null);
        assertNotNull(find(library, "Dune"));
    }

    private static void pull(Activity a) {
        View layout = a.findViewById(R.id.mainSwipeRefresh);
        // A down event and a long downward move inside the swipe layout start its refresh; no
        // ACTION_UP is sent.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 600, 0));
    }

    private static Activity start() {
        return Robolectric.buildActivity(LibraryActivity.class).setup().get();
    }

    private static String signUp() throws Exception {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("reader" + System.nanoTime() + "@ex.com", "secret1");
        Wait.until(() -> FirebaseAuth.getInstance().getCurrentUser() != null);
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    private static void save(String uid, String... titles) {
        for (String t : titles) {
            // Key, uid and title are all the title, and the reader link is a fixed prefix plus the
            // title, which the tap test checks.
            ROOT.child("users").child(uid).child("items").child(t).setValue(new FirebaseBook(t, t, null, "https://read/" + t));
        }
    }

    private static boolean emptyShown(Activity a) {
        return a.findViewById(R.id.empty).isShown() && find(a, a.getString(R.string.empty_library)) != null;
    }

    private static boolean sideBySide(Activity a) {
        // Lets layout run first; a grid means both books share a row (equal y) with the first to
        // the left of the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        int[] first = new int[2], second = new int[2];
        find(a, "Dune").getLocationInWindow(first);
        find(a, "Emma").getLocationInWindow(second);
        return first[1] == second[1] && first[0] < second[0];
    }

    private static int icon(Activity a) {
        // Index 0 is the left compound drawable; the shadow reports the resource it was created
        // from.
        return shadowOf(toggle(a).getCompoundDrawables()[0]).getCreatedFromResId();
    }

    private static TextView toggle(Activity a) {
        return find(a, a.getString(R.string.toggle_layout), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
    }

    private static TextView find(Activity a, String text) {
        return find(a, text, View.FIND_VIEWS_WITH_TEXT);
    }

    private static TextView find(Activity a, String text, int by) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, by);
        // Also fails on duplicates, so every lookup doubles as a check that the text is shown
        // once.
        assertTrue(text + " shown more than once", found.size() < 2);
        return found.isEmpty() ? null : (TextView) found.get(0);
    }
}
