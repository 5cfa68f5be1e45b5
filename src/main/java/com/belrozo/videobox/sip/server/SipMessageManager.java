/*
 * Fronts the PBX messaging engine reached through PTApp's SIP call API: most static methods fetch
 * IPBXMessageAPI or its data API afresh on every call and answer null, 0 or false when either is
 * absent, so callers can use them before the SIP API exists. Session lookups, sending, unread
 * counts and local change notices pass straight through to those APIs or to
 * IPBXMessageEventSinkUI. The lazily made singleton registers one event listener, which relays
 * message, session and sync events as total-unread-count changes and raises a delayed notification
 * for new incoming unread messages.
 */
package com.belrozo.videobox.sip.server;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.sip.PBXUtil;
import com.belrozo.videobox.util.phone.NumberFormatUtil;
import com.belrozo.videobox.view.sip.sms.PBXMessageSender;
import com.belrozo.videobox.view.sip.sms.SmsSessionData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import us.zoom.androidlib.utils.ZmCollectionsUtils;
import us.zoom.androidlib.utils.ZmStringUtils;

public class SipMessageManager {
    private static final String TAG = "CmmSIPMessageManager";
    /**
     * Set lazily under the class lock in getInstance.
     */
    private static SipMessageManager instance;
    /**
     * Bound to the main looper, so the delayed new-message check runs on the main thread whatever
     * thread delivered the event.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Every override first calls the adapter's own handler; all but the new-message one then only
     * tell the sink that the total unread count may have changed, so counters refresh after syncs,
     * reads, updates and deletions.
     */
    private IPBXMessageEventSinkUI.IPBXMessageEventListener listener = new IPBXMessageEventSinkUI.IPBXMessageEventListenerAdapter() {
        @Override
        public final void onNewMessageReceived(final String sessionId, final String messageId) {
            super.onNewMessageReceived(sessionId, messageId);
            // Notify about the new message after a short delay unless a subscriber handled it.
            SipMessageManager.this.mainHandler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    SipMessageManager.getInstance();
                    // Session and message are looked up only after the 1500 ms delay, so a message
                    // or session that is gone by then produces no notification.
                    IPBXMessageSession session = SipMessageManager.getSession(sessionId);
                    if (session != null) {
                        IPBXMessage message = session.getMessageById(messageId);
                        // Evaluated left to right, so OnNotifySubscribeRequest is only asked once
                        // the message passes the direction and read-status tests against 1.
                        if (message != null && message.getDirection() != 1 && message.getReadStatus() != 1 && !IPBXMessageEventSinkUI.getInstance().OnNotifySubscribeRequest(sessionId, messageId)) {
                            String text = PBXMessageSender.fromMessage(message).getDisplayText();
                            // Messages whose display text is empty or null raise no notification.
                            if (!TextUtils.isEmpty(text)) {
                                SipNotificationHelper.showMessageNotification(VideoBoxApplication.getNonNullInstance(), sessionId, text, null);
                            }
                        }
                    }
                }
            }, 1500);
        }

        @Override
        public final void onSessionUnreadCountUpdated(PTAppProtos.PBXSessionUnreadCountList unreadCounts) {
            super.onSessionUnreadCountUpdated(unreadCounts);
            IPBXMessageEventSinkUI.getInstance().OnTotalUnreadCountChanged();
        }

        @Override
        public final void onMarkMessageAsRead(int result, String sessionId, String messageId) {
            super.onMarkMessageAsRead(result, sessionId, messageId);
            IPBXMessageEventSinkUI.getInstance().OnTotalUnreadCountChanged();
        }

        @Override
        public final void onMessagesUpdated(int result, String sessionId, String messageId, List<String> messageIds) {
            super.onMessagesUpdated(result, sessionId, messageId, messageIds);
            IPBXMessageEventSinkUI.getInstance().OnTotalUnreadCountChanged();
        }

        @Override
        public final void onSessionsSynced(int result) {
            super.onSessionsSynced(result);
            IPBXMessageEventSinkUI.getInstance().OnTotalUnreadCountChanged();
        }

        @Override
        public final void onSessionMessagesSynced(int result, String sessionId, List<String> messageIds) {
            super.onSessionMessagesSynced(result, sessionId, messageIds);
            IPBXMessageEventSinkUI.getInstance().OnTotalUnreadCountChanged();
        }

        @Override
        public final void onMessagesChanged(int result, String sessionId, List<String> added, List<String> updated, List<String> deleted) {
            super.onMessagesChanged(result, sessionId, added, updated, deleted);
            IPBXMessageEventSinkUI.getInstance().OnTotalUnreadCountChanged();
        }

        @Override
        public final void onSessionMessagesDeleted(int result, String sessionId, List<String> messageIds) {
            super.onSessionMessagesDeleted(result, sessionId, messageIds);
            IPBXMessageEventSinkUI.getInstance().OnTotalUnreadCountChanged();
        }

        @Override
        public final void onSessionsDeleted(List<String> sessionIds) {
            super.onSessionsDeleted(sessionIds);
            IPBXMessageEventSinkUI.getInstance().OnTotalUnreadCountChanged();
        }
    };

    /**
     * Registers the listener only outside SDK mode, so in SDK mode no delayed notifications or
     * unread-count relays come from this class.
     */
    public SipMessageManager() {
        if (!VideoBoxApplication.getNonNullInstance().isSDKMode()) {
            IPBXMessageEventSinkUI.getInstance().addListener(this.listener);
        }
    }

    /**
     * Creation and read happen inside one synchronized block, so concurrent first calls share a
     * single instance.
     */
    public static SipMessageManager getInstance() {
        SipMessageManager manager;
        synchronized (SipMessageManager.class) {
            if (instance == null) {
                instance = new SipMessageManager();
            }
            manager = instance;
        }
        return manager;
    }

    /**
     * Resolved on every call rather than cached, so the result follows whatever SIP call API PTApp
     * reports at that moment.
     */
    public static IPBXMessageAPI getMessageApi() {
        ISIPCallAPI sipCallAPI = PTApp.getInstance().getSipCallAPI();
        if (sipCallAPI == null) {
            return null;
        }
        return sipCallAPI.getPBXMessageAPI();
    }

    public static IPBXMessageDataAPI getMessageDataApi() {
        IPBXMessageAPI messageApi = getMessageApi();
        if (messageApi == null) {
            return null;
        }
        return messageApi.getMessageDataAPI();
    }

    public static void addListener(IPBXMessageEventSinkUI.IPBXMessageEventListener eventListener) {
        IPBXMessageEventSinkUI.getInstance().addListener(eventListener);
    }

    public static void removeListener(IPBXMessageEventSinkUI.IPBXMessageEventListener eventListener) {
        IPBXMessageEventSinkUI.getInstance().removeListener(eventListener);
    }

    public static String findSessionId(String myNumber, List<String> members) {
        IPBXMessageDataAPI messageDataApi = getMessageDataApi();
        if (messageDataApi == null) {
            return null;
        }
        return messageDataApi.findSessionId(myNumber, members);
    }

    /**
     * Fetches the whole id list each time and scans it linearly; a null list counts as not listed.
     */
    public static boolean isSessionListed(String sessionId) {
        List<String> sessionIds = getSessionIds();
        return sessionIds != null && sessionIds.contains(sessionId);
    }

    /**
     * Null, not an empty list, when the data API is absent, so callers must check for null.
     */
    public static List<String> getSessionIds() {
        IPBXMessageDataAPI messageDataApi = getMessageDataApi();
        if (messageDataApi == null) {
            return null;
        }
        return messageDataApi.getSessionIds();
    }

    public static int getUnreadCount(String sessionId) {
        IPBXMessageDataAPI messageDataApi = getMessageDataApi();
        if (messageDataApi == null) {
            return 0;
        }
        return messageDataApi.getUnreadCountBySession(sessionId);
    }

    private static IPBXMessage getMessage(String sessionId, int index) {
        IPBXMessageDataAPI messageDataApi = getMessageDataApi();
        if (messageDataApi == null) {
            return null;
        }
        return messageDataApi.getMessageAt(sessionId, index);
    }

    private static IPBXMessage getMessageById(String sessionId, String messageId) {
        IPBXMessageDataAPI messageDataApi = getMessageDataApi();
        if (messageDataApi == null) {
            return null;
        }
        return messageDataApi.getMessageById(sessionId, messageId);
    }

    private static List<IPBXMessage> getMessages(String sessionId) {
        IPBXMessageDataAPI messageDataApi = getMessageDataApi();
        if (messageDataApi == null) {
            return null;
        }
        return messageDataApi.getAllMessages(sessionId);
    }

    /**
     * Gives 0 without the data API, the same answer as when no sessions exist.
     */
    public static int getSessionCount() {
        IPBXMessageDataAPI messageDataApi = getMessageDataApi();
        if (messageDataApi == null) {
            return 0;
        }
        return messageDataApi.getSessionCount();
    }

    public static IPBXMessageSession getSessionAt(int index) {
        IPBXMessageDataAPI messageDataApi = getMessageDataApi();
        if (messageDataApi == null) {
            return null;
        }
        return messageDataApi.getSessionAt(index);
    }

    public static IPBXMessageSession getSession(String sessionId) {
        IPBXMessageDataAPI messageDataApi = getMessageDataApi();
        if (messageDataApi == null) {
            return null;
        }
        return messageDataApi.getSessionById(sessionId);
    }

    /**
     * Same query as getUnreadCount.
     */
    private static int getSessionUnreadCount(String sessionId) {
        IPBXMessageDataAPI messageDataApi = getMessageDataApi();
        if (messageDataApi == null) {
            return 0;
        }
        return messageDataApi.getUnreadCountBySession(sessionId);
    }

    private static boolean hasSessions() {
        IPBXMessageDataAPI messageDataApi = getMessageDataApi();
        if (messageDataApi == null) {
            return false;
        }
        return messageDataApi.hasSessions();
    }

    private static String getSessionIdWithMembers(String myNumber, List<String> members) {
        IPBXMessageAPI messageApi = getMessageApi();
        if (messageApi == null) {
            return null;
        }
        return messageApi.getSessionIdWithMembers(myNumber, members);
    }

    private static String getCurrentSessionId() {
        IPBXMessageAPI messageApi = getMessageApi();
        if (messageApi == null) {
            return null;
        }
        return messageApi.getCurrentSessionId();
    }

    private static String getSessionIdForOne(String member) {
        return getSessionIdForMembers(Collections.singletonList(member));
    }

    private static String getSessionIdForMembers(List<String> members) {
        IPBXMessageAPI messageApi = getMessageApi();
        if (messageApi == null) {
            return null;
        }
        return messageApi.getSessionIdForMembers(members);
    }

    /**
     * The local deletion event fires only when the data API was present and asked to delete.
     */
    public static void deleteSession(String sessionId) {
        IPBXMessageDataAPI messageDataApi = getMessageDataApi();
        if (messageDataApi != null) {
            messageDataApi.deleteSession(sessionId);
            IPBXMessageEventSinkUI.getInstance().OnLocalSessionDeleted(sessionId);
        }
    }

    /**
     * Tries the user's direct numbers in their listed order and returns the id of the first
     * session the data API finds for that number and these members; null if members or numbers are
     * empty or nothing matches.
     */
    private static String findFirstSessionWith(List<String> members) {
        if (ZmCollectionsUtils.isListEmpty(members)) {
            return null;
        }
        IPBXMessageDataAPI messageDataApi = getMessageDataApi();
        if (messageDataApi == null) {
            return null;
        }
        List<String> myNumbers = CmmSIPCallManager.getInstance().getDirectNumbers();
        if (ZmCollectionsUtils.isListEmpty(myNumbers)) {
            return null;
        }
        for (String number : myNumbers) {
            IPBXMessageSession session = messageDataApi.findSession(number, members);
            if (session != null) {
                return session.getId();
            }
        }
        return null;
    }

    /**
     * Matches a session that has its own contact and whose peers, regardless of order, are as many
     * as the given numbers and all among them.
     */
    private static String findExistingGroupSession(List<String> numbers) {
        if (ZmCollectionsUtils.isListEmpty(numbers)) {
            return null;
        }
        IPBXMessageDataAPI messageDataApi = getMessageDataApi();
        if (messageDataApi == null) {
            return null;
        }
        List<String> sessionIds = messageDataApi.getSessionIds();
        if (ZmCollectionsUtils.isListEmpty(sessionIds)) {
            return null;
        }
        // Only the given numbers are normalized; peer numbers are compared as the session stores
        // them. Example: given two numbers, a session with exactly two peers whose stored numbers
        // both appear in the normalized list is returned, while one with three peers fails the
        // size check.
        List<String> normalizedNumbers = new ArrayList<>();
        for (String number : numbers) {
            normalizedNumbers.add(NumberFormatUtil.normalizeNumber(number));
        }
        for (String sessionId : sessionIds) {
            SmsSessionData sessionData = SmsSessionData.fromSessionId(sessionId);
            if (sessionData != null) {
                PTAppProtos.PBXMessageContact myContact = sessionData.getMyContact();
                List<PTAppProtos.PBXMessageContact> peerContacts = sessionData.getPeerContacts();
                if (!(myContact == null || ZmCollectionsUtils.isListEmpty(peerContacts) || normalizedNumbers.size() != peerContacts.size())) {
                    boolean allMatched = true;
                    for (PTAppProtos.PBXMessageContact contact : peerContacts) {
                        if (!normalizedNumbers.contains(contact.getPhoneNumber())) {
                            allMatched = false;
                            break;
                        }
                    }
                    if (allMatched) {
                        return sessionId;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns null without querying when the own number or the member list is empty or null.
     */
    public static IPBXMessageSession getSessionWithMembers(String myNumber, List<String> members) {
        if (ZmStringUtils.isEmptyOrNull(myNumber) || ZmCollectionsUtils.isListEmpty(members)) {
            return null;
        }
        IPBXMessageDataAPI messageDataApi = getMessageDataApi();
        if (messageDataApi == null) {
            return null;
        }
        return messageDataApi.findSession(myNumber, members);
    }

    /**
     * The first argument is read two ways: if it is a listed session id the message goes to that
     * session with an empty sender number, otherwise it is taken as the sender number and an empty
     * session id is passed. Returns the API's sendMessage result, or null without an API.
     */
    public static String sendMessage(String sessionIdOrFromNumber, String text, List<String> toNumbers, String localSessionKey, List<String> filePaths) {
        if (getMessageApi() == null) {
            return null;
        }
        if (isSessionListed(sessionIdOrFromNumber)) {
            return getMessageApi().sendMessage("", sessionIdOrFromNumber, text, toNumbers, localSessionKey, filePaths);
        }
        return getMessageApi().sendMessage(sessionIdOrFromNumber, "", text, toNumbers, localSessionKey, filePaths);
    }

    /**
     * Passes sender and session id through as given, without the listing check sendMessage makes.
     */
    public static String sendMessageWithSender(String fromNumber, String sessionId, String text, List<String> toNumbers, String localSessionKey, List<String> filePaths) {
        if (getMessageApi() == null) {
            return null;
        }
        return getMessageApi().sendMessage(fromNumber, sessionId, text, toNumbers, localSessionKey, filePaths);
    }

    /**
     * Sends a simple text message and returns the API's result; the first argument is used as a
     * session id when listed, otherwise as the recipient number.
     */
    private static String getSessionIdForPair(String sessionIdOrToNumber, String text) {
        if (getMessageApi() == null) {
            return null;
        }
        if (isSessionListed(sessionIdOrToNumber)) {
            return getMessageApi().sendSimpleMessage("", sessionIdOrToNumber, text);
        }
        return getMessageApi().sendSimpleMessage(sessionIdOrToNumber, "", text);
    }

    private static String getSessionSubject(String sessionId) {
        return getSessionDisplayName(sessionId, false);
    }

    /**
     * Null for an empty or null id before the API is consulted; withMe is passed through
     * unchanged.
     */
    public static String getSessionDisplayName(String sessionId, boolean withMe) {
        if (TextUtils.isEmpty(sessionId)) {
            return null;
        }
        IPBXMessageAPI messageApi = getMessageApi();
        if (messageApi == null) {
            return null;
        }
        return messageApi.getSessionDisplayName(sessionId, withMe);
    }

    private static void refreshSession(String sessionId) {
        IPBXMessageAPI messageApi = getMessageApi();
        if (messageApi != null) {
            messageApi.refreshSession(sessionId);
        }
    }

    /**
     * Checks the SMS switch first, so 0 comes back with SMS off even if the data API holds unread
     * sessions.
     */
    public static int getUnreadSessionCount() {
        if (!PBXUtil.isSmsEnabled()) {
            return 0;
        }
        IPBXMessageDataAPI messageDataApi = getMessageDataApi();
        if (messageDataApi == null) {
            return 0;
        }
        return messageDataApi.getUnreadSessionCount();
    }

    /**
     * Same SMS gating as getUnreadSessionCount.
     */
    public static int getUnreadMessageCount() {
        if (!PBXUtil.isSmsEnabled()) {
            return 0;
        }
        IPBXMessageDataAPI messageDataApi = getMessageDataApi();
        if (messageDataApi == null) {
            return 0;
        }
        return messageDataApi.getUnreadMessageCount();
    }

    /**
     * Ignores empty or null ids, unlike notifyLocalSessionCreated, which forwards any id.
     */
    public static void notifySessionUpdated(String sessionId) {
        if (!TextUtils.isEmpty(sessionId)) {
            IPBXMessageEventSinkUI.getInstance().OnSessionUpdated(sessionId);
        }
    }

    public static void notifyLocalSessionCreated(String sessionId) {
        IPBXMessageEventSinkUI.getInstance().OnNewLocalSessionCreated(sessionId);
    }

    private static void notifyLocalSessionDeleted(String sessionId) {
        IPBXMessageEventSinkUI.getInstance().OnLocalSessionDeleted(sessionId);
    }

    /**
     * Fires only for sessions already in the data API's id list; events for other ids are dropped.
     */
    private static void notifyLocalMessageCreated(String sessionId, String messageId) {
        if (isSessionListed(sessionId)) {
            IPBXMessageEventSinkUI.getInstance().OnNewLocalSessionMessageCreated(sessionId, messageId);
        }
    }

    /**
     * Public counterpart with the same listing check as notifyLocalMessageCreated.
     */
    public static void notifyLocalMessageDeleted(String sessionId, String messageId) {
        if (isSessionListed(sessionId)) {
            IPBXMessageEventSinkUI.getInstance().OnLocalSessionMessageDeleted(sessionId, messageId);
        }
    }

    private static void syncSessions() {
        IPBXMessageAPI messageApi = getMessageApi();
        if (messageApi != null) {
            messageApi.syncSessions();
        }
    }

    public static String getSessionName(String sessionId) {
        IPBXMessageAPI messageApi = getMessageApi();
        if (messageApi == null) {
            return null;
        }
        return messageApi.getSessionName(sessionId);
    }

    public static String getLocalSessionKey(String sessionId) {
        IPBXMessageAPI messageApi = getMessageApi();
        if (messageApi == null) {
            return null;
        }
        return messageApi.getLocalSessionKey(sessionId);
    }
}
