/*
 * Wraps one engine Q&A item as an answer, and each getter reads the item's field at the time of
 * the call rather than keeping a copy.
 */
package com.belrozo.videobox.confapp.qa;

import com.belrozo.stub.ConfEngine;

import us.zoom.sdk.IQAItemStatus;

/**
 * An answer of the Q&A channel.
 */
public class ZoomQAAnswer {

    private final ConfEngine.QAItem mItem;

    ZoomQAAnswer(ConfEngine.QAItem item) {
        mItem = item;
    }

    public String getItemID() {
        return mItem.id;
    }

    public String getQuestionID() {
        return mItem.questionId;
    }

    /** Sent when this user sent it, else received. */
    public int getState() {
        // With no current user, the answer counts as received. It is Sent only when this user's
        // JID equals the item's sender JID.
        ConfEngine.User me = ZoomQAComponent.myself();
        return me != null && me.jid.equals(mItem.senderJid) ? IQAItemStatus.IQAItemStatus_Sent : IQAItemStatus.IQAItemStatus_Received;
    }

    public long getTimeStamp() {
        return mItem.time;
    }

    public String getText() {
        return mItem.text;
    }

    public String getSenderJID() {
        return mItem.senderJid;
    }

    public boolean isPrivate() {
        return mItem.isPrivate;
    }

    public boolean isLiveAnswer() {
        return mItem.live;
    }
}
