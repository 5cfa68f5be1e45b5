package com.belrozo.videobox.photopicker.entity;

import android.net.Uri;

/**
 * One image of the media store: its row id, file path, name, content uri (from Android Q on), size and date taken.
 */
public class PhotoItem {

    final int id;
    final String path;
    final String name;
    final Uri uri;
    final long size;
    final long dateTime;

    PhotoItem(int id, String path, String name, Uri uri, long size, long dateTime) {
        this.id = id;
        this.path = path;
        this.name = name;
        this.uri = uri;
        this.size = size;
        this.dateTime = dateTime;
    }

    /** The content uri, null below Android Q. */
    public Uri b() {
        return uri;
    }
}
