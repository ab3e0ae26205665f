package com.tellebex.bookoid.network;

/**
 * Client of the books API. The base URL is the system property "bookoid.api.url", by default the
 * public books API.
 */
public class ApiClient {

    private static final String BASE_URL = "https://www.googleapis.com/books/v1/";

    public static c.m getClient() {
        return new c.m(System.getProperty("bookoid.api.url", BASE_URL));
    }
}
