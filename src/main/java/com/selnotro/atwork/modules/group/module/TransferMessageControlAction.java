/*
 * Carries the messages to send and a send mode from the opener to the transfer screen as a
 * Serializable extra. setSendMessageList copies the given list, so later changes to the caller's
 * list do not reach the action.
 */
package com.selnotro.atwork.modules.group.module;

import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the transfer screen sends, and how.
 */
public class TransferMessageControlAction implements Serializable {

    public ArrayList<ChatPostMessage> mSendMessageList = new ArrayList<>();

    public TransferMessageMode mSendMode;

    public void setSendMessageList(List<ChatPostMessage> sendMessageList) {
        mSendMessageList = new ArrayList<>(sendMessageList);
    }

    public void setSendMode(TransferMessageMode sendMode) {
        mSendMode = sendMode;
    }
}
