package com.belrozo.videobox.view.sip.sms;

import java.util.ArrayList;
import java.util.List;

/**
 * An SMS message as a bubble shows it: who sent it, its read and send status, and its files.
 */
public class SmsItem<F extends FileItem> {

    protected String fromName;
    /** 1 sent by me, 2 received. */
    protected int direction;
    /** 1 read, 2 unread. */
    protected int readStatus;
    /** 0 sent, 2 failed. */
    protected int sendStatus;
    protected boolean continuous;
    protected final List<F> fileItems = new ArrayList<>();

    public String getFromName() {
        return fromName;
    }

    public int getDirection() {
        return direction;
    }

    public boolean isFromSelf() {
        return direction == 1;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    /** Follows a message of the same sender, so the bubble shows no name. */
    public boolean isContinuous() {
        return continuous;
    }

    public void setContinuous(boolean continuous) {
        this.continuous = continuous;
    }

    public List<F> getFileItems() {
        return fileItems;
    }
}
