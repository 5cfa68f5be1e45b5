package com.belrozo.videobox.photopicker.entity;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A media-store bucket (album) with its images in the order added; albums are equal when their bucket ids are.
 */
public class PhotoAlbum {

    private String id;
    private String name;
    private String coverPath;
    private Uri coverUri;
    private long dateTime;
    private final List<PhotoItem> photos = new ArrayList<>();
    private final List<String> paths = new ArrayList<>();

    /** Sets the bucket id. */
    public void a(String id) {
        this.id = id;
    }

    /** Sets the album's name. */
    public void c(String name) {
        this.name = name;
    }

    /** Sets the cover's file path. */
    public void b(String coverPath) {
        this.coverPath = coverPath;
    }

    /** Sets the cover's content uri. */
    public void a(Uri coverUri) {
        this.coverUri = coverUri;
    }

    /** Sets the date of the album's newest image. */
    public void a(long dateTime) {
        this.dateTime = dateTime;
    }

    /** Adds an image with its content uri. */
    public void a(int id, String path, String name, Uri uri, long size, long dateTime) {
        photos.add(new PhotoItem(id, path, name, uri, size, dateTime));
        paths.add(path);
    }

    /** Adds an image known by its file path only. */
    public void a(int id, String path, String name, long size, long dateTime) {
        a(id, path, name, null, size, dateTime);
    }

    /** The images. */
    public List<PhotoItem> d() {
        return photos;
    }

    /** The images' file paths. */
    public List<String> e() {
        return paths;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PhotoAlbum && Objects.equals(id, ((PhotoAlbum) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
