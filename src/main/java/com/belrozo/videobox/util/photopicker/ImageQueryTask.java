/*
 * Turns an image cursor into a list of albums, one per bucket id, preceded by a pseudo album that
 * also receives every image. It runs as a Single source: PhotoLoaderCallbacks hands it a cursor
 * already moved to its first row. On Android Q and later each item gets a content URI built from
 * its row id; earlier releases pass only the file path. The finished list goes to the emitter's
 * onSuccess.
 */
package com.belrozo.videobox.util.photopicker;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.belrozo.videobox.photopicker.entity.PhotoAlbum;
import com.belrozo.videobox.photopicker.entity.PhotoItem;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.utils.ZmOsUtils;
import us.zoom.videomeetings.R;

final class ImageQueryTask implements SingleOnSubscribe<List<PhotoAlbum>> {

    final Cursor cursor;
    final PhotoPickerLoader.PhotoLoaderCallbacks loaderCallbacks;

    ImageQueryTask(PhotoPickerLoader.PhotoLoaderCallbacks loaderCallbacks, Cursor cursor) {
        this.loaderCallbacks = loaderCallbacks;
        this.cursor = cursor;
    }

    @Override
    public final void subscribe(SingleEmitter<List<PhotoAlbum>> emitter) throws Exception {
        List<PhotoAlbum> list = new ArrayList<>();
        int id;
        String bucketId;
        String albumName;
        String name;
        String path;
        long size;
        long dateTime;
        // Pseudo album that collects every image
        PhotoAlbum all = new PhotoAlbum();
        all.c(this.loaderCallbacks.context.getString(R.string.zm_picker_all_image));
        all.a("ALL");

        // A do-while rather than a while because the cursor already sits on row 0; a loop on
        // moveToNext alone would skip the first image.
        do {
            id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
            bucketId = cursor.getString(cursor.getColumnIndexOrThrow("bucket_id"));
            albumName = cursor.getString(cursor.getColumnIndexOrThrow("bucket_display_name"));
            name = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
            path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            size = cursor.getInt(cursor.getColumnIndexOrThrow("_size"));
            dateTime = cursor.getLong(cursor.getColumnIndexOrThrow("datetaken"));
            Uri uri = null;
            if (ZmOsUtils.isAtLeastQ()) {
                uri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            }
            // Rows with a size of 0 or less are skipped for both the bucket album and the pseudo
            // album; continue in a do-while still runs moveToNext.
            if (size < 1) {
                continue;
            }

            PhotoAlbum album = new PhotoAlbum();
            album.a(bucketId);
            album.c(albumName);

            // Matching relies on PhotoAlbum's equals through contains and indexOf. The first row
            // of a bucket creates the album and passes that row's URI or path and date to it;
            // later rows only add items.
            if (!list.contains(album)) {
                if (ZmOsUtils.isAtLeastQ()) {
                    album.a(uri);
                    album.a(id, path, name, uri, size, dateTime);
                } else {
                    album.b(path);
                    album.a(id, path, name, size, dateTime);
                }
                album.a(dateTime);
                list.add(album);
            } else {
                if (ZmOsUtils.isAtLeastQ()) {
                    list.get(list.indexOf(album))
                            .a(id, path, name, uri, size, dateTime);
                } else {
                    list.get(list.indexOf(album))
                            .a(id, path, name, size, dateTime);
                }
            }
            all.a(id, path, name, uri, size, dateTime);

        } while (cursor.moveToNext());
        // The pseudo album gets e().get(0) as its b() value and, on Q and later, the first d()
        // item's b() value; with no items neither is set.
        if (all.e().size() > 0) {
            all.b((String) all.e().get(0));
            if (ZmOsUtils.isAtLeastQ()) {
                if (all.d().size() > 0) {
                    all.a(((PhotoItem) all.d().get(0)).b());
                }
            }
        }
        list.add(0, all);
        emitter.onSuccess(list);
    }
}
