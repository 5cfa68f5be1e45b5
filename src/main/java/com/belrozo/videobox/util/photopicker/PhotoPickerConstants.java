/*
 * Holds the permission groups and request codes the photo picker uses: camera with write storage,
 * write storage alone, and read storage alone, paired with request codes 1, 2 and 3.
 */
package com.belrozo.videobox.util.photopicker;

import android.Manifest;

public final class PhotoPickerConstants {

    public static final String[] CAMERA_AND_WRITE_PERMISSIONS = new String[] {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String[] WRITE_STORAGE_PERMISSIONS = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String[] READ_STORAGE_PERMISSIONS = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE};

    public static final int REQUEST_CAMERA_PERMISSION = 1;
    public static final int REQUEST_WRITE_STORAGE = 2;
    public static final int REQUEST_READ_STORAGE = 3;

}
