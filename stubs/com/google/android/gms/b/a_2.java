// Stand-in for Play services' OnCompleteListener (short name a_2).
package com.google.android.gms.b;

/** Called once a task has completed. */
public interface a_2<T> {

    void a(e<T> task);
}
