package com.belrozo.videobox.ptapp.mm;

import com.belrozo.stub.PTEngine;
import com.belrozo.videobox.ptapp.PTAppProtos;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The messenger of the signed-in user: this user, the buddies, groups, chat sessions and contact requests.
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

    /** The chat session with a buddy or a group, by the buddy's JID or the group's id. */
    public ZoomChatSession getSessionById(String sessionId) {
        return PTEngine.buddy(sessionId) == null && PTEngine.group(sessionId) == null ? null : new ZoomChatSession(sessionId);
    }

    /** A session that has been chatted in. */
    public ZoomChatSession findSessionById(String sessionId) {
        return PTEngine.sessionIds().contains(sessionId) ? new ZoomChatSession(sessionId) : null;
    }

    /** The sessions that have been chatted in, oldest first. */
    public int getChatSessionCount() {
        return PTEngine.sessionIds().size();
    }

    public ZoomChatSession getSessionAt(int index) {
        List<String> ids = PTEngine.sessionIds();
        return index < 0 || index >= ids.size() ? null : new ZoomChatSession(ids.get(index));
    }

    public int getGroupCount() {
        return PTEngine.groups().size();
    }

    public ZoomGroup getGroupAt(int index) {
        List<PTEngine.Group> groups = PTEngine.groups();
        return index < 0 || index >= groups.size() ? null : new ZoomGroup(groups.get(index));
    }

    public ZoomGroup getGroupById(String groupId) {
        PTEngine.Group group = PTEngine.group(groupId);
        return group == null ? null : new ZoomGroup(group);
    }

    /** The group's information is current in the engine; false for an unknown group. */
    public boolean refreshGroupInfo(String groupId) {
        return PTEngine.group(groupId) != null;
    }

    /** The buddies that are Zoom Rooms, with their presence. */
    public PTAppProtos.AllBuddyInfo getAllRooms() {
        PTAppProtos.AllBuddyInfo.Builder rooms = PTAppProtos.AllBuddyInfo.newBuilder();
        for (PTEngine.Buddy buddy : PTEngine.buddies()) {
            if (buddy.zoomRoom) {
                rooms.addJids(buddy.jid).addScreenName(nonNull(buddy.screenName))
                        .addPhoneNumber(buddy.phoneNumbers.isEmpty() ? "" : buddy.phoneNumbers.get(0))
                        .addIsBuddy(buddy.contact).addIsDesktopOnLine(buddy.online).addIsMobileOnLine(false)
                        .addEmail(nonNull(buddy.email)).addIsZoomRoom(true).addSipPhoneNumber(nonNull(buddy.extension))
                        .addIsPZROnLine(false);
            }
        }
        return rooms.build();
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }

    public boolean isMyContact(String jid) {
        PTEngine.Buddy buddy = PTEngine.buddy(jid);
        return buddy != null && buddy.contact;
    }

    /** Asks for the buddies' presence; it comes as their info events. */
    public boolean getBuddiesPresence(List<String> jids, boolean subscribe) {
        PTEngine.refreshBuddies(jids);
        return true;
    }

    /** Asks for a buddy's profile; it comes as its info event. */
    public boolean refreshBuddyVCard(String jid, boolean force) {
        return refreshBuddyVCards(Collections.singletonList(jid));
    }

    public boolean refreshBuddyVCards(List<String> jids) {
        PTEngine.refreshBuddies(jids);
        return true;
    }

    /** Some of this user's contact groups are too large for presence to be pushed; it must be asked for. */
    public boolean isAnyBuddyGroupLarge() {
        return PTEngine.largeBuddyGroup;
    }

    public boolean isConnectionGood() {
        return PTEngine.connectionGood;
    }

    public boolean isShowPresenceToExternalContacts() {
        return PTEngine.showPresenceToExternalContacts;
    }

    /** This user's E2E option; 0 off. */
    public int e2eGetMyOption() {
        return PTEngine.myE2EOption;
    }

    /** The account's chat option: 0 chat, 2 calls only. */
    /** imChatGetOption: chat is off, the messenger serves calls only. */
    public static final int CHAT_OPTION_CALLS_ONLY = PTEngine.CHAT_CALLS_ONLY;

    public int imChatGetOption() {
        return PTEngine.imChatOption;
    }

    public List<String> blockUserGetAll() {
        return PTEngine.blocked();
    }

    public List<String> starSessionGetAll() {
        return PTEngine.starred();
    }

    public boolean isStarSession(String sessionId) {
        return PTEngine.starred().contains(sessionId);
    }

    /** Stars or unstars a session; false for an unknown buddy or group. */
    public boolean starSessionSetStar(String sessionId, boolean star) {
        return PTEngine.star(sessionId, star);
    }

    public int getSubscribeRequestCount() {
        return PTEngine.requests().size();
    }

    public ZoomSubscribeRequest getSubscribeRequestAt(int index) {
        List<PTEngine.Request> requests = PTEngine.requests();
        return index < 0 || index >= requests.size() ? null : new ZoomSubscribeRequest(requests.get(index));
    }

    public int getUnreadRequestCount() {
        int unread = 0;
        for (PTEngine.Request request : PTEngine.requests()) {
            unread += request.read ? 0 : 1;
        }
        return unread;
    }

    /** Marks the requests read here. */
    public boolean setAllRequestAsReaded() {
        PTEngine.markRequestsRead();
        return true;
    }

    /** Tells the server the requests were read; false when it cannot be reached. */
    public boolean syncAllSubScribeReqAsReaded() {
        if (PTEngine.connectionGood) {
            PTEngine.markRequestsRead();
        }
        return PTEngine.connectionGood;
    }

    /** Accepts or declines the pending request of this JID; accepted, the buddy becomes a contact. False when none. */
    public boolean ackBuddySubscribe(String jid, boolean accept) {
        return PTEngine.answerRequest(jid, accept);
    }

    /** Searches the company's directory by name or email; when done, onSearchBuddyByKey, and getBuddySearchData holds it. */
    public boolean searchBuddyByKey(String key) {
        PTEngine.searchDirectory(key);
        return true;
    }

    /** The last search of the directory; null before any. */
    public ZoomBuddySearchData getBuddySearchData() {
        return PTEngine.directoryKey == null ? null : new ZoomBuddySearchData(PTEngine.directoryKey, PTEngine.directoryResult);
    }

    /** Whether this user's messages can be encrypted to be sent: 0 yes, 2 after signing in with SSO, else no. */
    public int e2eGetCanSendMessageCipher() {
        return PTEngine.e2eSendCipher;
    }

    public static final int PRESENCE_AVAILABLE = 3;

    /** The signed-in user is available. */
    public int getMyPresence() {
        return PTEngine.isSignedIn() ? PRESENCE_AVAILABLE : 0;
    }

    public int getMyPresenceStatus() {
        return 0;
    }

    /** The buddies that have a PBX extension, Zoom Rooms aside. */
    public List<String> getPBXBuddyJids() {
        List<String> jids = new ArrayList<>();
        for (PTEngine.Buddy buddy : PTEngine.buddies()) {
            if (!buddy.zoomRoom && buddy.extension != null) {
                jids.add(buddy.jid);
            }
        }
        return jids;
    }
}
