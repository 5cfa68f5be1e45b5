/*
 * Adapts a Single's result to the PhotoPickerCallback held by PhotoLoaderCallbacks. Subscribing
 * reports onLoadStart, success passes the album list to onLoadSuccess, and failure reports
 * onLoadError. Each path checks the callback for null first, so callbacks without one get no
 * reports.
 */
package com.belrozo.videobox.util.photopicker;

import com.belrozo.videobox.photopicker.entity.PhotoAlbum;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

final class ResultObserver implements SingleObserver {

    final PhotoPickerLoader.PhotoLoaderCallbacks loaderCallbacks;

    ResultObserver(PhotoPickerLoader.PhotoLoaderCallbacks loaderCallbacks) {
        this.loaderCallbacks = loaderCallbacks;
    }

    private void dispatchResult(List<PhotoAlbum> list) {
        if (loaderCallbacks.callback != null) {
            loaderCallbacks.callback.onLoadSuccess(list);
        }
    }

    @Override
    public final void onSubscribe(Disposable d) {
        if (loaderCallbacks.callback != null) {
            loaderCallbacks.callback.onLoadStart();
        }
    }

    @Override
    public final void onSuccess(Object o) {
        // The raw SingleObserver type delivers the value as an Object; it is the album list that
        // ImageQueryTask emits.
        dispatchResult((List) o);
    }

    @Override
    public final void onError(Throwable e) {
        if (loaderCallbacks.callback != null) {
            loaderCallbacks.callback.onLoadError();
        }
    }
}
