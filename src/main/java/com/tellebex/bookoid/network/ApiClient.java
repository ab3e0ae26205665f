/*
 * Builds a new Retrofit instance with a Gson converter on every call and reads the base URL
 * property each time, so tests can point it at a local server before an activity starts. Retrofit
 * needs that URL to end in "/" to resolve relative paths such as "volumes".
 */
package com.tellebex.bookoid.network;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Client of the books API. The base URL is the system property "bookoid.api.url", by default the
 * public books API.
 */
public class ApiClient {

    private static final String BASE_URL = "https://www.googleapis.com/books/v1/";

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("bookoid.api.url", BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                // Responses reach the callbacks on the main thread, as the views need
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
