/*
 * Retrofit turns each call into a GET of "volumes" relative to the client's base URL, with the
 * five arguments as query parameters; a null String argument leaves its parameter out.
 */
package com.tellebex.bookoid.network;

import com.tellebex.bookoid.Model.BookList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The books API's volume search.
 */
public interface BookService {

    @GET("volumes")
    Call<BookList> getBooks(@Query("q") String query,
                            @Query("maxResults") String maxResults,
                            @Query("startIndex") int startIndex,
                            @Query("langRestrict") String language,
                            @Query("orderBy") String orderBy);
}
