/*
 * Resolves phone numbers to display names by combining an IM buddy match (NumberMatchedBuddyItem)
 * with an address-book contact from ABContactsCache. Valid results are memoized per number.
 * numberCache maps a number to its SearchResult, and numbersByJid indexes those cached numbers by
 * buddy jid, so a buddy update can evict just that buddy's entries. Listeners on the contacts
 * cache and the messenger UI evict entries and then pass the affected numbers to
 * NumberCacheListener subscribers. The static search methods never touch either map; only
 * getDisplayNameWithCache, getSearchResultWithCache and putCache fill them.
 */
package com.belrozo.videobox.sip;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.util.phone.NumberFormatUtil;
import com.belrozo.videobox.ptapp.ABContactsCache;
import com.belrozo.videobox.ptapp.ABContactsCache.Contact;
import com.belrozo.videobox.ptapp.ABContactsCache.IABContactsCacheListener;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos.NumberMatchedBuddyItem;
import com.belrozo.videobox.ptapp.PTAppProtos.NumberMatchedBuddyItemList;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.ptapp.ZoomMessengerUI.SimpleZoomMessengerUIListener;
import com.belrozo.videobox.ptapp.mm.ICloudSIPCallNumber;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.sip.server.CmmSIPCallManager;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmCollectionsUtils;
import us.zoom.androidlib.utils.ZmCountryRegionUtils;
import us.zoom.androidlib.utils.ZmStringUtils;

public final class PhoneSearchHelper {

    private static final String TAG = "ZMPhoneSearchHelper";

    /**
     * Built eagerly when the class loads, so the listener registration in the constructor happens
     * once, on first use of the class.
     */
    private final static PhoneSearchHelper INSTANCE = new PhoneSearchHelper();

    /**
     * Keys are the numbers exactly as callers passed them, possibly including an '@' suffix. The
     * cached SearchResult holds the number with that suffix stripped.
     */
    private HashMap<String, SearchResult> numberCache = new HashMap<>();

    // key - jid
    // key value - number
    private HashMap<String, HashSet<String>> numbersByJid = new HashMap<>();

    /**
     * Subscribers for notifyNumberCacheUpdated. Every entry must be a NumberCacheListener, because
     * notification casts each entry to that type.
     */
    private ListenerList listeners = new ListenerList();


    /**
     * Runs on every address-book refresh. Cached results that carry a contact are dropped, while
     * results matched only through an IM buddy stay cached. The numbers collected for notification
     * are SearchResult.getNumber values, which have any '@' suffix removed.
     */
    private IABContactsCacheListener contactsCacheListener = new IABContactsCacheListener() {
        @Override
        public final void onContactsCacheUpdated() {
            ZMLog.i(TAG, "[onContactsCacheUpdated]");
            Set<String> cachedPhoneNumbers = new HashSet<>();
            // Keys are copied first because removing from numberCache while iterating its keySet
            // would throw ConcurrentModificationException.
            ArrayList<String> keys = new ArrayList<>(numberCache.keySet());
            for (String key : keys) {
                SearchResult result = numberCache.get(key);
                if (result.getContact() != null) {
                    numberCache.remove(key);
                    cachedPhoneNumbers.add(result.getNumber());
                }
            }
            // Numbers reported by getNewPhoneNos join the set even when they had no cache entry,
            // so subscribers are told about them too.
            List<String> phoneNos = ABContactsCache.getInstance().getNewPhoneNos();
            if (phoneNos != null && !phoneNos.isEmpty()) {
                cachedPhoneNumbers.addAll(phoneNos);
            }
            notifyNumberCacheUpdated(cachedPhoneNumbers);
        }
    };

    /**
     * Both callbacks evict every cached number indexed under the updated jid and notify
     * subscribers with that same set. The next cached lookup then searches again and picks up the
     * new buddy info.
     */
    private SimpleZoomMessengerUIListener messengerUiListener = new SimpleZoomMessengerUIListener() {
        @Override
        public final void onIndicateBuddyInfoUpdated(String buddyJid) {
            super.onIndicateBuddyInfoUpdated(buddyJid);
            // remove reads the jid's index entry and drops it in one step.
            HashSet<String> numbers = numbersByJid.remove(buddyJid);
            if (!ZmCollectionsUtils.isCollectionEmpty(numbers)) {
                for (String number : numbers) {
                    numberCache.remove(number);
                }
                notifyNumberCacheUpdated(numbers);
            }
        }

        @Override
        public final void onIndicateInfoUpdatedWithJID(String jid) {
            super.onIndicateInfoUpdatedWithJID(jid);
            // Unlike the callback above, this one removes the jid's index entry only when its set
            // holds numbers, so an empty set stays mapped.
            HashSet<String> numbers = numbersByJid.get(jid);
            if (!ZmCollectionsUtils.isCollectionEmpty(numbers)) {
                numbersByJid.remove(jid);
                for (String number : numbers) {
                    numberCache.remove(number);
                }
                notifyNumberCacheUpdated(numbers);
            }
        }
    };

    private PhoneSearchHelper() {
        registerListeners();
    }

    /**
     * Listeners are compared by reference. An object that is already registered is removed before
     * being added again, so repeated calls leave a single registration. A null listener is
     * ignored.
     */
    public final void addListener(@Nullable NumberCacheListener listener) {
        if (listener == null) {
            return;
        }
        IListener[] listeners1 = listeners.getAll();
        for (int i = 0; i < listeners1.length; i++) {
            if (listeners1[i] == listener) {
                removeListener((NumberCacheListener) listeners1[i]);
            }
        }
        listeners.add(listener);
    }

    public final void removeListener(@Nullable NumberCacheListener listener) {
        listeners.remove(listener);
    }

    public static PhoneSearchHelper getInstance() {
        return INSTANCE;
    }

    private void registerListeners() {
        ABContactsCache.getInstance().addListener(contactsCacheListener);
        ZoomMessengerUI.getInstance().addListener(messengerUiListener);
    }

    /**
     * Receives the numbers whose cached result was dropped or may now resolve differently. Within
     * one notification, every listener gets the same Set object.
     */
    public interface NumberCacheListener extends IListener {

        void onNumberCacheUpdated(Set<String> numbers);
    }

    /**
     * An empty set produces only the log line. Otherwise listeners are called synchronously on the
     * caller's thread, in the order ListenerList.getAll returns them.
     */
    private void notifyNumberCacheUpdated(Set<String> numbers) {
        ZMLog.i(TAG, "[notifyNumberCacheUpdated]number size:%s",
            numbers != null ? numbers.size() : 0);
        if (ZmCollectionsUtils.isCollectionEmpty(numbers)) {
            return;
        }
        IListener[] nlistener = listeners.getAll();
        if (nlistener != null) {
            for (IListener listener : nlistener) {
                ((NumberCacheListener)listener).onNumberCacheUpdated(numbers);
            }
        }
    }

    /**
     * With skipCache=true, a cached hit is still returned but a miss is never searched, so an
     * uncached number yields null. On a miss with skipCache=false, a valid result is cached, and
     * if it has a buddy item, the number is also indexed under the buddy's jid. Example: the first
     * call for "1001", matching buddy jid "j1", stores numberCache["1001"] and
     * numbersByJid["j1"]={"1001"}, and a second call skips the search. The name itself is
     * recomputed from the result on every call.
     */
    @Nullable
    public final String getDisplayNameWithCache(String number, boolean skipCache) {
        ZMLog.i(TAG, "[getDisplayNameWithCache] %s,%b", number, skipCache);
        SearchResult result;
        if (TextUtils.isEmpty(number)) {
            result = null;
        } else {
            result = numberCache.get(number);
            // Failed searches are not cached, so a number with no match is searched again on every
            // call.
            if (!skipCache && result == null) {
                result = searchByNumber(number);
                if (result != null && result.isValid()) {
                    NumberMatchedBuddyItem buddyItem = result.getBuddyItem();
                    if (buddyItem != null) {
                        HashSet<String> numbers = numbersByJid.get(buddyItem.getJid());
                        if (numbers == null) {
                            numbers = new HashSet<>();
                            numbersByJid.put(buddyItem.getJid(), numbers);
                        }
                        numbers.add(number);
                    }
                    numberCache.put(number, result);
                }
            }
        }
        if (result == null) {
            return null;
        } else {
            String displayName = result.getDisplayName();
            return displayName;
        }
    }

    /**
     * Performs the same lookup and caching as getDisplayNameWithCache but returns the whole
     * SearchResult. With skipCache=true it returns the cached value or null and never searches.
     */
    @Nullable
    private SearchResult getSearchResultWithCache(String number, boolean skipCache) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        SearchResult result = numberCache.get(number);
        if (skipCache || result != null) {
            return result;
        }
        result = searchByNumber(number);
        if (result != null && result.isValid()) {
            NumberMatchedBuddyItem buddyItem = result.getBuddyItem();
            if (buddyItem != null) {
                HashSet<String> numbers = numbersByJid.get(buddyItem.getJid());
                if (numbers == null) {
                    numbers = new HashSet<>();
                    numbersByJid.put(buddyItem.getJid(), numbers);
                }
                numbers.add(number);
            }
            numberCache.put(number, result);
        }

        return result;
    }

    /**
     * Stores the given result without checking isValid. The result must not be null, because its
     * buddy item is read first. Adding the same number twice to a jid's set has no effect, since
     * the set is a HashSet.
     */
    private void putCache(String number, SearchResult result) {
        NumberMatchedBuddyItem buddyItem = result.getBuddyItem();
        if (buddyItem != null) {
            HashSet<String> numbers = numbersByJid.get(buddyItem.getJid());
            if (numbers == null) {
                numbers = new HashSet<>();
                numbersByJid.put(buddyItem.getJid(), numbers);
            }
            numbers.add(number);
        }
        numberCache.put(number, result);
    }

    /**
     * Uncached lookup that returns "" for an empty number. When nothing matches, the null name is
     * passed through ZmStringUtils.safeString before it is returned.
     */
    @NonNull
    public static String getDisplayNameByNumber(@Nullable String number) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        SearchResult result = searchByNumber(number);
        String ret = ZmStringUtils.safeString(result != null ? result.getDisplayName() : null);
        return ret;
    }

    /**
     * Before any lookup, strips everything from the first '@' onward (for example "1001@host"
     * becomes "1001"), so the result and both lookups use the bare number. Returns null for an
     * empty number or when neither lookup matched.
     */
    @Nullable
    public static SearchResult searchByNumber(@Nullable String number) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        ZMLog.i(TAG, "[searchByNumber] number:%s", number);
        int pos = number.indexOf("@");
        if (pos >= 0) {
            number = number.substring(0, pos);
        }
        SearchResult result = new SearchResult(number);
        boolean isVanumber = NumberFormatUtil.isFormatted(number);
        // For numbers NumberFormatUtil does not treat as formatted, both lookups always run, so a
        // result may hold a buddy item and a contact together. In that case getDisplayName prefers
        // the buddy's screen name.
        if (!isVanumber) {
            result.setBuddyItem(searchZoomBuddyByNumber(number));
            Contact contact = getContactFromPabByNumber(number);
            result.setContact(contact);
        } else {
            // look in the address book first, fall back to the IM search
            Contact contact = getContactFromPabByNumber(number);
            result.setContact(contact);
            if (contact == null) {
                result.setBuddyItem(searchZoomBuddyByNumber(number));
            }
        }

        return result.isValid() ? result : null;
    }

    /**
     * Pairs a number with at most one IM buddy match and one address-book contact; either one
     * makes the result valid.
     */
    public static final class SearchResult {

        private NumberMatchedBuddyItem buddyItem;
        private Contact contact;
        private String number;

        public SearchResult(String number) {
            this.number = number;
        }

        /**
         * Valid when a buddy item exists, or otherwise when the contact is neither null nor
         * Contact.invalidInstance(). Example: no buddy item plus Contact.invalidInstance() gives
         * false, while any buddy item gives true whatever the contact.
         */
        public final boolean isValid() {
            if (buddyItem == null) {
                if (contact == null || contact == Contact.invalidInstance()) {
                    return false;
                }
            }

            return true;
        }

        public final NumberMatchedBuddyItem getBuddyItem() {
            return buddyItem;
        }

        /**
         * After clearing, validity depends on the contact alone.
         */
        public final void clearBuddyItem() {
            buddyItem = null;
        }

        public final void setBuddyItem(NumberMatchedBuddyItem buddyItem) {
            this.buddyItem = buddyItem;
        }

        public final String getNumber() {
            return number;
        }

        private void setNumber(String number) {
            this.number = number;
        }

        public final Contact getContact() {
            return contact;
        }

        public final void setContact(Contact contact) {
            this.contact = contact;
        }

        public final int getMatchType() {
            // 1 when the buddy item matched with type 2 or 4, otherwise 2
            if (buddyItem != null) {
                int matchedType = buddyItem.getMatchedType();
                if (matchedType != 2 && matchedType != 4) {
                    return 2;
                }
                return 1;
            }
            return 2;
        }

        /**
         * Resolved through the messenger on every call rather than stored. Returns null when there
         * is no buddy item, the jid is empty, or the messenger is unavailable.
         */
        @Nullable
        public final ZoomBuddy getBuddy() {
            if (buddyItem == null) {
                return null;
            }
            String jid = buddyItem.getJid();
            if (TextUtils.isEmpty(jid)) {
                return null;
            }
            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            if (zoomMessenger == null) {
                return null;
            }
            return zoomMessenger.getBuddyWithJID(jid);
        }

        /**
         * Returns the buddy's trimmed screen name if it is non-empty, then the contact's trimmed
         * display name, and otherwise null. Example: screen name "  Ann " gives "Ann", while an
         * empty screen name falls through to the contact.
         */
        @Nullable
        public final String getDisplayName() {
            if (buddyItem != null) {
                ZoomBuddy buddy = getBuddy();
                if (buddy != null) {
                    String displayName = buddy.getScreenName();
                    if (!TextUtils.isEmpty(displayName)) {
                        return displayName.trim();
                    }
                }
            }

            if (contact != null && !ZmStringUtils.isEmptyOrNull(contact.displayName)) {
                return contact.displayName.trim();
            }

            return null;
        }
    }

    /**
     * Address-book-only name lookup. Returns the first contact's display name for the number,
     * trimmed, or null when the contact or its name is missing.
     */
    @Nullable
    private static String getDisplayNameFromPabByNumber(String number) {
        final String TAG = "ZMPhoneSearchHelper";
        ZMLog.i(TAG, "[getDisplayNameFromPABByNumber] number:%s", number);
        Contact contact = getContactFromPabByNumber(number);

        String displayName = null;
        if (contact != null && !ZmStringUtils.isEmptyOrNull(contact.displayName)) {
            ZMLog.i(TAG, "[getDisplayNameFromPABByNumber] contact.hasPhoneNumber(%s),displayName:%s",
                    number, contact.displayName);
            displayName = contact.displayName.trim();
        }

        return displayName;
    }

    /**
     * Numbers that NumberFormatUtil does not report as formatted are formatted first, using the
     * ISO country code taken from the application instance, before the address book is queried.
     * The contact is returned even when its display name is empty; only the log line differs.
     */
    @Nullable
    private static Contact getContactFromPabByNumber(String number) {
        final String TAG = "ZMPhoneSearchHelper";
        ZMLog.i(TAG, "[getContactFromPABByNumber] number:%s", number);
        String phnum = number;
        if (!NumberFormatUtil.isFormatted(phnum)) {
            phnum = NumberFormatUtil.formatNumber(phnum,
                    ZmCountryRegionUtils.getIsoCountryCode(VideoBoxApplication.getNonNullInstance()), "");
        }
        Contact contact = ABContactsCache.getInstance().getFirstContactByPhoneNumber(phnum);
        if (contact != null && !ZmStringUtils.isEmptyOrNull(contact.displayName)) {
            ZMLog.i(TAG, "[getContactFromPABByNumber] number:%s,displayName:%s", phnum, contact.displayName);
        } else {
            ZMLog.i(TAG, "[getContactFromPABByNumber] number:%s,No contact", phnum);
        }
        return contact;
    }

    @Nullable
    private static String getDisplayNameFromImContactByNumber(String number) {
        final String TAG = "ZMPhoneSearchHelper";
        ZMLog.i(TAG, "[getDisplayNameFromIMContactByNumber] number:%s", number);
        getZoomBuddyByNumber(number);
        return null;
    }

    /**
     * A valid search result yields an item from the live buddy when one resolves, and otherwise
     * from the contact. With no search result, the signed-in user's own cloud SIP numbers are
     * checked, so the user's own extension, company number or a direct number still produces an
     * item. Returns null for an empty number or when nothing matches.
     */
    @Nullable
    public static IMAddrBookItem getImAddrBookItemByNumber(String phoneNumber) {
        final String TAG = "ZMPhoneSearchHelper";
        ZMLog.i(TAG, "[getIMAddrBookItemByNumber] phoneNumber:%s", phoneNumber);
        if (TextUtils.isEmpty(phoneNumber)) {
            return null;
        }
        SearchResult searchResult = searchByNumber(phoneNumber);
        IMAddrBookItem addrBookItem = null;
        if (searchResult == null) {
            // 搜索不到的，直接判断用户自己是否匹配这个号码
            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            ZoomBuddy meBuddy = null;
            if (zoomMessenger != null) {
                meBuddy = zoomMessenger.getMyself();
                if (meBuddy != null) {
                    ICloudSIPCallNumber callNumber = meBuddy.getCloudSIPCallNumber();
                    if (callNumber != null) {
                        // The empty branches are the match cases: meBuddy keeps its value, while
                        // every non-matching path sets it to null. These are the same checks, in
                        // the same order, as getMyselfIfMatches.
                        if (ZmStringUtils.isSameStringForNotAllowNull(phoneNumber,
                                callNumber.getExtension())) {
                            // 分机号是否匹配
                        } else if (ZmStringUtils.isSameStringForNotAllowNull(phoneNumber,
                                callNumber.getCompanyNumber())) {
                            // Company号码是否匹配
                        } else if (callNumber.getDirectNumber() != null) {
                            // Set once any direct number equals phoneNumber; the loop stops at the
                            // first match.
                            boolean phNoMatched = false;
                            for (String phno : callNumber.getDirectNumber()) {
                                if (ZmStringUtils.isSameStringForNotAllowNull(phoneNumber, phno)) {
                                    // 直拔号码是否匹配
                                    phNoMatched = true;
                                    break;
                                }
                            }
                            if (!phNoMatched) {
                                meBuddy = null;
                            }
                        } else {
                            meBuddy = null;
                        }
                    } else {
                        meBuddy = null;
                    }
                }
            }
            if (meBuddy != null) {
                addrBookItem = IMAddrBookItem.fromZoomBuddy(meBuddy);
            }
            return addrBookItem;
        }
        if (!searchResult.isValid()) {
            return null;
        }
        // 有效的，取出对应的Buddy或者contact的信息
        ZoomBuddy zoomBuddy = searchResult.getBuddy();
        // A live buddy takes priority over the contact. A buddy item whose jid no longer resolves
        // falls through to the contact.
        if (zoomBuddy != null) {
            addrBookItem = IMAddrBookItem.fromZoomBuddy(zoomBuddy);
        } else {
            Contact contact = searchResult.getContact();
            if (contact != null){
                addrBookItem = IMAddrBookItem.fromContact(contact);
            }
        }

        return addrBookItem;
    }

    /**
     * Returns null for an empty number, when no buddy item matched, or when the messenger is
     * unavailable. Otherwise the buddy is looked up by the matched item's jid.
     */
    @Nullable
    public static ZoomBuddy getZoomBuddyByNumber(String peerNumber) {
        final String TAG = "ZMPhoneSearchHelper";
        ZMLog.i(TAG, "[getZoomBuddyByNumber], peerNumber:%s", peerNumber);
        NumberMatchedBuddyItem buddyItem = ZmStringUtils.isEmptyOrNull(peerNumber) ? null
                : searchZoomBuddyByNumber(peerNumber);
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        return buddyItem == null || zoomMessenger == null ? null : zoomMessenger.getBuddyWithJID(buddyItem.getJid());
    }

    /**
     * Queries the messenger with the number stripped of any '@' suffix and returns the first
     * non-null item in the list. Later items are only logged; for example, the items [null, A, B]
     * give A. Returns null for an empty number or when the messenger is unavailable.
     */
    @Nullable
    private static NumberMatchedBuddyItem searchZoomBuddyByNumber(String peerNumber) {
        final String TAG = "ZMPhoneSearchHelper";
        ZMLog.i(TAG, "[searchZoomBuddyByNumber], peerNumber:%s", peerNumber);
        ZoomMessenger zoomMessenger;
        NumberMatchedBuddyItem selectedItem = null;
        if (!(ZmStringUtils.isEmptyOrNull(peerNumber))) {
            int pos = peerNumber.indexOf("@");
            if (pos < 0) {
                // ignore
            } else {
                peerNumber = peerNumber.substring(0, pos);
            }
            CmmSIPCallManager.getInstance();
            //Try to find contact in Zoom IM
            zoomMessenger = PTApp.getInstance().getZoomMessenger();
            if (zoomMessenger != null) {
                NumberMatchedBuddyItemList buddyItemList = zoomMessenger.getBuddyWithNumber(peerNumber);
                if (buddyItemList != null && buddyItemList.getItemListCount() > 0) {
                    int count = buddyItemList.getItemListCount();
                    for (int i = 0; i < count; i++) {
                        NumberMatchedBuddyItem buddyItem = buddyItemList.getItemList(i);
                        if (buddyItem == null) {
                            continue;
                        }
                        ZMLog.i(TAG, "[searchZoomBuddyByNumber],i:%d, jid:%s, type:%d",
                                i, buddyItem.getJid(), buddyItem.getMatchedType());
                        // After the first pick, the loop keeps running only to log the remaining
                        // items.
                        if (selectedItem == null) {
                            selectedItem = buddyItem;
                        }
                    }
                }
                ZMLog.i(TAG, "[searchZoomBuddyByNumber], peerNumber:%s, selectedItem:%s", peerNumber,
                        selectedItem == null ? "no NumberMatchedBuddyItem" : selectedItem.getJid());
            }
        }
        return selectedItem;
    }

    /**
     * Checks the signed-in user's extension, then the company number, then each direct number, and
     * returns the user's own buddy on the first match. Otherwise returns null, including when the
     * messenger, the user, or the call number object is missing.
     */
    @Nullable
    private static ZoomBuddy getMyselfIfMatches(String peerNumber) {
        // 检测是不是自己的号码，是的话直接返回自己
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) return null;
        ZoomBuddy meBuddy = zoomMessenger.getMyself();
        if (meBuddy == null)  return null;
        ICloudSIPCallNumber callNumber = meBuddy.getCloudSIPCallNumber();
        if (callNumber == null) return null;
        if (ZmStringUtils.isSameStringForNotAllowNull(peerNumber, callNumber.getExtension())) {
           return meBuddy;
        } else if (ZmStringUtils.isSameStringForNotAllowNull(peerNumber, callNumber.getCompanyNumber())) {
           return meBuddy;
        } else if (callNumber.getDirectNumber() != null) {
            boolean phNoMatched = false;
            for (String phno : callNumber.getDirectNumber()) {
                if (ZmStringUtils.isSameStringForNotAllowNull(peerNumber, phno)) {
                    phNoMatched = true;
                    break;
                }
            }
            if (phNoMatched) {
                return meBuddy;
            } else {
                return null;
            }
        }

        return null;
    }
}
