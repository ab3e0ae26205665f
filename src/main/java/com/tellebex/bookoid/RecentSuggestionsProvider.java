package com.tellebex.bookoid;

import android.content.SearchRecentSuggestionsProvider;

/**
 * Class to provide recent search results to the user
 */
public class RecentSuggestionsProvider extends SearchRecentSuggestionsProvider {
    // For authority, it is recommended to use the application package which followed by the specific action.
    static final String AUTHORITY = "com.tellebex.bookoid.recentprovider";
    /**
     * Stores only the query text. The same authority and mode must be used wherever queries are
     * saved, and the authority must match the one declared for this provider.
     */
    static final int MODE = DATABASE_MODE_QUERIES;

    public RecentSuggestionsProvider() {
        setupSuggestions(AUTHORITY, MODE);
    }
}
