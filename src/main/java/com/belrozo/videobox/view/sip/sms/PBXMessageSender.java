package com.belrozo.videobox.view.sip.sms;

import android.text.TextUtils;

import com.belrozo.videobox.sip.server.IPBXFile;
import com.belrozo.videobox.sip.server.IPBXMessage;

/**
 * A PBX message as shown.
 */
public class PBXMessageSender {

    private String displayText;

    public static PBXMessageSender fromMessage(IPBXMessage message) {
        PBXMessageSender sender = new PBXMessageSender();
        sender.displayText = message.getText();
        // a message of files alone shows the first file's name
        for (int i = 0; TextUtils.isEmpty(sender.displayText) && i < message.getFileCount(); i++) {
            IPBXFile file = message.getFileAt(i);
            sender.displayText = file == null ? null : file.getFileName();
        }
        return sender;
    }

    public String getDisplayText() {
        return displayText;
    }
}
