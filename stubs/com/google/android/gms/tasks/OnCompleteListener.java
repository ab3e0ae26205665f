// Stand-in for Play services' OnCompleteListener (full name).
package com.google.android.gms.tasks;

/** Called once a task has completed. */
public interface OnCompleteListener<T> {

    void onComplete(Task<T> task);
}
