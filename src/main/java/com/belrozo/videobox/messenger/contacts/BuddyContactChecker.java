package com.belrozo.videobox.messenger.contacts;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

/**
 * What the messenger allows with a chat session and its contacts.
 */
public class BuddyContactChecker {

    /** Chat is on for the signed-in user. */
    public static boolean isEnabled() {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        return messenger != null && messenger.imChatGetOption() != ZoomMessenger.CHAT_OPTION_CALLS_ONLY;
    }

    /** The session is with a user this user blocked. */
    public static boolean isSessionExcluded(String sessionId) {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        return messenger != null && messenger.blockUserGetAll().contains(sessionId);
    }

    /** The session is with a buddy or group the messenger knows. */
    public static boolean isSessionSupported(String sessionId) {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        return messenger != null && messenger.getSessionById(sessionId) != null;
    }

    private static ZoomGroup group(String groupId) {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        return messenger == null ? null : messenger.getGroupById(groupId);
    }

    /** A buddy's presence shows unless the buddy is external and presence is not shared with external contacts. */
    public static boolean canShowPresence(String jid) {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        ZoomBuddy buddy = messenger == null ? null : messenger.getBuddyWithJID(jid);
        return buddy != null && (!buddy.isExternalUser() || messenger.isShowPresenceToExternalContacts());
    }

    public static boolean isGroupExternalAllowed(String groupId) {
        ZoomGroup group = group(groupId);
        return group != null && group.isExternalUsersAllowed();
    }

    public static boolean isBuddyInGroup(String jid, String groupId) {
        ZoomGroup group = group(groupId);
        return group != null && group.hasBuddy(jid);
    }

    /** A group is left out of the pickers when this user is not (or no longer) a member. */
    public static boolean isGroupFiltered(String groupId) {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        ZoomBuddy myself = messenger == null ? null : messenger.getMyself();
        ZoomGroup group = group(groupId);
        return group == null || myself == null || !group.hasBuddy(myself.getJid());
    }
}
