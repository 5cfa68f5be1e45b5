package com.belrozo.videobox.ptapp.mm;

import com.belrozo.stub.PTEngine;
import com.belrozo.videobox.ptapp.PTAppProtos;

/**
 * The messenger of the signed-in user: the buddies and this user.
 */
public class ZoomMessenger {

    /** A buddy's number matched: 1 a phone number, 2 the PBX extension. */
    private static final int MATCHED_PHONE = 1;
    private static final int MATCHED_EXTENSION = 2;

    public ZoomBuddy getMyself() {
        return PTEngine.userId == null ? null : new ZoomBuddy(PTEngine.userId);
    }

    public ZoomBuddy getBuddyWithJID(String jid) {
        return jid != null && (jid.equals(PTEngine.userId) || PTEngine.buddy(jid) != null) ? new ZoomBuddy(jid) : null;
    }

    /** The buddies that have this number, by extension or phone number. */
    public PTAppProtos.NumberMatchedBuddyItemList getBuddyWithNumber(String number) {
        PTAppProtos.NumberMatchedBuddyItemList.Builder list = PTAppProtos.NumberMatchedBuddyItemList.newBuilder();
        for (PTEngine.Buddy buddy : PTEngine.buddies()) {
            int type = number.equals(buddy.extension) ? MATCHED_EXTENSION
                    : buddy.phoneNumbers.contains(number) ? MATCHED_PHONE : 0;
            if (type != 0) {
                list.addItemList(PTAppProtos.NumberMatchedBuddyItem.newBuilder().setJid(buddy.jid).setMatchedType(type));
            }
        }
        return list.build();
    }

    /** The chat session with a buddy, by the buddy's JID. */
    public ZoomChatSession getSessionById(String sessionId) {
        return PTEngine.buddy(sessionId) == null ? null : new ZoomChatSession(sessionId);
    }
}
