// Stand-in for Play services' Task (short name e): a task that is already finished when handed out.
package com.google.android.gms.b;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * A finished task: either successful or failed with an exception. Listeners are never run inside
 * the add call; they are posted to the main thread, as a real task completes asynchronously.
 */
public abstract class e<T> {

    private final Exception failure;

    /** @param failure the failure's exception, or null for a successful task */
    protected e(Exception failure) {
        this.failure = failure;
    }

    /** Whether the task completed successfully. */
    public boolean a() {
        return failure == null;
    }

    /** The failure's exception, or null on success. */
    public Exception c() {
        return failure;
    }

    /** Adds an on-complete listener, called later on the main thread. */
    public e<T> a(Activity activity, a_2<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(this));
        return this;
    }
}
