package com.belrozo.videobox.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLConnection;

/**
 * Path, type and size of the files a user sends.
 */
public class FilePathResolver {

    /** The MIME type the file's name tells, as "image/png"; null if unknown. */
    public static String getMimeType(String path) {
        return URLConnection.guessContentTypeFromName(path);
    }

    /** Writes the image to dest (over src when dest is null) in at most maxBytes, halving its size as needed. */
    public static boolean compressImage(String src, String dest, int maxBytes) {
        Bitmap bitmap = BitmapFactory.decodeFile(src);
        if (bitmap == null) {
            return false;
        }
        String out = dest == null ? src : dest;
        Bitmap.CompressFormat format = out.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        while (true) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(format, 85, bytes);
            if (bytes.size() <= maxBytes) {
                try (FileOutputStream file = new FileOutputStream(out)) {
                    bytes.writeTo(file);
                    return true;
                } catch (IOException e) {
                    return false;
                }
            }
            if (bitmap.getWidth() < 2 || bitmap.getHeight() < 2) {
                return false;
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
        }
    }

    /** The file path a file: or content: URI stands for; null if it has none. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static boolean fileExists(String path) {
        return path != null && !path.isEmpty() && new java.io.File(path).isFile();
    }

    /** Whether the file decodes as a picture with a size. */
    public static boolean isValidImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }
}
