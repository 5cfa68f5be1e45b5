/*
 * Configures a CursorLoader that queries external-storage images from MediaStore, newest first by
 * date added, limited to JPEG and PNG rows and optionally GIF. The selection string and its
 * argument array are built from the same flag, so the number of placeholders matches the number of
 * arguments.
 */
package com.belrozo.videobox.util.photopicker;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

public final class ImageCursorLoader extends CursorLoader {

    final String[] projection = new String[] {
            MediaStore.Images.Media._ID,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATE_ADDED,
            MediaStore.Images.ImageColumns.SIZE,
            MediaStore.Images.ImageColumns.DATE_TAKEN
    };

    public ImageCursorLoader(Context context, boolean isGif) {
        super(context);
        setProjection(projection);
        setUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        setSortOrder(MediaStore.Images.Media.DATE_ADDED + " DESC");
        // With isGif true the selection has four placeholders, matching the four-element array
        // below; with false it has three placeholders for three arguments.
        setSelection("mime_type=? or mime_type=? or mime_type=? " + (isGif ? "or mime_type=?" : ""));
        String[] selectionArgs;
        if (isGif) {
            selectionArgs = new String[] {"image/jpeg", "image/png", "image/jpg", "image/gif"};
        } else {
            selectionArgs = new String[] {"image/jpeg", "image/png", "image/jpg"};
        }
        setSelectionArgs(selectionArgs);
    }

    private ImageCursorLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }

}
