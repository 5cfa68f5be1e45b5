package com.belrozo.videobox.view.mm;

import android.content.Context;

import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

/**
 * A chat session in a list of recent chats: its buddy's JID or group's id, and when it was last active.
 */
public class SessionListItem {

    private String jid;
    private boolean group;
    private long timeStamp;

    public static SessionListItem create(ZoomChatSession session, ZoomMessenger messenger, Context context) {
        SessionListItem item = new SessionListItem();
        item.jid = session.getSessionId();
        item.group = session.isGroup();
        ZoomMessage last = session.getLastMessage();
        item.timeStamp = last == null ? 0 : last.getStamp();
        return item;
    }

    public String getJid() {
        return jid;
    }

    public boolean isGroup() {
        return group;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
