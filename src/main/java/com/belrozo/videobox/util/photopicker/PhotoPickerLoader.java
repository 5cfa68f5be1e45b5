/*
 * Starts the image query through the host activity's LoaderManager and relays the results to a
 * PhotoPickerCallback. Loader id 0 builds an ImageCursorLoader, with the SHOW_GIF flag taken from
 * the args bundle. When the cursor arrives, a non-empty one is grouped into albums by
 * ImageQueryTask on the io scheduler, and ResultObserver delivers the result on the main thread.
 * The callbacks object holds the context and callback that both helper classes read.
 */
package com.belrozo.videobox.util.photopicker;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.belrozo.videobox.photopicker.entity.PhotoAlbum;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public final class PhotoPickerLoader {
    public static final int LOADER_ID = 0;

    public static void loadImages(FragmentActivity hostActivity, Bundle args, PhotoPickerCallback callback) {
        // If a loader with id 0 already exists, initLoader reuses it and ignores these args, so a
        // later call does not rebuild the query with a new GIF flag.
        hostActivity.getSupportLoaderManager().initLoader(LOADER_ID, args, new PhotoLoaderCallbacks(hostActivity, callback));
    }

    static final class PhotoLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        Context context;
        PhotoPickerCallback callback;

        public PhotoLoaderCallbacks(Context context, PhotoPickerCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
            boolean isShowGif = false;
            if (args != null) {
                // Missing args and a missing key both mean GIFs are left out.
                isShowGif = args.getBoolean("SHOW_GIF", false);
            }
            return new ImageCursorLoader(this.context, isShowGif);
        }

        @Override
        public final void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            Cursor cursor = (Cursor) data;
            loadAlbums((Cursor) cursor);
        }

        @Override
        public final void onLoaderReset(Loader loader) {
        }

        // Groups the cursor rows into albums off the main thread; empty cursors report an empty list.
        private void loadAlbums(Cursor cursor) {
            // moveToFirst leaves the cursor on row 0, which ImageQueryTask's do-while reads before
            // it advances. For an empty or null cursor only onLoadSuccess fires, with an empty
            // list.
            if ((cursor != null && cursor.moveToFirst() && cursor.getCount() > 0)) {
                // An exception thrown while reading the cursor reaches ResultObserver.onError,
                // which reports onLoadError.
                Single.create(new ImageQueryTask(this, cursor))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResultObserver(this));
            } else if (callback != null) {
                callback.onLoadSuccess(new ArrayList<PhotoAlbum>());
            }
        }
    }

    public interface PhotoPickerCallback {
        void onLoadStart();
        void onLoadSuccess(List<PhotoAlbum> list);
        void onLoadError();
    }

}
