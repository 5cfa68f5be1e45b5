package com.belrozo.videobox.view;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.ptapp.ABContactsCache;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ICloudSIPCallNumber;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.utils.ZmLocaleUtils;
import us.zoom.androidlib.utils.ZmPinyinUtils;
import us.zoom.videomeetings.R;

/**
 * A contact as listed: a messenger buddy, a Zoom Room, an address-book contact (which has no jid), or a contact
 * asked for by email only.
 */
public class IMAddrBookItem implements Serializable {

    private String jid;
    private String screenName;
    private String email, signature, sortKey;
    private int accountStatus;
    private boolean propertyInit, roomDevice, zoomRoom, external, pending, pendingEmail, myNote, sharedGlobalDirectory;
    private boolean imBlockedByIB;
    // not kept when the item is saved with a screen's state
    private transient ICloudSIPCallNumber cloudNumber;
    private transient ABContactsCache.Contact contact;

    private IMAddrBookItem() {
    }

    /** A Zoom Room, as the messenger lists the rooms. */
    public IMAddrBookItem(String jid, String screenName, String phoneNumber, boolean isBuddy, boolean isDesktopOnline,
                          boolean isMobileOnline, String email, boolean isZoomRoom, String sipPhoneNumber,
                          boolean isPZROnline) {
        this.jid = jid;
        this.screenName = screenName;
        this.email = email;
        this.zoomRoom = isZoomRoom;
        this.sipPhoneNumber = sipPhoneNumber;
        this.propertyInit = true;
    }

    public static IMAddrBookItem fromZoomBuddy(ZoomBuddy buddy) {
        if (buddy == null) {
            return null;
        }
        IMAddrBookItem item = new IMAddrBookItem();
        item.jid = buddy.getJid();
        item.screenName = buddy.getScreenName();
        item.email = buddy.getEmail();
        item.signature = buddy.getSignature();
        item.accountStatus = buddy.getAccountStatus();
        item.roomDevice = buddy.getIsRoomDevice();
        item.zoomRoom = buddy.isZoomRoom();
        item.external = buddy.isExternalUser();
        item.pending = buddy.isPending();
        item.imBlockedByIB = buddy.isIMBlockedByIB();
        item.cloudNumber = buddy.getCloudSIPCallNumber();
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        ZoomBuddy myself = messenger == null ? null : messenger.getMyself();
        item.myNote = myself != null && myself.getJid().equals(item.jid);
        item.sharedGlobalDirectory = !item.myNote && (messenger == null || !messenger.isMyContact(item.jid));
        item.propertyInit = true;
        return item;
    }

    public static IMAddrBookItem fromContact(ABContactsCache.Contact contact) {
        IMAddrBookItem item = new IMAddrBookItem();
        item.screenName = contact.displayName;
        item.contact = contact;
        return item;
    }

    /** Someone asked to become a contact by email only, before any buddy is known for it. */
    public static IMAddrBookItem initLocalPendingItemFromEmail(String email) {
        IMAddrBookItem item = new IMAddrBookItem();
        item.email = email;
        item.pendingEmail = true;
        item.propertyInit = true;
        return item;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getEmail() {
        return email;
    }

    public String getSignature() {
        return signature;
    }

    /** 0 active, 1 deactivated, 2 terminated. */
    public int getAccountStatus() {
        return accountStatus;
    }

    /** The key the lists sort by: set, or taken from the screen name. */
    public String getSortKey() {
        return sortKey != null ? sortKey : ZmPinyinUtils.getSortKey(screenName == null ? "" : screenName, ZmLocaleUtils.getLocalDefault());
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public AvatarView.AvatarParams getAvatarParamsBuilder() {
        return new AvatarView.AvatarParams().setNames(screenName, jid);
    }

    /** The PBX number to show: the first direct number or else the extension; the other way round unless directFirst. */
    public String getCloudDefaultPhoneNo(boolean directFirst) {
        if (cloudNumber == null) {
            return null;
        }
        List<String> direct = cloudNumber.getDirectNumber();
        String first = direct == null || direct.isEmpty() ? null : direct.get(0);
        String extension = cloudNumber.getExtension();
        return directFirst ? (first != null ? first : extension) : (extension != null ? extension : first);
    }

    public ABContactsCache.Contact getContact() {
        return contact;
    }

    public boolean isFromPhoneContacts() {
        return contact != null;
    }

    /** Filled from the messenger (or a room list or request); else only a name so far. */
    public boolean isPropertyInit() {
        return propertyInit;
    }

    public boolean getIsRoomDevice() {
        return roomDevice;
    }

    public boolean isZoomRoomContact() {
        return zoomRoom;
    }

    public boolean isExternalUser() {
        return external;
    }

    /** A request to become contacts with this buddy waits for an answer. */
    public boolean isPending() {
        return pending;
    }

    public boolean isPendingEmailBuddy() {
        return pendingEmail;
    }

    /** This user: the chat with oneself is My Notes. */
    public boolean isMyNote() {
        return myNote;
    }

    /** The account's information barriers keep this user from chatting with the contact. */
    public boolean isIMBlockedByIB() {
        return imBlockedByIB;
    }

    /** Known from the company's directory, not a contact of this user. */
    public boolean isSharedGlobalDirectory() {
        return sharedGlobalDirectory;
    }

    private String sipPhoneNumber;

    /** A Zoom Room's SIP number. */
    public String getSipPhoneNumber() {
        return sipPhoneNumber;
    }

    public String getAccountEmail() {
        return email;
    }

    /** 8: a user from the company's directory, not a contact; else 0. */
    public int getContactType() {
        return sharedGlobalDirectory ? 8 : 0;
    }

    /** The kind of contact to show by the number; null for an ordinary one. */
    public String getContactTypeString() {
        return external ? VideoBoxApplication.getNonNullInstance().getString(R.string.zm_lbl_external_contact) : null;
    }

    public ICloudSIPCallNumber getICloudSIPCallNumber() {
        return cloudNumber;
    }

    /** This contact's PBX numbers: the extension, then the direct numbers. */
    public List<String> getPBXNumbers() {
        List<String> numbers = new ArrayList<>();
        if (cloudNumber != null) {
            if (cloudNumber.getExtension() != null) {
                numbers.add(cloudNumber.getExtension());
            }
            if (cloudNumber.getDirectNumber() != null) {
                numbers.addAll(cloudNumber.getDirectNumber());
            }
        }
        return numbers;
    }

    /** The first PBX number that contains the digits typed: the extension first, or else the direct numbers first. */
    public String getMatchedPBXNumber(String filter, boolean extensionFirst) {
        List<String> numbers = getPBXNumbers();
        if (!extensionFirst && cloudNumber != null && cloudNumber.getExtension() != null) {
            numbers.add(numbers.remove(0));
        }
        for (String number : numbers) {
            if (number.contains(filter)) {
                return number;
            }
        }
        return null;
    }

    /** What kind of number is shown (0 the extension, 1 a direct number) and how many numbers there are. */
    public PhoneBean getPhoneBean() {
        boolean extension = cloudNumber != null && cloudNumber.getExtension() != null;
        return new PhoneBean(extension ? 0 : 1, getPBXNumbers().size());
    }

    public static class PhoneBean {
        private final int type, total;

        PhoneBean(int type, int total) {
            this.type = type;
            this.total = total;
        }

        public int getType() {
            return type;
        }

        public int getTotal() {
            return total;
        }
    }
}
