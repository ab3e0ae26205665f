// Stand-in for the support library's Palette (obfuscated as b_2): the dominant colour of a bitmap.
package android.support.v7.d;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

/**
 * The colours of a bitmap, reduced to one swatch: the most common colour among its opaque pixels.
 * Colours are grouped by their top 5 bits per channel and the swatch is the average colour of the
 * biggest group. Large bitmaps are sampled on a grid of at most about 100 x 100 pixels.
 */
public class b_2 {

    private static final int MAX_SAMPLES = 100 * 100;

    private final d_2 dominant;

    private b_2(d_2 dominant) {
        this.dominant = dominant;
    }

    /**
     * Returns a builder for the palette of {@code bitmap}.
     *
     * @throws IllegalArgumentException if the bitmap is null or recycled
     */
    public static a_2 a(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            throw new IllegalArgumentException("Bitmap is not valid");
        }
        return new a_2(bitmap);
    }

    /** Returns the swatch of the most common opaque colour, or null if no pixel is opaque. */
    public d_2 a() {
        return dominant;
    }

    /** Builds a palette from a bitmap. */
    public static class a_2 {

        private final Bitmap bitmap;

        private a_2(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /**
         * Computes the palette now and hands it to {@code listener} in a message posted to the
         * main thread.
         */
        public void a(c_2 listener) {
            if (listener == null) {
                throw new IllegalArgumentException("listener can not be null");
            }
            final b_2 palette = new b_2(dominantSwatch(bitmap));
            new Handler(Looper.getMainLooper()).post(() -> listener.a(palette));
        }
    }

    /** Told when a palette has been computed. */
    public interface c_2 {
        void a(b_2 palette);
    }

    /** A colour with text colours readable on it. */
    public static class d_2 {

        private final int rgb;
        private final int titleTextColor;
        private final int bodyTextColor;

        private d_2(int rgb) {
            this.rgb = rgb;
            // Whichever of white and black contrasts more with the colour, fully opaque for both
            // kinds of text, so the contrast ratio is at least about 4.6.
            int text = contrast(Color.WHITE, rgb) >= contrast(Color.BLACK, rgb) ? Color.WHITE : Color.BLACK;
            this.titleTextColor = text;
            this.bodyTextColor = text;
        }

        /** Returns the swatch's colour, opaque. */
        public int a() {
            return rgb;
        }

        /** Returns a title text colour readable on {@link #a()}. */
        public int d() {
            return titleTextColor;
        }

        /** Returns a body text colour readable on {@link #a()}. */
        public int e() {
            return bodyTextColor;
        }
    }

    private static d_2 dominantSwatch(Bitmap source) {
        Bitmap bitmap = source;
        if (bitmap.getConfig() == Bitmap.Config.HARDWARE) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        int step = 1;
        while ((long) ceilDiv(width, step) * ceilDiv(height, step) > MAX_SAMPLES) {
            step++;
        }

        // Buckets keyed by 5 bits of red, green and blue.
        int[] counts = new int[1 << 15];
        long[] sumRed = new long[1 << 15];
        long[] sumGreen = new long[1 << 15];
        long[] sumBlue = new long[1 << 15];
        int[] row = new int[width];
        for (int y = 0; y < height; y += step) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x += step) {
                int pixel = row[x];
                if (Color.alpha(pixel) != 0xFF) {
                    continue;
                }
                int red = Color.red(pixel);
                int green = Color.green(pixel);
                int blue = Color.blue(pixel);
                int key = (red >> 3) << 10 | (green >> 3) << 5 | (blue >> 3);
                counts[key]++;
                sumRed[key] += red;
                sumGreen[key] += green;
                sumBlue[key] += blue;
            }
        }

        int best = -1;
        for (int key = 0; key < counts.length; key++) {
            if (counts[key] > 0 && (best < 0 || counts[key] > counts[best])) {
                best = key;
            }
        }
        if (best < 0) {
            return null;
        }
        int n = counts[best];
        return new d_2(Color.rgb(
                (int) ((sumRed[best] + n / 2) / n),
                (int) ((sumGreen[best] + n / 2) / n),
                (int) ((sumBlue[best] + n / 2) / n)));
    }

    private static int ceilDiv(int value, int divisor) {
        return (value + divisor - 1) / divisor;
    }

    /** WCAG contrast ratio between two opaque colours. */
    private static double contrast(int first, int second) {
        double l1 = luminance(first);
        double l2 = luminance(second);
        return (Math.max(l1, l2) + 0.05) / (Math.min(l1, l2) + 0.05);
    }

    /** WCAG relative luminance of an opaque colour. */
    private static double luminance(int color) {
        return 0.2126 * linear(Color.red(color))
                + 0.7152 * linear(Color.green(color))
                + 0.0722 * linear(Color.blue(color));
    }

    private static double linear(int channel) {
        double c = channel / 255.0;
        return c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4);
    }
}
