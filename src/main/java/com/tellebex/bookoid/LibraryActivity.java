package com.tellebex.bookoid;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.tellebex.bookoid.Model.FirebaseBook;
import com.tellebex.bookoid.adapter.FirebaseBookAdapter;

import java.util.ArrayList;
import java.util.List;

public class LibraryActivity extends AppCompatActivity {

    private static final String logTag = MainActivity.class.getName();

    // RecyclerView for list of firebase books:
    private FirebaseBookAdapter adapter;
    private List<FirebaseBook> books;

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private SharedPreferences preferences;

    private ImageView noConnectionImage, emptyImage;
    private TextView noConnectionText, emptyText, myBooksText, tryAgainView;

    // whether list of books is shown in grid:
    private boolean gridMode;

    private FirebaseUser currentUser;
    private SwipeRefreshLayout refreshLayout;
    private String userId;

    private boolean gridPreference;

    /**
     * calculate the number of columns in the grid layout
     * @param context is needed to update grid layout dynamically
     * @return an integer value representing the number of columns
     */
    private static int calculateColumnCount(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Columns are the screen width in dp divided by 180 dp, truncated. For example, 1080 px at
        // density 3.0 is 360 dp, which gives 2 columns, and 1440 px at density 3.5 is about 411
        // dp, which also gives 2.
        return (int) ( (metrics.widthPixels/metrics.density) / 180);
    }

    /**
     * shows list of firebase books in grid view
     * @see #showList()
     */
    private void showGrid() {
        // A new adapter is built for each mode but wraps the same books list, so books already
        // loaded survive a switch between grid and list.
        adapter =
                new FirebaseBookAdapter(this, books, true);
        recyclerView.setAdapter(adapter);
        int columnCount = calculateColumnCount(this);
        layoutManager = new GridLayoutManager(this, columnCount);
        recyclerView.setLayoutManager(layoutManager);
        // The mode is saved so that onCreate and onPrepareOptionsMenu restore it; apply() writes
        // in the background.
        preferences.edit().putBoolean("isPreferenceGridLayout", true).apply();
        gridMode = true;
    }


    /**
     * shows list of firebase books in simple linear view
     * @see #showGrid()
     */
    private void showList() {
        // This shares the books list with the grid adapter, so switching views does not reload
        // anything.
        adapter =
                new FirebaseBookAdapter(this, books, false);
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        preferences.edit().putBoolean("isPreferenceGridLayout", false).apply();
        gridMode = false;
    }

    /**
     * Check if a network is available
     * @return a boolean value indicating whether the network is available or not
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE
        );
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, so the null check must come first.
        return info != null && info.isConnected();
    }

    private DatabaseReference database;

    // The books node and child listener that the last load added:
    private DatabaseReference booksRef;
    private ChildEventListener booksListener;

    /**
     * Removes the child listener that the last load added, if any
     */
    private void removeBooksListener() {
        if (booksListener != null) {
            booksRef.removeEventListener(booksListener);
        }
    }

    /**
     *  A method that loads the books of a particular user from firebase
     */
    private void loadBooks() {
        // Only this branch turns the spinner on. It is turned off on the empty path, when a book
        // arrives, or by the 10-second check posted in onCreate.
        if (isNetworkAvailable()) {
            noConnectionImage.setVisibility(View.GONE);
            noConnectionText.setVisibility(View.GONE);
            tryAgainView.setVisibility(View.GONE);
            refreshLayout.setRefreshing(true);

            // The current user is read again here rather than taken from currentUser, so a
            // sign-out after onCreate still shows the empty state.
            if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                // the user is not logged in
                emptyImage.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.VISIBLE);
                myBooksText.setVisibility(View.GONE);

                // Remove the refresh loading
                refreshLayout.setRefreshing(false);
            }
            else {
                // The user is read again, as one may have signed in or changed since onCreate.
                currentUser = FirebaseAuth.getInstance().getCurrentUser();
                if (currentUser != null) {
                    userId = currentUser.getUid();
                }
                database.child("users").child(userId)
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                // This listener only handles the empty case. The spinner is
                                // stopped here or in the listener below once a book is added.
                                if (!dataSnapshot.hasChild("items")) {
                                    findViewById(R.id.empty).setVisibility(View.VISIBLE);
                                    findViewById(R.id.empty_text).setVisibility(View.VISIBLE);
                                    findViewById(R.id.my_books).setVisibility(View.GONE);
                                    refreshLayout.setRefreshing(false);

                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError dataBaseError) {

                            }
                        });

                // The listener of the last load is removed first, so each book is added once.
                removeBooksListener();
                booksRef = database.child("users").child(userId).child("items");
                booksListener = booksRef
                        .addChildEventListener(new ChildEventListener() {
                            @Override
                            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                                // A record that cannot be turned into a FirebaseBook is logged and
                                // skipped, so one bad entry does not stop the rest from loading.
                                if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                                    try {
                                        FirebaseBook book = dataSnapshot.getValue(FirebaseBook.class);
                                        // Every added book refreshes the whole list, and the
                                        // spinner stops at the first one.
                                        books.add(book);
                                        adapter.notifyDataSetChanged();
                                        refreshLayout.setRefreshing(false);

                                    } catch (Exception e) {
                                        Log.e(logTag, e.getMessage());
                                    }
                                }
                            }

                            @Override
                            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

                            }

                            @Override
                            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                            }

                            @Override
                            public void onChildRemoved(DataSnapshot dataSnapshot) {

                            }

                            @Override
                            public void onCancelled(DatabaseError dataBaseError) {

                            }
                        });
            }
        }

        else {
            // When offline, the empty-state views are hidden so that only the no-connection image,
            // text and retry are shown.
            refreshLayout.setRefreshing(false);
            noConnectionImage.setVisibility(View.VISIBLE);
            noConnectionText.setVisibility(View.VISIBLE);
            tryAgainView.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            myBooksText.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        AppStartTrace.setLauncherActivityOnCreateTime("com.tellebex.bookoid.LibraryActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);

        // Initializing AdMob
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("EBB56B62AD7850944AF904419CC326D9")
                .addTestDevice("E415780811BEEDF156135F5E02BFEEAD")
                .addTestDevice("8DE2A78E120C662861171711C976F356")
                .build();
        mAdView.loadAd(adRequest);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Views initialised from the XML layout file:
        noConnectionImage = findViewById(R.id.main_no_connection);
        noConnectionText = findViewById(R.id.main_no_connection_text);
        tryAgainView = findViewById(R.id.main_try_again);
        emptyImage = findViewById(R.id.empty);
        emptyText = findViewById(R.id.empty_text);
        myBooksText = findViewById(R.id.my_books);

        recyclerView = findViewById(R.id.firebase_recycler_view);

        // Initialize books
        books = new ArrayList<>();

        //Getting shared preferences
        preferences =
                PreferenceManager.getDefaultSharedPreferences(this);
        // Check whether the grid layout is the preferred mode of display
        gridPreference = preferences.getBoolean("isPreferenceGridLayout", true);
        // This must run after preferences is assigned, because showGrid and showList write to it.
        // It must also run before loadBooks, which notifies the adapter they create. With no saved
        // value, the grid is the default.
        if (gridPreference)
            showGrid();
        else
            showList();

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        /*
         * {@code database} points to the root node of Firebase database.
         */
        database = FirebaseDatabase.getInstance().getReference();

        /*
         * Get the currently signed-in Firebase user:
         */
        currentUser = FirebaseAuth.getInstance().getCurrentUser();

        /*
            Initialize swipe to refresh layout
         */
        refreshLayout = findViewById(R.id.mainSwipeRefresh);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // loadBooks only appends to books, so the list is cleared first to avoid duplicate
                // entries.
                books.clear();
                loadBooks();
                adapter.notifyDataSetChanged();
            }
        });

        // Retry does the same reload as pull-to-refresh. It is only visible while offline.
        tryAgainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                books.clear();
                loadBooks();
                adapter.notifyDataSetChanged();
            }
        });

        // Load the books, using the user id
        loadBooks();

        /*
            This will stop the refreshing animation by providing a feedback to user
            if there is an error during loading
         */
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This check runs once, 10 000 ms after onCreate. Refreshes started later by swipe
                // or retry are not covered by it.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                    Snackbar.make(refreshLayout,
                            R.string.connection_timed_out,
                            Snackbar.LENGTH_LONG).setAction(R.string.retry, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            books.clear();
                            loadBooks();
                            adapter.notifyDataSetChanged();
                        }
                    }).show();
                }
            }
        }, 10 * 1000);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_library_activity, menu);

        // hide the layout toggle if user is not logged in:
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            // Item 0 is taken to be the layout toggle in menu_library_activity;
            // onPrepareOptionsMenu relies on the same index, so reordering the menu breaks both.
            menu.getItem(0).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks according to their IDs:
        switch (item.getItemId()) {

            case R.id.menu_item_list_view:

                // if current mode is grid view then show list
                // and update the menu item icon accordingly:
                if (gridMode) {
                    showList();
                    // The icon shows the mode a tap will switch to: list mode shows the grid icon
                    // and grid mode shows the list icon, the same as onPrepareOptionsMenu.
                    item.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_grid));
                }

                //if current mode is list view then show grid
                else {
                    showGrid();
                    item.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_list));
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // The icon follows the saved preference, which showGrid and showList keep in step with
        // gridMode.
        gridPreference =
                preferences.getBoolean("isPreferenceGridLayout", true);

        if (gridPreference){
            menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_list));
        }
        else{
            menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_grid));
        }
        return true;
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.tellebex.bookoid.LibraryActivity");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        removeBooksListener();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.tellebex.bookoid.LibraryActivity");
        super.onStart();
    }

}
