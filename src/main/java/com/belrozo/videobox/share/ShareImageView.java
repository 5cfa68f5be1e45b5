/*
 * Holds one bitmap, or none for the whiteboard, and draws and sizes share content from it. With a
 * bitmap, the content size is the bitmap's and it is drawn unscaled at the top-left. Without one,
 * the content size follows the view and the page is filled white. The same drawShareContent serves
 * both on-screen drawing and the share's frames.
 */
package com.belrozo.videobox.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * A shared image at its own size, or a whiteboard: a white page of the view's size.
 */
public class ShareImageView extends ShareBaseView {

    private Bitmap mBitmap;

    public ShareImageView(Context context) {
        super(context);
    }

    public boolean loadUri(Uri uri) {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            // decodeStream gives null for data it cannot decode, which loadBitmap turns into
            // false. A failed open or read also gives false. Either way the previous bitmap stays
            // in place.
            return loadBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    public boolean loadBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        mBitmap = bitmap;
        invalidate();
        return true;
    }

    public void showWhiteboard() {
        mBitmap = null;
        invalidate();
    }

    @Override
    public int getShareContentWidth() {
        // The whiteboard's size is the view's current layout size, which is 0 by 0 before layout.
        return mBitmap != null ? mBitmap.getWidth() : getWidth();
    }

    @Override
    public int getShareContentHeight() {
        return mBitmap != null ? mBitmap.getHeight() : getHeight();
    }

    @Override
    public void drawShareContent(Canvas canvas) {
        if (mBitmap == null) {
            canvas.drawColor(Color.WHITE);
        } else {
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawShareContent(canvas);
    }
}
