/*
 * Checks that PhotoPickerLoader.loadImages builds albums from the media store's image rows. The
 * nested Media provider is registered under the media store authority and backed by an in-memory
 * SQLite table, so rows inserted through the content resolver are the rows the loader's query
 * sees. The test inserts five rows, starts the load with a callback that collects each delivered
 * list, waits for the first list and checks the albums' order, paths and first item URI.
 */
package com.belrozo.videobox.util.photopicker;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.photopicker.entity.PhotoAlbum;
import com.selnotro.atwork.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The photo picker's albums, read from a media store that holds the images' rows.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerLoaderTest {

    /**
     * Used both to insert rows and to build expected item URIs, so an expected URI is this base
     * with the row's id appended.
     */
    private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    /** The media store's images table. */
    public static class Media extends ContentProvider {
        /**
         * Opened by onCreate and shared by query and insert; it lives only in memory, so each
         * provider instance starts empty.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // Column names follow the media store's image columns; a projection or selection
            // naming any column not created here makes the SQLite query throw.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, bucket_id TEXT,"
                    + " bucket_display_name TEXT, date_added INTEGER, _size INTEGER, datetaken INTEGER, mime_type TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Ignores the URI and hands projection, selection, arguments and sort order straight
            // to SQLite, so the loader's filter and ordering run as real SQL.
            return db.query("images", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // With _id as INTEGER PRIMARY KEY, the row id SQLite returns equals the _id put in the
            // row.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void addImage(int id, String bucketId, String album, String file, long added, int size, String mime) {
        ContentValues row = new ContentValues();
        row.put("_id", id);
        row.put("_data", "/sdcard/" + album + "/" + file);
        row.put("_display_name", file);
        row.put("bucket_id", bucketId);
        row.put("bucket_display_name", album);
        row.put("date_added", added);
        row.put("_size", size);
        row.put("datetaken", added * 1000);
        row.put("mime_type", mime);
        RuntimeEnvironment.getApplication().getContentResolver().insert(IMAGES, row);
    }

    @Test
    public void albumsListTheImagesNewestFirstAfterTheAllImagesAlbum() throws Exception {
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        addImage(1, "cam", "Camera", "a.jpg", 100, 10, "image/jpeg");
        addImage(2, "shot", "Screenshots", "s.png", 300, 20, "image/png");
        addImage(3, "cam", "Camera", "b.jpg", 200, 30, "image/jpeg");
        // A zero-size row and, below, a GIF row; neither appears in any album.
        addImage(4, "cam", "Camera", "empty.jpg", 400, 0, "image/jpeg");
        addImage(5, "cam", "Camera", "c.gif", 500, 40, "image/gif");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<List<PhotoAlbum>> results = new ArrayList<>();

        PhotoPickerLoader.loadImages(activity, null, new PhotoPickerLoader.PhotoPickerCallback() {
            public void onLoadStart() {
            }

            public void onLoadSuccess(List<PhotoAlbum> list) {
                results.add(list);
            }

            public void onLoadError() {
            }
        });
        // The result arrives through the callback, so the test waits until a list has been added.
        LocalServer.waitFor(() -> !results.isEmpty());

        // the empty image and, unasked for, the GIF are left out
        List<PhotoAlbum> albums = results.get(0);
        assertEquals(3, albums.size());
        // The first album holds every kept image, sorted by date_added from 300 down to 100.
        assertEquals(Arrays.asList("/sdcard/Screenshots/s.png", "/sdcard/Camera/b.jpg", "/sdcard/Camera/a.jpg"),
                albums.get(0).e());
        // The newest item, row 2, carries the content URI built from its id.
        assertEquals(ContentUris.withAppendedId(IMAGES, 2), albums.get(0).d().get(0).b());
        assertEquals(Arrays.asList("/sdcard/Screenshots/s.png"), albums.get(1).e());
        // Camera keeps rows 3 and 1; rows 4 and 5 share its bucket but are dropped.
        assertEquals(Arrays.asList("/sdcard/Camera/b.jpg", "/sdcard/Camera/a.jpg"), albums.get(2).e());
    }
}
