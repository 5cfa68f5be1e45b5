/*
 * Holds a bitmap that is decoded from the file only when setMaxArea runs. Until then, and whenever
 * decoding fails, draw paints nothing and both intrinsic sizes are -1, which drawables use to mean
 * no size. The bitmap is stretched to the bounds on every draw, filtered by the paint, and alpha
 * and colour filter are applied to that same paint.
 */
package com.belrozo.videobox.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A picture file drawn small: decoded at the first power-of-two reduction whose pixels fit the maximum area.
 */
public class ThumbnailDrawable extends Drawable {

    private final String path;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int maxArea;
    private Bitmap bitmap;

    public ThumbnailDrawable(String path) {
        this.path = path;
    }

    public void setMaxArea(int maxArea) {
        this.maxArea = maxArea;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // The casts to long keep the products from overflowing int. For a 4000x3000 file
        // (12,000,000 pixels) with maxArea 1,000,000, sample 2 allows only 4,000,000 but sample 4
        // allows 16,000,000, so the file decodes at 1000x750. A maxArea of 0 or less keeps the
        // full size.
        while (maxArea > 0 && (long) options.outWidth * options.outHeight
                > (long) maxArea * options.inSampleSize * options.inSampleSize) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // Each call decodes the file again and replaces the bitmap held before.
        bitmap = BitmapFactory.decodeFile(path, options);
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap == null ? -1 : bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap == null ? -1 : bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent, since the alpha set through setAlpha and the picture's own pixels may both
        // let the background through.
        return PixelFormat.TRANSLUCENT;
    }
}
