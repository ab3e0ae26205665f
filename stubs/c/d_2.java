// Stand-in for Retrofit's Callback (short name d_2).
package c;

public interface d_2<T> {
    /** An HTTP response arrived, successful or not. */
    void a(b_2<T> call, l<T> response);

    /** The request failed: no connection, or the body could not be read. */
    void a(b_2<T> call, Throwable t);
}
