// Stand-in for Retrofit's Call (short name b_2), handing on to retrofit2.Call. Results reach the
// callback on the main thread.
package c;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class b_2<T> {

    private final Call<T> call;

    b_2(Call<T> call) {
        this.call = call;
    }

    /** Sends the request in the background (enqueue). */
    public void a(final d_2<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> ignored, final Response<T> response) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.a(b_2.this, new l<>(response));
                    }
                });
            }

            @Override
            public void onFailure(Call<T> ignored, final Throwable failure) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.a(b_2.this, failure);
                    }
                });
            }
        });
    }
}
