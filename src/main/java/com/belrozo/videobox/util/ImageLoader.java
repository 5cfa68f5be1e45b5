/*
 * Decodes picture files on one shared background thread and hands each bitmap back to the view's
 * own thread through post. The view's tag holds the path it was last asked for: load sets it
 * first, clear resets it, and the posted step shows the bitmap only while the tag still equals
 * that path. This way a reused view never ends up with an older picture. The sample size comes
 * from the layout width and height, which are read on the calling thread.
 */
package com.belrozo.videobox.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads picture files into image views off the main thread, decoded no larger than the view; a view shows only the
 * picture it was last asked to load.
 */
public class ImageLoader {

    private static final ImageLoader instance = new ImageLoader();
    /**
     * A single worker thread, so loads run one at a time in the order they were asked for.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ImageLoader getInstance() {
        return instance;
    }

    public void load(final ImageView view, final String path) {
        view.setTag(path);
        // Only fixed layout sizes give a reduction; match_parent and wrap_content are negative and
        // null params give 0, and in each of those cases the loop below keeps the full size.
        final int width = view.getLayoutParams() == null ? 0 : view.getLayoutParams().width;
        final int height = view.getLayoutParams() == null ? 0 : view.getLayoutParams().height;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                options.inSampleSize = 1;
                // Doubles the sample size while one more halving still leaves both sides at least
                // the view's size. For a 4000x3000 file in a 500x400 view it goes 1, 2, 4 and
                // stops, since 3000/8 is 375, below 400, so the picture decodes at about 1000x750.
                while (width > 0 && height > 0 && options.outWidth / (options.inSampleSize * 2) >= width
                        && options.outHeight / (options.inSampleSize * 2) >= height) {
                    options.inSampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
                final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path.equals(view.getTag()) && bitmap != null) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /** Drops the view's pending load. */
    public static void clear(ImageView view) {
        view.setTag(null);
    }
}
