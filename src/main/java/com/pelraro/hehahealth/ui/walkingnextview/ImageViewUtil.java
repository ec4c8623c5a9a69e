/*
 * Provides a lazily created singleton whose fastblur scales a bitmap, copies the result into a
 * mutable ARGB_8888 bitmap and blurs that copy. The blur is two box passes over an int pixel
 * array: horizontal from the pixels into a buffer, then vertical from the buffer back into the
 * pixels. The pixels are then written into the copy.
 */
package com.pelraro.hehahealth.ui.walkingnextview;

import android.graphics.Bitmap;

/**
 * Image effects for profile headers.
 */
public class ImageViewUtil {
    private static ImageViewUtil _instance = null;

    private ImageViewUtil() {
    }

    /**
     * Synchronized so that two threads making the first call cannot each create an instance.
     */
    public static synchronized ImageViewUtil instance() {
        if (_instance == null) {
            _instance = new ImageViewUtil();
        }
        return _instance;
    }

    /**
     * A blurred copy: the bitmap is scaled by scale, then box-blurred with the given radius
     * (horizontal and vertical passes).
     */
    public Bitmap fastblur(Bitmap sentBitmap, float scale, int radius) {
        // Each side stays at least one pixel, so a tiny scale never asks for an empty bitmap. For
        // example, 400 by 300 at scale 0.1 gives 40 by 30.
        int width = Math.max(1, Math.round(sentBitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(sentBitmap.getHeight() * scale));
        Bitmap bitmap = Bitmap.createScaledBitmap(sentBitmap, width, height, false).copy(Bitmap.Config.ARGB_8888, true);

        if (radius < 1) {
            return bitmap;
        }

        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[width * height];

        // The vertical pass reads the horizontal pass's output. Giving both passes the same array
        // for input and output would average pixels that had already been overwritten.
        boxBlur(pixels, buffer, width, height, radius, true);
        boxBlur(buffer, pixels, width, height, radius, false);

        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clamped to the line, so pixels near the edges average fewer
                // neighbours. For example, radius 2 at i 0 averages positions 0 to 2 with count 3.
                // Each output pixel costs about 2 * radius + 1 reads.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    // Horizontal passes walk along a row. Vertical passes step down a column by
                    // width per position.
                    int p = horizontal ? in[line * width + k] : in[k * width + line];
                    a += (p >>> 24) & 0xff;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
                int index = horizontal ? line * width + i : i * width + line;
                // Each channel is an average of values from 0 to 255, so it fits back into its own
                // byte without masking.
                out[index] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
            }
        }
    }
}
