package com.belrozo.videobox.ptapp.mm;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.view.IMAddrBookItem;

/**
 * This user's buddies as list items, read from the messenger when asked.
 */
public class ZMBuddySyncInstance {

    private static final ZMBuddySyncInstance instance = new ZMBuddySyncInstance();

    public static ZMBuddySyncInstance getInsatance() {
        return instance;
    }

    /** The contact with this JID; null for anyone else. */
    public IMAddrBookItem getBuddyByJid(String jid) {
        return getBuddyByJid(jid, false);
    }

    /** The buddy with this JID: a contact, or with includeNonContacts any buddy the messenger knows. */
    public IMAddrBookItem getBuddyByJid(String jid, boolean includeNonContacts) {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        if (messenger == null || !includeNonContacts && !messenger.isMyContact(jid)) {
            return null;
        }
        return IMAddrBookItem.fromZoomBuddy(messenger.getBuddyWithJID(jid));
    }
}
