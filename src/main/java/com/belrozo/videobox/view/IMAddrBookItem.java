package com.belrozo.videobox.view;

import com.belrozo.videobox.ptapp.ABContactsCache;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;

/**
 * A contact as listed: a messenger buddy, or an address-book contact (which has no jid).
 */
public class IMAddrBookItem {

    private String jid;
    private String screenName;

    public static IMAddrBookItem fromZoomBuddy(ZoomBuddy buddy) {
        IMAddrBookItem item = new IMAddrBookItem();
        item.jid = buddy.getJid();
        item.screenName = buddy.getScreenName();
        return item;
    }

    public static IMAddrBookItem fromContact(ABContactsCache.Contact contact) {
        IMAddrBookItem item = new IMAddrBookItem();
        item.screenName = contact.displayName;
        return item;
    }

    public String getJid() {
        return jid;
    }

    public String getScreenName() {
        return screenName;
    }
}
