// Stand-in for the support library's Palette (short name b_2): one swatch, the most common colour
// among a bitmap's opaque pixels, with text colours readable on it.
package android.support.v7.d;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class b_2 {

    private final d_2 swatch;

    private b_2(d_2 swatch) {
        this.swatch = swatch;
    }

    /** A builder for the palette of the bitmap. */
    public static a_2 a(Bitmap bitmap) {
        return new a_2(bitmap);
    }

    /** The swatch of the most common opaque colour; null when no pixel is opaque. */
    public d_2 a() {
        return swatch;
    }

    /** Builder. */
    public static class a_2 {

        private final Bitmap bitmap;

        a_2(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /** Computes the palette and hands it to the listener on the main thread. */
        public void a(final c_2 listener) {
            int width = bitmap.getWidth();
            int[] pixels = new int[width * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, bitmap.getHeight());
            Map<Integer, Integer> counts = new HashMap<>();
            int most = 0;
            Integer colour = null;
            for (int pixel : pixels) {
                if (Color.alpha(pixel) == 0xFF) {
                    int count = counts.merge(pixel, 1, Integer::sum);
                    if (count > most) {
                        most = count;
                        colour = pixel;
                    }
                }
            }
            final b_2 palette = new b_2(colour == null ? null : new d_2(colour));
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.a(palette);
                }
            });
        }
    }

    /** Hears a computed palette. */
    public interface c_2 {
        void a(b_2 palette);
    }

    /** Swatch: a colour and text colours readable on it. */
    public static class d_2 {

        private final int rgb;

        d_2(int rgb) {
            this.rgb = rgb;
        }

        public int a() {
            return rgb;
        }

        /** Title text: black on light colours, white on dark ones. */
        public int d() {
            return Color.luminance(rgb) > 0.179f ? Color.BLACK : Color.WHITE;
        }

        /** Body text, as the title's. */
        public int e() {
            return d();
        }
    }
}
