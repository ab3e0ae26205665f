// Stand-in for Picasso's RequestCreator: one request, its options and its target.
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RequestCreator {

    private final Picasso picasso;
    private final int resourceId;
    private final String url;
    private boolean fit;
    private boolean centerCrop;

    RequestCreator(Picasso picasso, int resourceId, String url) {
        this.picasso = picasso;
        this.resourceId = resourceId;
        this.url = url;
    }

    /** Fit: scale the image to the view's size once it is known. */
    public RequestCreator fit() {
        fit = true;
        return this;
    }

    /** Centre-crop: fill the view, cropping the overflow. */
    public RequestCreator centerCrop() {
        centerCrop = true;
        return this;
    }

    public void into(ImageView target) {
        into(target, null);
    }

    /** Loads into the view; the callback hears onSuccess() or onError(). */
    public void into(final ImageView target, final Callback callback) {
        // centerCrop without fit is allowed here, where Picasso's into throws
        // IllegalStateException; the crop comes from the view's scale type, not from cropping the
        // bitmap.
        if (centerCrop) {
            target.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (url == null && resourceId == 0) {
            target.setImageDrawable(null);
            return;
        }
        if (url == null) {
            deliver(target, BitmapFactory.decodeResource(picasso.context.getResources(), resourceId), callback);
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        picasso.worker.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream in = connection.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception ignored) {
                    // reported below as an error
                }
                final Bitmap loaded = bitmap;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(target, loaded, callback);
                    }
                });
            }
        });
    }

    private void deliver(ImageView target, Bitmap bitmap, Callback callback) {
        if (bitmap == null) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        int width = target.getWidth();
        int height = target.getHeight();
        // An unmeasured view gets the bitmap unscaled, where Picasso's fit waits for layout;
        // without centerCrop the aspect ratio is kept here, while Picasso's plain fit stretches
        // the image to the view.
        if (fit && width > 0 && height > 0) {
            float scale = centerCrop
                    ? Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight())
                    : Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        target.setImageDrawable(new BitmapDrawable(target.getResources(), bitmap));
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
