/*
 * Turns one PBX message into the model a bubble view shows. fromMessage copies the message's text,
 * direction, read status and sender name into a new PBXMessageSender. It then turns each attached
 * file into a PBXFileItem and marks the whole message failed when any file has status 2. The
 * getters give the bubble's names to SmsItem's fields, and the caller sets continuity afterwards.
 */
package com.belrozo.videobox.view.sip.sms;

import android.text.TextUtils;

import com.belrozo.videobox.sip.PhoneSearchHelper;
import com.belrozo.videobox.sip.server.IPBXFile;
import com.belrozo.videobox.sip.server.IPBXMessage;
import com.belrozo.videobox.util.phone.NumberFormatUtil;

/**
 * A PBX message as shown.
 */
public class PBXMessageSender extends SmsItem<PBXFileItem> {

    private String displayText;

    public static PBXMessageSender fromMessage(IPBXMessage message) {
        PBXMessageSender sender = new PBXMessageSender();
        sender.displayText = message.getText();
        // a message of files alone shows the first file's name
        for (int i = 0; TextUtils.isEmpty(sender.displayText) && i < message.getFileCount(); i++) {
            IPBXFile file = message.getFileAt(i);
            sender.displayText = file == null ? null : file.getFileName();
        }
        sender.direction = message.getDirection();
        sender.readStatus = sender.isFromSelf() || message.getReadStatus() == 1 ? 1 : 2;
        String name = PhoneSearchHelper.getDisplayNameByNumber(message.getFromNumber());
        // Falls back to the formatted number when no contact name is found for it.
        sender.fromName = TextUtils.isEmpty(name) ? NumberFormatUtil.formatNumber(message.getFromNumber()) : name;
        for (int i = 0; i < message.getFileCount(); i++) {
            PBXFileItem item = PBXFileItem.fromFile(message.getFileAt(i), sender.isFromSelf());
            sender.fileItems.add(item);
            if (item.getFileStatus() == 2) {
                // sendStatus stays at its default 0 unless a file failed; one failed file is
                // enough to mark the message failed.
                sender.sendStatus = 2;
            }
        }
        return sender;
    }

    public String getDisplayText() {
        return displayText;
    }

    public String getScreenName() {
        return getFromName();
    }

    public int getReadState() {
        return getReadStatus();
    }

    public boolean isScreenNameHidden() {
        return isContinuous();
    }
}
