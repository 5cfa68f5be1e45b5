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

/**
 * Lazily created facade over the PBX message API. Every helper fetches the API again from PTApp.
 * When the SIP call API or message API is unavailable, helpers return null, 0 or false, so callers
 * must handle those results.
 */
public class SipMessageManager {
    private static final String TAG = "CmmSIPMessageManager";
    private static SipMessageManager instance;
    /**
     * Bound to the main looper, so the delayed notification runnable runs on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private IPBXMessageEventSinkUI.IPBXMessageEventListener listener = new IPBXMessageEventSinkUI.IPBXMessageEventListenerAdapter() {
        @Override
        public final void onNewMessageReceived(final String str, final String str2) {
            super.onNewMessageReceived(str, str2);
            // Notify about the new message after a short delay unless a subscriber handled it.
            SipMessageManager.this.mainHandler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    SipMessageManager.getInstance();
                    // The session and message are looked up again by id when the runnable runs. If
                    // either is gone by then, no notification is shown.
                    IPBXMessageSession session = SipMessageManager.getSession(str);
                    if (session != null) {
                        IPBXMessage message = session.getMessageById(str2);
                        // These checks run after the 1500 ms delay, so a message marked read in
                        // the meantime shows no notification. A direction of 1 or a subscriber
                        // that claims the message also suppresses it.
                        if (message != null && message.getDirection() != 1 && message.getReadStatus() != 1 && !IPBXMessageEventSinkUI.getInstance().OnNotifySubscribeRequest(str, str2)) {
                            String text = PBXMessageSender.fromMessage(message).getDisplayText();
                            // Empty display text produces no notification.
                            if (!TextUtils.isEmpty(text)) {
                                SipNotificationHelper.showMessageNotification(VideoBoxApplication.getNonNullInstance(), str, text, null);
                            }
                        }
                    }
                }
            }, 1500);
        }

        @Override
        public final void onSessionUnreadCountUpdated(PTAppProtos.PBXSessionUnreadCountList pBXSessionUnreadCountList) {
            super.onSessionUnreadCountUpdated(pBXSessionUnreadCountList);
            IPBXMessageEventSinkUI.getInstance().OnTotalUnreadCountChanged();
        }

        @Override
        public final void onMarkMessageAsRead(int i, String str, String str2) {
            super.onMarkMessageAsRead(i, str, str2);
            IPBXMessageEventSinkUI.getInstance().OnTotalUnreadCountChanged();
        }

        @Override
        public final void onMessagesUpdated(int i, String str, String str2, List<String> list) {
            super.onMessagesUpdated(i, str, str2, list);
            IPBXMessageEventSinkUI.getInstance().OnTotalUnreadCountChanged();
        }

        @Override
        public final void onSessionsSynced(int i) {
            super.onSessionsSynced(i);
            IPBXMessageEventSinkUI.getInstance().OnTotalUnreadCountChanged();
        }

        @Override
        public final void onSessionMessagesSynced(int i, String str, List<String> list) {
            super.onSessionMessagesSynced(i, str, list);
            IPBXMessageEventSinkUI.getInstance().OnTotalUnreadCountChanged();
        }

        @Override
        public final void onMessagesChanged(int i, String str, List<String> list, List<String> list2, List<String> list3) {
            super.onMessagesChanged(i, str, list, list2, list3);
            IPBXMessageEventSinkUI.getInstance().OnTotalUnreadCountChanged();
        }

        @Override
        public final void onSessionMessagesDeleted(int i, String str, List<String> list) {
            super.onSessionMessagesDeleted(i, str, list);
            IPBXMessageEventSinkUI.getInstance().OnTotalUnreadCountChanged();
        }

        @Override
        public final void onSessionsDeleted(List<String> list) {
            super.onSessionsDeleted(list);
            IPBXMessageEventSinkUI.getInstance().OnTotalUnreadCountChanged();
        }
    };

    /**
     * In SDK mode the listener is never registered. None of the callbacks above then fire, and
     * this class shows no message notifications.
     */
    public SipMessageManager() {
        if (!VideoBoxApplication.getNonNullInstance().isSDKMode()) {
            IPBXMessageEventSinkUI.getInstance().addListener(this.listener);
        }
    }

    /**
     * Created under the class lock, so concurrent first calls produce and register a single
     * instance.
     */
    public static SipMessageManager getInstance() {
        SipMessageManager sipMessageManager;
        synchronized (SipMessageManager.class) {
            if (instance == null) {
                instance = new SipMessageManager();
            }
            sipMessageManager = instance;
        }
        return sipMessageManager;
    }

    /**
     * Returns null while PTApp has no SIP call API. Every helper below depends on this.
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

    public static String findSessionId(String str, List<String> list) {
        IPBXMessageDataAPI messageDataApi = getMessageDataApi();
        if (messageDataApi == null) {
            return null;
        }
        return messageDataApi.findSessionId(str, list);
    }

    /**
     * Returns false when the data API is unavailable, as well as when the id is not in the list.
     */
    public static boolean isSessionListed(String str) {
        List<String> sessionIds = getSessionIds();
        return sessionIds != null && sessionIds.contains(str);
    }

    public static List<String> getSessionIds() {
        IPBXMessageDataAPI messageDataApi = getMessageDataApi();
        if (messageDataApi == null) {
            return null;
        }
        return messageDataApi.getSessionIds();
    }

    public static int getUnreadCount(String str) {
        IPBXMessageDataAPI messageDataApi = getMessageDataApi();
        if (messageDataApi == null) {
            return 0;
        }
        return messageDataApi.getUnreadCountBySession(str);
    }

    private static IPBXMessage getMessage(String str, int i) {
        IPBXMessageDataAPI messageDataApi = getMessageDataApi();
        if (messageDataApi == null) {
            return null;
        }
        return messageDataApi.getMessageAt(str, i);
    }

    private static IPBXMessage getMessageById(String str, String str2) {
        IPBXMessageDataAPI messageDataApi = getMessageDataApi();
        if (messageDataApi == null) {
            return null;
        }
        return messageDataApi.getMessageById(str, str2);
    }

    private static List<IPBXMessage> getMessages(String str) {
        IPBXMessageDataAPI messageDataApi = getMessageDataApi();
        if (messageDataApi == null) {
            return null;
        }
        return messageDataApi.getAllMessages(str);
    }

    public static int getSessionCount() {
        IPBXMessageDataAPI messageDataApi = getMessageDataApi();
        if (messageDataApi == null) {
            return 0;
        }
        return messageDataApi.getSessionCount();
    }

    public static IPBXMessageSession getSessionAt(int i) {
        IPBXMessageDataAPI messageDataApi = getMessageDataApi();
        if (messageDataApi == null) {
            return null;
        }
        return messageDataApi.getSessionAt(i);
    }

    public static IPBXMessageSession getSession(String str) {
        IPBXMessageDataAPI messageDataApi = getMessageDataApi();
        if (messageDataApi == null) {
            return null;
        }
        return messageDataApi.getSessionById(str);
    }

    private static int getSessionUnreadCount(String str) {
        IPBXMessageDataAPI messageDataApi = getMessageDataApi();
        if (messageDataApi == null) {
            return 0;
        }
        return messageDataApi.getUnreadCountBySession(str);
    }

    private static boolean hasSessions() {
        IPBXMessageDataAPI messageDataApi = getMessageDataApi();
        if (messageDataApi == null) {
            return false;
        }
        return messageDataApi.hasSessions();
    }

    private static String getSessionIdWithMembers(String str, List<String> list) {
        IPBXMessageAPI messageApi = getMessageApi();
        if (messageApi == null) {
            return null;
        }
        return messageApi.getSessionIdWithMembers(str, list);
    }

    private static String getCurrentSessionId() {
        IPBXMessageAPI messageApi = getMessageApi();
        if (messageApi == null) {
            return null;
        }
        return messageApi.getCurrentSessionId();
    }

    /**
     * Wraps the single member in a one-element immutable list.
     */
    private static String getSessionIdForOne(String str) {
        return getSessionIdForMembers(Collections.singletonList(str));
    }

    private static String getSessionIdForMembers(List<String> list) {
        IPBXMessageAPI messageApi = getMessageApi();
        if (messageApi == null) {
            return null;
        }
        return messageApi.getSessionIdForMembers(list);
    }

    /**
     * The deletion event is raised only when the data API was available, right after the delete
     * call.
     */
    public static void deleteSession(String str) {
        IPBXMessageDataAPI messageDataApi = getMessageDataApi();
        if (messageDataApi != null) {
            messageDataApi.deleteSession(str);
            IPBXMessageEventSinkUI.getInstance().OnLocalSessionDeleted(str);
        }
    }

    private static String findFirstSessionWith(List<String> list) {
        if (ZmCollectionsUtils.isListEmpty(list)) {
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
            IPBXMessageSession session = messageDataApi.findSession(number, list);
            if (session != null) {
                return session.getId();
            }
        }
        return null;
    }

    /**
     * A session matches when it has its own contact, the same number of peers as the input, and
     * every peer number appears among the normalized inputs. Peer numbers are compared as stored;
     * only the input is normalized. Only containment is checked, so input [A, B] also matches
     * peers [A, A]. The first match in getSessionIds order is returned.
     */
    private static String findExistingGroupSession(List<String> list) {
        if (ZmCollectionsUtils.isListEmpty(list)) {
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
        List<String> normalizedNumbers = new ArrayList<>();
        for (String str : list) {
            normalizedNumbers.add(NumberFormatUtil.normalizeNumber(str));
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
     * Returns null when the first argument or the member list is empty, or when the data API is
     * unavailable.
     */
    public static IPBXMessageSession getSessionWithMembers(String str, List<String> list) {
        if (ZmStringUtils.isEmptyOrNull(str) || ZmCollectionsUtils.isListEmpty(list)) {
            return null;
        }
        IPBXMessageDataAPI messageDataApi = getMessageDataApi();
        if (messageDataApi == null) {
            return null;
        }
        return messageDataApi.findSession(str, list);
    }

    /**
     * When the first argument is a listed session id, it goes in the API's second slot with an
     * empty first slot. Otherwise it goes first with an empty second slot. Either way, the API
     * receives exactly one of the two.
     */
    public static String sendMessage(String str, String str2, List<String> list, String str3, List<String> list2) {
        if (getMessageApi() == null) {
            return null;
        }
        if (isSessionListed(str)) {
            return getMessageApi().sendMessage("", str, str2, list, str3, list2);
        }
        return getMessageApi().sendMessage(str, "", str2, list, str3, list2);
    }

    public static String sendMessageWithSender(String str, String str2, String str3, List<String> list, String str4, List<String> list2) {
        if (getMessageApi() == null) {
            return null;
        }
        return getMessageApi().sendMessage(str, str2, str3, list, str4, list2);
    }

    /**
     * Uses the same slot routing as sendMessage and returns whatever sendSimpleMessage returns.
     */
    private static String getSessionIdForPair(String str, String str2) {
        if (getMessageApi() == null) {
            return null;
        }
        if (isSessionListed(str)) {
            return getMessageApi().sendSimpleMessage("", str, str2);
        }
        return getMessageApi().sendSimpleMessage(str, "", str2);
    }

    private static String getSessionSubject(String str) {
        return getSessionDisplayName(str, false);
    }

    public static String getSessionDisplayName(String str, boolean z) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        IPBXMessageAPI messageApi = getMessageApi();
        if (messageApi == null) {
            return null;
        }
        return messageApi.getSessionDisplayName(str, z);
    }

    private static void refreshSession(String str) {
        IPBXMessageAPI messageApi = getMessageApi();
        if (messageApi != null) {
            messageApi.refreshSession(str);
        }
    }

    /**
     * Both unread counts are 0 while SMS is disabled, whatever the stored data holds.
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
     * Empty ids are dropped here. notifyLocalSessionCreated has no such check.
     */
    public static void notifySessionUpdated(String str) {
        if (!TextUtils.isEmpty(str)) {
            IPBXMessageEventSinkUI.getInstance().OnSessionUpdated(str);
        }
    }

    public static void notifyLocalSessionCreated(String str) {
        IPBXMessageEventSinkUI.getInstance().OnNewLocalSessionCreated(str);
    }

    private static void notifyLocalSessionDeleted(String str) {
        IPBXMessageEventSinkUI.getInstance().OnLocalSessionDeleted(str);
    }

    /**
     * Local create and delete notifications fire only for ids in the current session list. Each
     * notification fetches that list once.
     */
    private static void notifyLocalMessageCreated(String str, String str2) {
        if (isSessionListed(str)) {
            IPBXMessageEventSinkUI.getInstance().OnNewLocalSessionMessageCreated(str, str2);
        }
    }

    public static void notifyLocalMessageDeleted(String str, String str2) {
        if (isSessionListed(str)) {
            IPBXMessageEventSinkUI.getInstance().OnLocalSessionMessageDeleted(str, str2);
        }
    }

    private static void syncSessions() {
        IPBXMessageAPI messageApi = getMessageApi();
        if (messageApi != null) {
            messageApi.syncSessions();
        }
    }

    public static String getSessionName(String str) {
        IPBXMessageAPI messageApi = getMessageApi();
        if (messageApi == null) {
            return null;
        }
        return messageApi.getSessionName(str);
    }

    public static String getLocalSessionKey(String str) {
        IPBXMessageAPI messageApi = getMessageApi();
        if (messageApi == null) {
            return null;
        }
        return messageApi.getLocalSessionKey(str);
    }
}
