// Stand-in for the support library's Palette: one swatch, the most common colour
// among a bitmap's opaque pixels, with text colours readable on it.
package android.support.v7.graphics;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class Palette {

    private final Swatch swatch;

    private Palette(Swatch swatch) {
        this.swatch = swatch;
    }

    /** A builder for the palette of the bitmap. */
    public static Builder from(Bitmap bitmap) {
        return new Builder(bitmap);
    }

    /** The swatch of the most common opaque colour; null when no pixel is opaque. */
    public Swatch getDominantSwatch() {
        return swatch;
    }

    public static class Builder {

        private final Bitmap bitmap;

        Builder(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /** Computes the palette and hands it to the listener on the main thread. */
        public void generate(final PaletteAsyncListener listener) {
            // Pixels are counted on the calling thread, where the library works in the background;
            // only the result is posted, and nothing is returned.
            int width = bitmap.getWidth();
            int[] pixels = new int[width * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, bitmap.getHeight());
            Map<Integer, Integer> counts = new HashMap<>();
            int most = 0;
            Integer colour = null;
            for (int pixel : pixels) {
                // Exact colours are counted, unquantized, unlike the library.
                if (Color.alpha(pixel) == 0xFF) {
                    int count = counts.merge(pixel, 1, Integer::sum);
                    if (count > most) {
                        most = count;
                        colour = pixel;
                    }
                }
            }
            final Palette palette = new Palette(colour == null ? null : new Swatch(colour));
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onGenerated(palette);
                }
            });
        }
    }

    /** Hears a computed palette. */
    public interface PaletteAsyncListener {
        void onGenerated(Palette palette);
    }

    /** A colour and text colours readable on it. */
    public static class Swatch {

        private final int rgb;

        Swatch(int rgb) {
            this.rgb = rgb;
        }

        public int getRgb() {
            return rgb;
        }

        /** Title text: black on light colours, white on dark ones. */
        public int getTitleTextColor() {
            return Color.luminance(rgb) > 0.179f ? Color.BLACK : Color.WHITE;
        }

        /** Body text, as the title's. */
        public int getBodyTextColor() {
            return getTitleTextColor();
        }
    }
}
