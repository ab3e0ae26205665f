// Stand-in for Retrofit's Response (short name l), handing on to retrofit2.Response.
package c;

import retrofit2.Response;

public class l<T> {

    private final Response<T> response;

    l(Response<T> response) {
        this.response = response;
    }

    /** The decoded body; null when the server answered an error status. */
    public T a() {
        return response.body();
    }
}
