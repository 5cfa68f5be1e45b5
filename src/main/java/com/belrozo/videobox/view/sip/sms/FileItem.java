package com.belrozo.videobox.view.sip.sms;

/**
 * A file of an SMS message as a bubble shows it: where it is, its name and type, and its transfer status.
 */
public class FileItem {

    protected String localPath;
    protected String previewPath;
    protected String fileName;
    protected int fileType;
    protected int downloadStatus;

    /** Null while the file is not on this device. */
    public String getLocalPath() {
        return localPath;
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public String getFileName() {
        return fileName;
    }

    /** The engine's file type: 1 a picture, 5 a GIF. */
    public int getFileType() {
        return fileType;
    }

    /** 0 none, 1 uploading, 2 upload failed, 4 uploaded, 10 downloading, 11 download failed, 13 downloaded. */
    public int getDownloadStatus() {
        return downloadStatus;
    }
}
