/*
 * Builds a file model for a message bubble from the engine's IPBXFile and maps the engine's flags
 * to one status code. fromMessage takes only the message's first file and treats direction 1 as
 * sent.
 */
package com.belrozo.videobox.view.sip.sms;

import com.belrozo.videobox.sip.server.IPBXFile;
import com.belrozo.videobox.sip.server.IPBXMessage;

/**
 * A file of a PBX message, read from the engine's file.
 */
public class PBXFileItem extends FileItem {

    private String fileId, sessionId, messageId;
    private long fileSize, transferredSize, timestamp;

    /** The message's first file; null for a message without files. */
    public static PBXFileItem fromMessage(IPBXMessage message) {
        // A null message and a message with no file at index 0 both give null.
        IPBXFile file = message == null ? null : message.getFileAt(0);
        return file == null ? null : fromFile(file, message.getDirection() == 1);
    }

    static PBXFileItem fromFile(IPBXFile file, boolean sent) {
        PBXFileItem item = new PBXFileItem();
        item.fileId = file.getId();
        item.sessionId = file.getSessionId();
        item.messageId = file.getMessageId();
        item.fileName = file.getFileName();
        item.fileType = file.getFileType();
        item.localPath = file.getLocalPath();
        item.previewPath = file.getPicturePreviewPath();
        item.fileSize = file.getFileSize();
        item.transferredSize = file.getTransferredSize();
        item.timestamp = file.getTimeStamp();
        // Status mapping: downloaded gives 4 (sent) or 13 (received), downloading gives 1 or 10,
        // and anything else gives 2 or 0; code 11 never comes from here.
        if (file.isFileDownloaded()) {
            item.downloadStatus = sent ? 4 : 13;
        } else if (file.isFileDownloading()) {
            item.downloadStatus = sent ? 1 : 10;
        } else {
            // a sent file no longer on this device cannot be uploaded
            item.downloadStatus = sent ? 2 : 0;
        }
        return item;
    }

    public String getFileId() {
        return fileId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getPicturePreviewPath() {
        return previewPath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getTransferredSize() {
        return transferredSize;
    }

    /**
     * Returns the same value as getTransferredSize.
     */
    public long getCompletedSize() {
        return transferredSize;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getFileStatus() {
        return downloadStatus;
    }

    /**
     * True while the file is uploading (1) or downloading (10).
     */
    public boolean isPending() {
        return downloadStatus == 1 || downloadStatus == 10;
    }

    /** Percent transferred. */
    public int getProgress() {
        // Guards against division by zero; example: 500 of 2000 bytes is 500*100/2000 = 25
        // percent.
        return fileSize <= 0 ? 0 : (int) (transferredSize * 100 / fileSize);
    }
}
