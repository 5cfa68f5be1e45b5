package com.selnotro.atwork.infrastructure.newmessage.post.chat;

/**
 * Download state of a file.
 */
public enum FileStatus {

    NOT_DOWNLOAD,

    DOWNLOADING,

    DOWNLOADED,

    DOWNLOAD_FAIL,

    PAUSE;

    /**
     * The state named by the text; anything unknown is {@link #NOT_DOWNLOAD}.
     */
    public static FileStatus fromString(String value) {
        if (null != value) {
            for (FileStatus status : values()) {
                if (status.name().equals(value)) {
                    return status;
                }
            }
        }
        return NOT_DOWNLOAD;
    }
}
