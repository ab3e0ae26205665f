/*
 * Shows the books of one category in a grid under a collapsing header. onCreate reads the category
 * title and a header image resource from the launching intent and shows the title, capitalised
 * unless the device language is Chinese. On non-English devices it then translates the title to an
 * English subject and calls loadBooks with a "subject:" query. loadBooks asks BookService for
 * results using the page size and language saved in preferences, fills the bookList that the
 * adapter also holds, and offers a retry Snackbar when a request fails without a network. On
 * Lollipop and later, a first launch hides the header and reveals it with a circular animation
 * once layout has measured it.
 */
package com.tellebex.bookoid;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.app.NavUtils;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.squareup.picasso.Picasso;
import com.tellebex.bookoid.Model.Book;
import com.tellebex.bookoid.Model.BookList;
import com.tellebex.bookoid.adapter.CategoryBookAdapter;
import com.tellebex.bookoid.network.ApiClient;
import com.tellebex.bookoid.network.BookService;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity showing details of a category
 */
public class CategoryDetails extends AppCompatActivity {

    /**
     * Smallest card width in density-independent pixels; getColumnCount divides the screen width
     * by it.
     */
    private static final int MIN_COLUMN_WIDTH = 180;
    /**
     * The adapter is given this same list instance, so loadBooks edits it in place and then
     * notifies the adapter. It is final so that the shared reference never changes.
     */
    private final List<Book> bookList = new ArrayList<>();
    private BookService bookService;
    private CategoryBookAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    private ImageView headerImage;
    private CollapsingToolbarLayout collapsingToolbar;

    /**
     * Method to determine number of cards to display
     * @param context : package statistics
     * @return : int
     */
    private static int getColumnCount(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Converts pixels to dp before dividing. For example, a 1080-pixel-wide screen at density
        // 2.625 is about 411 dp, and 411 / 180 truncates to 2 columns.
        float width = displayMetrics.widthPixels / displayMetrics.density;
        return (int) (width / MIN_COLUMN_WIDTH);
    }

    /**
     * Method to convert category from another language to English
     * @param localCategory : String denoting the category
     * @return : respective English category
     */
    private String toEnglishCategory(String localCategory) {
        String category;
        // Maps each localised category name to the English subject used in the query. Names are
        // matched exactly, including case and accents, against the title-cased text from onCreate.
        // Cases fall through, so every name in a group gets that group's one result, and any name
        // not listed gets Fiction.
        switch (localCategory) {
            // Spanish
            case "Ficción":
                // Dutch
            case "Fictie":
                // Chinese
            case "小说":
                // French
            case "Fiction":
                // Arabic
            case "خيال":
                category = "Fiction";
                break;
            // Spanish
            case "Misterio":
                // Dutch
            case "Mysterie":
                // Chinese
            case "神秘":
                // French
            case "Mystère":
                // Arabic
            case "الغموض":
                category = "Mystery";
                break;
            // Spanish
            case "Romance":
                // Chinese
            case "浪漫":
                // Arabic
            case "رومانسي":
                category = "Romance";
                break;
            // Spanish
            case "Historia":
                // Dutch
            case "Geschiedenis":
                // Chinese
            case "历史":
                // French
            case "Histoire":
                // Arabic
            case "التاريخ":
                category = "History";
                break;
            // Spanish
            case "Ingenieria":
                // Dutch
            case "Engineering":
                // Chinese
            case "工程":
                // French
            case "Ingénierie":
                // Arabic
            case "هندسة":
                category = "Engineering";
                break;
            // Spanish
            case "Salud":
                // Dutch
            case "Gezondheid":
                // Chinese
            case "健康":
                // French
            case "Santé":
                // Arabic
            case "الصحة":
                category = "Health";
                break;
            // Spanish
            case "Religión":
                // Dutch
            case "Godsdienst":
                // Chinese
            case "宗教":
                // French
            case "Religion":
                // Arabic
            case "دين":
                category = "Religion";
                break;
            // Spanish
            case "Negocio":
                // Dutch
            case "Bedrijf":
                // Chinese
            case "商业":
                // French
            case "Entreprise":
                // Arabic
            case "اعمال":
                category = "Business";
                break;
            // Spanish
            case "Cocina":
                // Dutch
            case "Koken":
                // Chinese
            case "烹饪":
                // French
            case "Cuisine":
                // Arabic
            case "طبخ":
                category = "Cooking";
                break;
            default:
                category = "Fiction";
        }
        return category;
    }

    /**
     * Method to load list of books
     * @param categoryName  : name of category
     * @param startIndex    : beginning of list
     */
    private void loadBooks(String categoryName, int startIndex) {
        // The indicator is cleared when a body arrives or in the failure callback.
        swipeRefresh.setRefreshing(true);

        // Preferences
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Both settings are read as strings. setDefaultValues in onCreate runs before the first
        // call, so the "-1" fallback is only used when a key has no default in the preferences
        // XML.
        String maxResults = preferences.getString("pref_num_results", "-1");
        String language = preferences.getString("pref_language", "-1");

        // Cleared before the request so a retry or a new load never appends to the previous
        // results. The adapter is only told of the change once a response arrives.
        bookList.clear();
        // Sends the query, page size, start offset and language with relevance ordering. The
        // callback runs later, so this method returns before any books are loaded.
        bookService.getBooks(categoryName, maxResults, startIndex, language, "relevance")
                .enqueue(new Callback<BookList>() {
                    @Override
                    public void onResponse(Call<BookList> call, Response<BookList> response) {
                        if (response.body() != null) {
                            // A body reporting zero items adds nothing, but the adapter is still
                            // notified, so the grid shows empty.
                            if (response.body().getTotalItems() != 0) {
                                bookList.addAll(response.body().getBooks());
                            }
                            adapter.notifyDataSetChanged();
                            swipeRefresh.setRefreshing(false);
                        }
                        else {// No result, go back
                            // A response without a body, such as an error status, opens
                            // MainActivity instead of updating the list.
                            Intent returnIntent = new Intent(CategoryDetails.this, MainActivity.class);
                            startActivity(returnIntent);
                        }
                    }

                    @Override
                    public void onFailure(Call<BookList> call, Throwable t) {
                        // i.e. when there is no internet
                        if(isNetworkUnavailable()) {
                            swipeRefresh.setRefreshing(false);
                            // Show a Snackbar with message and retry button
                            Snackbar.make(collapsingToolbar, R.string.no_connection, Snackbar.LENGTH_INDEFINITE)
                                    .setAction(R.string.retry, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Retry reuses the captured query and offset. The new
                                            // call turns the indicator back on and clears the list
                                            // again.
                                            loadBooks(categoryName, startIndex);
                                        }
                                    }).show();
                        }
                        // Other failures, for example a parse error on a working network, only
                        // stop the indicator and show no message.
                        swipeRefresh.setRefreshing(false);
                    }
                });
    }

    /**
     * Method to get device locale
     * @return device language
     */
    @SuppressWarnings("deprecation")
    private String getDeviceLanguage() {
        // Returns a lowercase ISO 639 code such as "en" or "zh". From Android N the configuration
        // holds a locale list and the first, preferred entry is used; older versions read the
        // single deprecated locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getResources().getConfiguration().getLocales().get(0).getLanguage();
        }
        else {
            return getResources().getConfiguration().locale.getLanguage();
        }
    }

    /**
     * Method to perform circular reveal animation
     */
    private void revealHeader() {
        int centerX = headerImage.getWidth() / 2;
        int centerY = headerImage.getHeight() / 2;
        // From the centre, a radius equal to the larger side always reaches the corners. For
        // example, a 1080×600 header has centre (540, 300), corner distance about 618 and radius
        // 1080.
        float finalRadius = Math.max(headerImage.getWidth(), headerImage.getHeight());
        // Below Lollipop nothing happens here. onCreate only hides the header on Lollipop and
        // later, so on older devices the header simply stays visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Animator viewAnimation = ViewAnimationUtils.createCircularReveal(headerImage, centerX, centerY, 0, finalRadius);
            viewAnimation.setDuration(500);
            // Made visible just before starting, since onCreate left it invisible and the reveal
            // clips it outward from radius 0.
            headerImage.setVisibility(View.VISIBLE);
            viewAnimation.start();
        }
    }

    /**
     * Method to check availability of internet
     * @return : whether connection is unavailable
     */
    private boolean isNetworkUnavailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network and a network that is not yet connected both count as unavailable.
        return networkInfo == null || !networkInfo.isConnected();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The start-trace timestamp is recorded first, before super.onCreate and layout inflation.
        AppStartTrace.setLauncherActivityOnCreateTime("com.tellebex.bookoid.CategoryDetails");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_details);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        if (getSupportActionBar() != null) {
            // Shows the up arrow; its taps reach onOptionsItemSelected as android.R.id.home.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        AdView mAdView = findViewById(R.id.adView);
        // The listed device IDs are registered as test devices for this ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("EBFAC6C51EE73B1539F2D977C80FFC22") // Nexus 5X (real)
                .addTestDevice("E4DC7900A34CC2A0D446981900F723CB") // Asus Zenfone ZC550TL (real)
                .addTestDevice("8D795465245049751B9CE5E986ADB5AE") // Moto G (real)
                .build();
        mAdView.loadAd(adRequest);


        Intent intent = getIntent();
        String categoryName = intent.getStringExtra("title");
        // The image extra is a drawable resource id for the header; 0 is used when the extra is
        // absent.
        int categoryId = intent.getIntExtra("image", 0);

        // Title-casing turns, for example, "mYSTERY" into "Mystery". toEnglishCategory relies on
        // this form to match its cases.
        if(!getDeviceLanguage().equals("zh")) { // for Chinese characters
            // Word starting with upper case
            categoryName = categoryName.substring(0, 1).toUpperCase() + categoryName.substring(1).toLowerCase();
        }
        headerImage = findViewById(R.id.header);
        swipeRefresh = findViewById(R.id.category_swipe_refresh_layout);
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        // The toolbar keeps this localised, capitalised title. The English translation further
        // down only changes the search query.
        collapsingToolbar.setTitle(categoryName);

        // Picasso scales the resource to the header's measured size and crops the centre.
        Picasso.with(this)
                .load(categoryId)
                .fit()
                .centerCrop()
                .into(headerImage);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // Only a first creation hides and reveals the header. After a configuration change,
            // savedInstanceState is non-null and the header shows at once.
            if (savedInstanceState == null) {
                headerImage.setVisibility(View.INVISIBLE);
                ViewTreeObserver viewTreeObserver = headerImage.getViewTreeObserver();
                if (viewTreeObserver.isAlive()) {
                    // The reveal needs the header's measured width and height, which exist only
                    // after layout. The listener therefore waits for the first global layout and
                    // removes itself, so the animation runs once.
                    viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            revealHeader();
                            headerImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                }
            }
        }

        // Render SwipeRefreshLayout
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent));
        // Pulling is disabled; the indicator is driven only by setRefreshing calls from loadBooks.
        swipeRefresh.setEnabled(false); // disable Pull to Refresh

        String searchCategory;
        // If device locale not English
        if(!getDeviceLanguage().equals("en")) categoryName = toEnglishCategory(categoryName);
        searchCategory = categoryName;

        // Preferences
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);

        // The service has to exist before loadBooks is called below.
        bookService = ApiClient.getClient().create(BookService.class);

        // Get a reference to the RecyclerView
        RecyclerView recyclerView = findViewById(R.id.recyclerview_category_details);
        // Layout manager for each item to be placed one under another
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter has to be assigned before loadBooks, whose callback notifies it.
        adapter = new CategoryBookAdapter(bookList, this);
        recyclerView.setAdapter(adapter);

        // The grid manager set next replaces the linear one and lays books out in getColumnCount
        // columns.
        int columns = getColumnCount(CategoryDetails.this);
        recyclerView.setLayoutManager(new GridLayoutManager(CategoryDetails.this, columns));

        // The first page starts at offset 0. For example, Spanish "Historia" ends up as the query
        // "subject:History".
        loadBooks("subject:" + searchCategory, 0); // "subject:" is used to restrict searching to a particular category

    }

    /**
     * Toolbar menu items
     * @param item : selected item
     * @return boolean
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Navigate up using hierarchy
            case android.R.id.home:
                // Ask the framework to navigate to the parent activity
                NavUtils.navigateUpFromSameTask(this);
                // Returning true marks the up action as handled; any other item goes to the
                // superclass.
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    @Override
    protected void onResume() {
        // Records the resume time for the start trace before the superclass runs.
        AppStartTrace.setLauncherActivityOnResumeTime("com.tellebex.bookoid.CategoryDetails");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.tellebex.bookoid.CategoryDetails");
        super.onStart();
    }
}
