/*
 * Draws an ImageView clipped to a rounded rectangle whose four corner radii come from setRadius,
 * and darkens its lower part by the upload percent set with setRatio. loadGif decodes the file
 * with BitmapFactory, which yields one still bitmap. It shows that bitmap and reports its pixel
 * size to the listener. Every setter calls invalidate, so onDraw rebuilds the clip path from the
 * current size and radii on each pass.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A picture with rounded corners, its GIF shown by its first frame, and an upload's percent: the part not yet sent is
 * covered.
 */
public class ZMGifView extends ImageView {

    public interface OnSizeChangeListener {
        void onSizeChange(int width, int height);
    }

    /**
     * Eight values, an x and a y radius per corner, in the order Path.addRoundRect reads them; all
     * are zero until setRadius runs, so corners start square.
     */
    private final float[] radii = new float[8];
    private final Path clip = new Path();
    private final Paint cover = new Paint();
    /**
     * Percent of the height left uncovered; -1 means no cover, and so does 100 or more, because
     * onDraw draws the cover only for 0 to 99.
     */
    private int ratio = -1;

    public ZMGifView(Context context) {
        super(context);
        // Black at alpha 0x80, so the covered part of the picture stays half visible.
        cover.setColor(0x80000000);
    }

    public ZMGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cover.setColor(0x80000000);
    }

    public void setRadius(int radius) {
        setRadius(new int[] {radius, radius, radius, radius});
    }

    /** Top-left, top-right, bottom-right, bottom-left. */
    public void setRadius(int[] corners) {
        for (int i = 0; i < 4; i++) {
            // Each corner's radius goes into both its x and its y slot, so every corner is a
            // circular arc; corners must hold at least four entries.
            radii[2 * i] = radii[2 * i + 1] = corners[i];
        }
        invalidate();
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
        invalidate();
    }

    public void clearRatio() {
        ratio = -1;
        invalidate();
    }

    /** Shows the GIF's first frame, or the placeholder when it does not decode; the listener gets its size. */
    public void loadGif(String path, Drawable placeholder, OnSizeChangeListener listener) {
        // A null path skips decoding and falls through to the placeholder, as does a file
        // BitmapFactory cannot decode.
        Bitmap frame = path == null ? null : BitmapFactory.decodeFile(path);
        if (frame == null) {
            setImageDrawable(placeholder);
            return;
        }
        setImageBitmap(frame);
        if (listener != null) {
            listener.onSizeChange(frame.getWidth(), frame.getHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        // Saving before clipPath and restoring at the end keeps the rounded clip from applying to
        // whatever the canvas draws after this view.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        if (ratio >= 0 && ratio < 100) {
            // The cover runs from ratio percent of the height down to the bottom: with a height of
            // 200 and ratio 30 it spans y 60 to 200, the lower 70%.
            canvas.drawRect(0, getHeight() * ratio / 100f, getWidth(), getHeight(), cover);
        }
        canvas.restore();
    }
}
