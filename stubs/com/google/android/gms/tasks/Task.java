// Stand-in for Play services' Task (full name): the short-name task plus factories for finished tasks.
package com.google.android.gms.tasks;

import android.app.Activity;

import com.google.android.gms.b.e;

/** A finished task; both listener names go through the same posted delivery in {@link e}. */
public class Task<T> extends e<T> {

    private Task(Exception failure) {
        super(failure);
    }

    /** A task that completed successfully. */
    public static <T> Task<T> succeeded() {
        return new Task<>(null);
    }

    /** A task that failed with the given exception. */
    public static <T> Task<T> failed(Exception failure) {
        return new Task<>(failure);
    }

    /** Adds an on-complete listener, called later on the main thread. */
    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        a(activity, task -> listener.onComplete(this));
        return this;
    }
}
