/*
 * Implements a Picasso Transformation. transform crops the source to its largest centred square,
 * paints that square as a circle on a new bitmap of the same size, and recycles the bitmaps it no
 * longer needs. With a border, a full white disc is drawn first and the image circle is shrunk by
 * the border width, which leaves a white ring. key gives the cache name Picasso stores the result
 * under.
 */
package com.pelraro.hehahealth.ui.walkingnextview;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that crops the image to a centred circle, optionally inside a white
 * border of the given width in pixels.
 */
public class CircleTransform implements Transformation {
    private final int borderWidth;

    public CircleTransform() {
        this(0);
    }

    public CircleTransform(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // Example: a 200 by 120 source gives size 120, x 40 and y 0, which keeps the middle 120 by
        // 120.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // createBitmap may return the source itself when nothing is cropped. The source is
        // recycled only when a new bitmap was made.
        if (squared != source) {
            source.recycle();
        }

        // getConfig can return null, so ARGB_8888 is used in that case.
        Bitmap.Config config = squared.getConfig() != null ? squared.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = Bitmap.createBitmap(size, size, config);
        Canvas canvas = new Canvas(result);
        float r = size / 2f;

        if (borderWidth > 0) {
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setColor(Color.WHITE);
            canvas.drawCircle(r, r, r, borderPaint);
        }

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        // Example: size 100 with border 4 gives r 50 and an image radius of 46. A border at or
        // beyond r draws only the white disc.
        canvas.drawCircle(r, r, Math.max(0, r - borderWidth), paint);

        squared.recycle();
        return result;
    }

    @Override
    public String key() {
        // The border width is part of the key, so circles with different borders are cached
        // separately.
        return "circle(" + borderWidth + ")";
    }
}
