package com.selnotro.atwork.infrastructure.model.file;

import com.selnotro.atwork.infrastructure.newmessage.post.chat.FileStatus;

/**
 * A file that can be downloaded and opened: its media, local path and download state.
 */
public interface FileStatusInfo {

    String getKeyId();

    String getName();

    String getPath();

    void setPath(String path);

    long getSize();

    FileStatus getFileStatus();

    void setFileStatus(FileStatus status);

    String getMediaId();

    int getProgress();

    void setProgress(int progress);

    FileData.FileType getFileType();

    // Whether the file screen offers its "more" actions (forward, save...).
    boolean needActionMore();

    // Whether the file follows the chat-file rules (transfer switch, expiry).
    boolean needW6sChatFileBehavior();
}
