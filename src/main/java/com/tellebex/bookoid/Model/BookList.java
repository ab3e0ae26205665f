/*
 * Gson fills one response page; the JSON "items" array lands in books, which stays null when the
 * response has none.
 */
package com.tellebex.bookoid.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the books API's volume search.
 */
public class BookList {

    private int totalItems;
    @SerializedName("items")
    private List<Book> books;

    public int getTotalItems() {
        return totalItems;
    }

    public List<Book> getBooks() {
        return books;
    }
}
