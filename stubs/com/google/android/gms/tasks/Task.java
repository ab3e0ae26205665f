// Stand-in for Play services' Task: a task that is already finished when handed out.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * A finished task: either successful or failed with an exception. Listeners are never run inside
 * the add call; they are posted to the main thread, as a real task completes asynchronously.
 */
public class Task<T> {

    private final Exception failure;

    /** @param failure the failure's exception, or null for a successful task */
    private Task(Exception failure) {
        this.failure = failure;
    }

    /** A task that completed successfully. */
    public static <T> Task<T> succeeded() {
        return new Task<>(null);
    }

    /** A task that failed with the given exception. */
    public static <T> Task<T> failed(Exception failure) {
        return new Task<>(failure);
    }

    /** Whether the task completed successfully. */
    public boolean isSuccessful() {
        return failure == null;
    }

    /** The failure's exception, or null on success. */
    public Exception getException() {
        return failure;
    }

    /** Adds an on-complete listener, called later on the main thread. */
    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        // The activity is ignored, so the listener still runs after the activity stops, unlike
        // Play services, which drops activity-scoped listeners at onStop.
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
