package com.belrozo.videobox.view.sip.sms;

import java.util.List;

/** A file of a session's files list was clicked: its id, and the ids of the files one may page through. */
public interface OnPbxFileClickListener {
    void onFileClick(String fileId, List<String> fileIds);
}
