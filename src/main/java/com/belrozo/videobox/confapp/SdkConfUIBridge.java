/*
 * Receives conference and QA callbacks in one shared object and re-broadcasts them to registered
 * ISDKConfUIListener objects, adding meeting join/leave and waiting-room events that it derives
 * itself. Most callbacks read the listener array once and forward their arguments unchanged. User
 * events, batch events, silent-mode notices and QA buddy changes instead pass through
 * insertUser2Join, insertUser2Left, handleWatingRoomUser and simulateMeetingUserJoinOrLeft. Those
 * helpers keep three node-ID lists in step: users reported as in the meeting, users in the waiting
 * room, and role-0 QA buddies. A node moving into the waiting room is reported leaving the meeting
 * first, and a node moving out is reported joining only after its waiting-room departure event.
 */
package com.belrozo.videobox.confapp;

import com.belrozo.videobox.confapp.qa.ZoomQABuddy;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;
import com.belrozo.videobox.confapp.qa.ZoomQAUI;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

/**
 * Implements both callback interfaces so that one object can take conference and QA callbacks
 * alike. The three lists below persist across callbacks until resetMeetignData clears them.
 */
public class SdkConfUIBridge implements ConfUI.IConfUIListener, ZoomQAUI.IZoomQAUIListener {

    private final static String TAG = SdkConfUIBridge.class.getSimpleName();


    /**
     * Created lazily by getInstance and never replaced, so every caller shares the same lists and
     * listeners.
     */
    private static SdkConfUIBridge instance = null;

    /**
     * Node IDs recorded as joined. Under silent mode or a view-only meeting an ID is recorded but
     * not announced. insertUser2Join and simulateMeetingUserJoinOrLeft use this list to drop
     * duplicate joins.
     */
    private ArrayList<Long> mUserList = new ArrayList<>();

    /**
     * Node IDs of role-0 QA buddies, filled by onUserListInitialized and onUserAdded.
     * onUserRemoved reports a departure only for IDs found here, and onXMPPConnectResult reports
     * all of them as left when the connection fails.
     */
    private ArrayList<Long> mQABuddyList = new ArrayList<>();

    /**
     * Node IDs of users in silent mode, which this class treats as the waiting room.
     * handleWatingRoomUserJoin and handleWatingRoomUserLeft keep it free of duplicates and fire
     * the waiting-room events.
     */
    private ArrayList<Long> mWaitingRoomList = new ArrayList<>();

    /**
     * Holds only ISDKConfUIListener objects, because addListener is the only way in; that is why
     * every dispatch loop can cast without a check.
     */
    private ListenerList mListenerList = new ListenerList();


    private SdkConfUIBridge() {

    }


    /**
     * Shared counter guarded by the class lock through the four synchronized methods below. It has
     * no floor, so more decrements than increments drive it negative until resetWaitGLRunTaskCount
     * sets it back to 0.
     */
    static private int needWaitGLRunTaskCount = 0;

    public synchronized static void incrementGLRunTaskCount() {
        ++needWaitGLRunTaskCount;
    }

    public synchronized static int getWaitGLRunTaskCount() {
        return needWaitGLRunTaskCount;
    }

    public synchronized static void decrementGLRunTaskCount() {
        --needWaitGLRunTaskCount;
    }

    public synchronized static void resetWaitGLRunTaskCount() {
        needWaitGLRunTaskCount = 0;
    }


    /**
     * Synchronized on the class, so two threads calling this at the same time can't each build
     * their own object.
     */
    public static synchronized SdkConfUIBridge getInstance() {
        if (instance == null) {
            instance = new SdkConfUIBridge();
        }
        return instance;
    }

    /**
     * Builds a new list on every call, so callers can iterate or modify the result without
     * touching mUserList or seeing its later changes.
     */
    public List<Long> getUserList() {
        List<Long> userList = new ArrayList<>();
        userList.addAll(mUserList);
        return userList;
    }

    /**
     * Same copying rule as getUserList, applied to the waiting-room IDs.
     */
    public List<Long> geWatingRoomList() {
        List<Long> userList = new ArrayList<>();
        userList.addAll(mWaitingRoomList);
        return userList;
    }

    /**
     * Empties all three node-ID lists. Registered listeners and the static counter stay as they
     * are.
     */
    public void resetMeetignData() {
        mUserList.clear();
        mQABuddyList.clear();
        mWaitingRoomList.clear();
    }

    /**
     * Null is ignored. The check uses identity (==), so adding the same object a second time first
     * removes its earlier entry. Distinct objects that are merely equal are all kept.
     */
    public void addListener(ISDKConfUIListener listener) {
        if(listener == null)
            return;
        IListener[] listeners = mListenerList.getAll();
        for(int i = 0 ;i<listeners.length;i++) {
            if(listeners[i] == listener) {
                removeListener((ISDKConfUIListener) listeners[i]);
            }
        }
        mListenerList.add(listener);
    }

    public void removeListener(ISDKConfUIListener listener) {
        mListenerList.remove(listener);
    }

    /**
     * With allUsers false, userList is sorted into the tracked lists. Unknown or MMR users are
     * skipped, silent-mode users go to mWaitingRoomList, and the rest go to mUserList and to the
     * list handed to listeners. Example: userList [5, 7, 9], with 7 in silent mode and 9 unknown,
     * leaves mWaitingRoomList [7] and mUserList [5], and listeners get [5].
     */
    @Override
    public void onConfSilentModeChangedNotification(boolean allUsers, List<Long> userList, boolean isSelForSelf) {

        // The listener array is read once here, before the lists change. Every dispatch loop in
        // this class reads getAll() once and then iterates that array.
        IListener[] listeners = mListenerList.getAll();
        // Cleared on both branches, so afterwards the waiting room holds at most the silent users
        // found in a partial notice.
        mWaitingRoomList.clear();
        ConfMgr confMgr = ConfMgr.getInstance();
        List<Long> realUserList = userList;
        if (!allUsers) {
            mUserList.clear();
            realUserList = new ArrayList<>();
            for (Long userId : userList) {
                CmmUser user = confMgr.getUserById(userId);
                if (user == null || user.isMMRUser()) {
                    continue;
                }
                if (user.inSilentMode()) {
                    mWaitingRoomList.add(userId);
                } else {
                    mUserList.add(userId);
                    realUserList.add(userId);
                }
            }
        } else {
            // With allUsers true, listeners get userList extended with every mUserList ID it
            // lacks, and then both tracked lists are emptied. A non-null userList is the caller's
            // own list, extended in place. Example: userList [3] and mUserList [3, 4] give
            // listeners [3, 4] and leave both tracked lists empty.
            if (realUserList == null) {
                realUserList = new ArrayList<>();
            }
            for (Long userId : mUserList) {
                if (!realUserList.contains(userId)) {
                    realUserList.add(userId);
                }
            }
            mUserList.clear();
            mWaitingRoomList.clear();
        }
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).onConfSilentModeChangedNotification(allUsers, realUserList, isSelForSelf);
            }
        }

    }


    /**
     * Listener return values are ignored and true is returned; the plain forwarders that follow
     * use the same loop.
     */
    @Override
    public boolean onPTInvitationSent(String phone) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).onPTInvitationSent(phone);
            }
        }
        return true;
    }

    @Override
    public void onPTInviteRoomSystemResult(boolean success, String id, String name, String ext_id, int proto, int errorCode) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).onPTInviteRoomSystemResult(success, id, name, ext_id, proto, errorCode);
            }
        }
    }

    @Override
    public boolean onConfStatusChanged(int status) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).onConfStatusChanged(status);
            }
        }
        return true;
    }

    @Override
    public boolean onConfStatusChanged2(int status, long data) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).onConfStatusChanged2(status, data);
            }
        }
        return true;
    }

    @Override
    public boolean onUserStatusChanged(int status, long data, int data2) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).onUserStatusChanged(status, data, data2);
            }
        }
        return true;
    }

    /**
     * Forwards to OnBatchUserStatusChangedNotification, the capital-O method that
     * ISDKConfUIListener adds.
     */
    public void onBatchUserStatusChangedNotification(int status, long data, int data2) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).OnBatchUserStatusChangedNotification(status, data, data2);
            }
        }
    }

    /**
     * Action 2 marks a silent-mode change. For that action the waiting-room list may be resynced
     * and the node's waiting-room state re-checked before anything is forwarded. Every action,
     * including 2, is then held back from listeners, with false returned, while the conference
     * context is in silent mode.
     */
    @Override
    public boolean onUserEvent(int action, long nodeId, int reason) {
        if (action == 2) {//change silent mode
            CmmUser curUser = ConfMgr.getInstance().getMyself();
            // The resync runs only when the event concerns the local user and that user is host or
            // co-host. If the core's silent-mode count differs from mWaitingRoomList.size(), the
            // list is rebuilt by scanning every user. Example: a count of 3 against a tracked size
            // of 2 triggers a rescan, while equal sizes skip it.
            if (curUser != null && curUser.getNodeId() == nodeId) {
                if (curUser.isHost() || curUser.isCoHost()) {
                    CmmUserList userList = ConfMgr.getInstance().getUserList();
                    if (userList.getSilentModeUserCount() != mWaitingRoomList.size()) {
                        int count;
                        mWaitingRoomList.clear();
                        count = userList.getUserCount();
                        for (int i = 0; i < count; ++i) {
                            CmmUser user = userList.getUserAt(i);
                            if (user.inSilentMode()) {
                                mWaitingRoomList.add(user.getNodeId());
                            }

                        }
                    }
                }
            }
            // Runs for every action-2 event, whether or not the resync happened. It moves the node
            // between the waiting room and the meeting list and fires the matching events.
            handleWatingRoomUser(nodeId);
        }

        // Checked after the action-2 handling, so waiting-room state still updates while the local
        // context is in silent mode. Only the forward of onUserEvent itself is held back.
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext != null && confContext.inSilentMode()) {
            return false;
        }

        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).onUserEvent(action, nodeId, reason);
            }
        }
        return true;
    }

    /**
     * Batch joins go through insertUser2Join. Batch departures pass skipQAAttendees true, so
     * role-0 QA buddies stay in mUserList and are left out of the leave event. Returns true only
     * when a non-empty filtered list reached listeners; an unknown action code returns false and
     * sends nothing.
     */
    public boolean onBatchUserEvent(int action, List<Long> userList) {

        // 0: batch join, 1: batch left
        switch (action) {
            case 0:
                return handleUserJoinEvent(userList);
            case 1:
                return handleUserLeftEvent(userList, true);
            default:
                return false;
        }

    }

    @Override
    public boolean onChatMessageReceived(String fromJid, long fromNodeId, String fromName, long toNodeId, String toName, String message, long time) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).onChatMessageReceived(fromJid, fromNodeId, fromName, toNodeId, toName, message, time);
            }
        }
        return true;
    }

    @Override
    public void onClosedCaptionMessageReceived(String senderDisplayName, String message, long time) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).onClosedCaptionMessageReceived(senderDisplayName, message, time);
            }
        }
    }

    @Override
    public void onRealtimeClosedCaptionMessageReceived(String message) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).onRealtimeClosedCaptionMessageReceived(message);
            }
        }
    }

    @Override
    public void onPTAskToLeave(int reason) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).onPTAskToLeave(reason);
            }
        }
    }

    @Override
    public void onLaunchConfParamReady() {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).onLaunchConfParamReady();
            }
        }
    }

    /**
     * Not forwarded to listeners. The two vanity-URL callbacks below also answer false without
     * asking listeners.
     */
    @Override
    public void onJoinConfVerifyMeetingInfo(int errorcode) {

    }


    @Override
    public void onJoinConfConfirmMeetingInfo(boolean needPassword, boolean isEmbedPassword, boolean needRegister) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).onJoinConfConfirmMeetingInfo(needPassword, isEmbedPassword, needRegister);
            }
        }
    }

    @Override
    public void onJoinConfConfirmPasswordValidateResult(boolean success, boolean isLocked) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).onJoinConfConfirmPasswordValidateResult(success, isLocked);
            }
        }
    }

    @Override
    public void onJoinConfConfirmMeetingStatus(boolean bEnableJoinBeforeHost, boolean bNeedRegister) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).onJoinConfConfirmMeetingStatus(bEnableJoinBeforeHost,bNeedRegister);
            }
        }
    }

    @Override
    public boolean onJoinConf_ConfirmMultiVanityURLs() {
        return false;
    }

    @Override
    public boolean onJoinConf_ConfirmUnreliableVanityURL() {
        return false;
    }

    @Override
    public void onCallTimeOut() {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).onCallTimeOut();
            }
        }
    }

    @Override
    public void onDeviceStatusChanged(int status, int deviceType) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).onDeviceStatusChanged(status, deviceType);
            }
        }
    }

    @Override
    public void onAudioSourceTypeChanged(int audioSourceType) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).onAudioSourceTypeChanged(audioSourceType);
            }
        }
    }

    @Override
    public void onWebinarNeedRegister(boolean joinWebinar) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).onWebinarNeedRegister(joinWebinar);
            }
        }
    }

    @Override
    public void onUpgradeThisFreeMeeting(int amount) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).onUpgradeThisFreeMeeting(amount);
            }
        }
    }

    @Override
    public void onCheckCMRPrivilege(int ret, boolean isLargeMeeting) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).onCheckCMRPrivilege(ret, isLargeMeeting);
            }
        }
    }

    @Override
    public void notifyConnectStart() {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).notifyConnectStart();
            }
        }
    }

    @Override
    public void notifyConnectResult(boolean success) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).notifyConnectResult(success);
            }
        }
    }

    /**
     * The live transcription, guest-role and phone-binding callbacks are dropped here, so
     * listeners never receive them through the bridge.
     */
    @Override
    public void onLiveTranscriptionClosedCaptionMessageReceived(ConfAppProtos.CCMessage message, int dataType) {
    }

    @Override
    public void onVerifyMyGuestRoleResult(boolean vaild, boolean newrole) {
    }

    @Override
    public void onHostBindTelNotification(long leftTime, long telInitFrom, boolean isTimeOut) {
    }

    /**
     * The QA callbacks from here to onUserDeleteQuestions only forward. Only
     * onUserListInitialized, onUserAdded and onUserRemoved also change the tracked lists.
     */
    @Override
    public void onRefreshQAUI() {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).onRefreshQAUI();
            }
        }
    }

    @Override
    public void onAddQuestion(String id, boolean isOpen) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).onAddQuestion(id, isOpen);
            }
        }
    }

    @Override
    public void onAddAnswer(String id, boolean isOpen) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).onAddAnswer(id, isOpen);
            }
        }
    }

    @Override
    public void onReceiveQuestion(String id) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).onReceiveQuestion(id);
            }
        }
    }

    @Override
    public void onReceiveAnswer(String id) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).onReceiveAnswer(id);
            }
        }
    }

    @Override
    public void onQuestionMarkedAsAnswered(String id) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).onQuestionMarkedAsAnswered(id);
            }
        }
    }

    @Override
    public void onUserComposing(String id) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).onUserComposing(id);
            }
        }
    }

    @Override
    public void onUserEndComposing(String id) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).onUserEndComposing(id);
            }
        }
    }

    @Override
    public void onUserLivingReply(String id) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).onUserLivingReply(id);
            }
        }
    }

    @Override
    public void onUserEndLiving(String id) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).onUserEndLiving(id);
            }
        }
    }

    @Override
    public void onUserListUpdated() {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).onUserListUpdated();
            }
        }
    }

    /**
     * The ID list is passed on as received, so every listener gets the same List object.
     */
    @Override
    public void onUserDeleteAnswers(List<String> answerIdList) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).onUserDeleteAnswers(answerIdList);
            }
        }
    }

    @Override
    public void onUserDeleteQuestions(List<String> questionIdList) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).onUserDeleteQuestions(questionIdList);
            }
        }
    }

    /**
     * Seeds QA attendee tracking from the QA component's full buddy list. With no QA component it
     * returns at once and leaves mQABuddyList unchanged.
     */
    @Override
    public void onUserListInitialized() {
        ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
        if (qaComponent == null) {
            return;
        }
        int buddyCount = qaComponent.getBuddyCount();
        List<Long> userList = new ArrayList<>();
        for (int i = 0; i < buddyCount; i++) {
            ZoomQABuddy buddy = qaComponent.getBuddyAt(i);
            // role 0: QA attendee
            if (buddy != null && buddy.getRole() == 0) {
                userList.add(buddy.getNodeID());
            }
        }
        // handleUserJoinEvent trims the list it gets in place. It drops waiting-room users, IDs
        // already in mUserList and joins hidden from listeners. It gets a copy, so mQABuddyList
        // still receives every role-0 buddy.
        handleUserJoinEvent(new ArrayList<>(userList));
        // Replaced rather than merged, so buddies from an earlier initialization that are no
        // longer role 0 drop out.
        mQABuddyList.clear();
        mQABuddyList.addAll(userList);
    }

    /**
     * Reports a newly added role-0 QA buddy as a meeting join. The join event can be filtered out:
     * the node may already be in mUserList, be waiting, or fall under silent or view-only rules.
     * The node is still recorded once in mQABuddyList, so a later onUserRemoved can report it
     * leaving.
     */
    @Override
    public void onUserAdded(String jid) {
        ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
        if (qaComponent == null) {
            return;
        }
        ZoomQABuddy buddy = qaComponent.getBuddyByID(jid);
        if (buddy != null && buddy.getRole() == 0) {
            List<Long> userList = new ArrayList<>(1);
            long nodeId = qaComponent.getUserNodeIDByJID(jid);
            userList.add(nodeId);
            handleUserJoinEvent(userList);
            if (!mQABuddyList.contains(nodeId)) {
                mQABuddyList.add(nodeId);
            }
        }
    }

    /**
     * Only nodes recorded as role-0 buddies are reported leaving. skipQAAttendees is false here,
     * because this departure comes from the QA channel itself and the role check in
     * insertUser2Left must not hold the node back.
     */
    @Override
    public void onUserRemoved(String jid) {
        ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
        if (qaComponent == null) {
            return;
        }
        long nodeId = qaComponent.getUserNodeIDByJID(jid);
        if (!mQABuddyList.contains(nodeId)) {
            return;
        }
        List<Long> userList = new ArrayList<>(1);
        userList.add(nodeId);
        handleUserLeftEvent(userList, false);
        // Removes by value. The entry is deleted even when handleUserLeftEvent reported nothing.
        mQABuddyList.remove(Long.valueOf(nodeId));
    }



    @Override
    public void onAnswerSenderNameChanged(String id, String name) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).onAnswerSenderNameChanged(id, name);
            }
        }
    }

    @Override
    public void onQuestionMarkedAsDismissed(String id) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).onQuestionMarkedAsDismissed(id);
            }
        }
    }

    @Override
    public void onReopenQuestion(String id) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).onReopenQuestion(id);
            }
        }
    }

    @Override
    public void onUpvoteQuestion(String id, boolean isvoted) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).onUpvoteQuestion(id, isvoted);
            }
        }
    }

    @Override
    public void onRevokeUpvoteQuestion(String id, boolean isvoted) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).onRevokeUpvoteQuestion(id, isvoted);
            }
        }
    }

    @Override
    public void onAnnotateStartedUp(boolean issender, long sender) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).onAnnotateStartedUp(issender, sender);
            }
        }
    }

    @Override
    public void onAnnotateShutDown() {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).onAnnotateShutDown();
            }
        }
    }

    @Override
    public void onWBPageChanged(int total, int current, int type, int parameter) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).onWBPageChanged(total, current, type, parameter);
            }
        }
    }

    /**
     * The hand, chat and guest-status notices carry only a node ID and are forwarded without
     * touching the tracked lists.
     */
    @Override
    public void onWebinarAttendeeRaisedHand(long nodeId) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).onWebinarAttendeeRaisedHand(nodeId);
            }
        }
    }

    @Override
    public void onWebinarAttendeeLowerHand(long nodeId) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).onWebinarAttendeeLowerHand(nodeId);
            }
        }
    }

    @Override
    public void onChattedAttendeeUpdated(long nodeId) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).onChattedAttendeeUpdated(nodeId);
            }
        }
    }

    @Override
    public void onWebinarAttendeeGuestStatusChanged(long nodeId, boolean isChatOn) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).onWebinarAttendeeGuestStatusChanged(nodeId, isChatOn);
            }
        }
    }

    /**
     * The body is empty. Waiting-room tracking here is driven by onUserEvent, the batch events and
     * onConfSilentModeChangedNotification.
     */
    @Override
    public void onLeavingSilentModeStatusChanged(long userId, boolean isSure) {

    }

    /**
     * insertUser2Join filters userList in place, and what survives goes out as one
     * onUserJoinEvent. If the caller's list is passed in, the caller sees it trimmed. Returns
     * false, calling no listener, when the filtered list is null or empty.
     */
    private boolean handleUserJoinEvent(List<Long> userList) {
        userList = insertUser2Join(userList);
        if (userList != null && userList.size() > 0) {
            IListener[] listeners = mListenerList.getAll();
            if (listeners != null) {
                for (IListener l : listeners) {
                    ((ISDKConfUIListener) l).onUserJoinEvent(userList);
                }
            }
            return true;
        }

        return false;
    }

    /**
     * Same flow as handleUserJoinEvent, for departures, with the QA skip flag passed through to
     * the filter.
     */
    private boolean handleUserLeftEvent(List<Long> userList, boolean skipQAAttendees) {
        userList = insertUser2Left(userList, skipQAAttendees);
        if (userList != null && userList.size() > 0) {
            IListener[] listeners = mListenerList.getAll();
            if (listeners != null) {
                for (IListener l : listeners) {
                    ((ISDKConfUIListener) l).onUserLeftEvent(userList);
                }
            }
            return true;
        }

        return false;
    }

    /**
     * Decides whether nodeId is in the waiting room and moves it between mWaitingRoomList and
     * mUserList. An unknown node counts as waiting only when the local user exists and is neither
     * host nor co-host. On entering, a meeting leave is simulated before
     * onWaitingRoomUserJoinEvent. On leaving, onWaitingRoomUserLeftEvent fires before a meeting
     * join is simulated.
     */
    private void handleWatingRoomUser(long nodeId) {
        CmmUser user = ConfMgr.getInstance().getUserById(nodeId);
        boolean inWatingRoom = false;
        if (user == null) {
            CmmUser myslef = ConfMgr.getInstance().getMyself();
            if (myslef != null && !myslef.isCoHost() && !myslef.isHost()) {
                inWatingRoom = true;
            }
        } else {
            inWatingRoom = user.inSilentMode();
        }

        int joinType = 0;

        if (inWatingRoom) {
            // A node already tracked as waiting changes nothing, so repeated silent-mode notices
            // produce no extra events.
            if (mWaitingRoomList.contains(nodeId)) {
                return;
            }
            mWaitingRoomList.add(nodeId);
            joinType = 1;
        } else {
            if (mWaitingRoomList.contains(nodeId)) {
                // nodeId is a long, which cannot narrow to the int index overload, so this removes
                // by value.
                mWaitingRoomList.remove(nodeId);
                joinType = 0;
            } else {
                // A node that is neither waiting nor was waiting is treated as a plain join, and
                // skipped if it is already recorded.
                if (!mUserList.contains(nodeId)) {
                    simulateMeetingUserJoinOrLeft(nodeId, true);
                }
                return;
            }
        }
        IListener[] listeners = mListenerList.getAll();
        // joinType 1 means the node just entered the waiting room and 0 means it just left. The
        // never-tracked case already returned above.
        if (joinType != 0) {
            simulateMeetingUserJoinOrLeft(nodeId, false);
            if (listeners != null) {
                for (IListener l : listeners) {
                    ((ISDKConfUIListener) l).onWaitingRoomUserJoinEvent(nodeId);
                }
            }
        } else {
            if (listeners != null) {
                for (IListener l : listeners) {
                    ((ISDKConfUIListener) l).onWaitingRoomUserLeftEvent(nodeId);
                }
            }

            simulateMeetingUserJoinOrLeft(nodeId, true);
        }
    }

    /**
     * Adds or removes one node in mUserList and reports it as a one-element join or leave. Nothing
     * changes when status or context is missing, when the node joins but is already present, or
     * when it leaves but is absent. The list update comes before the silent/view-only check, so in
     * those modes mUserList still changes, but an event fires only for the local user's own node.
     */
    private void simulateMeetingUserJoinOrLeft(long nodeId, boolean isJoin) {
        List<Long> userList = new ArrayList<>(1);
        userList.add(nodeId);

        CmmConfStatus cmmConfStatus = ConfMgr.getInstance().getConfStatusObj();
        CmmConfContext cmmConfContext = ConfMgr.getInstance().getConfContext();

        if (cmmConfStatus == null || cmmConfContext == null) {
            return;
        }

        boolean isMyself = cmmConfStatus.isMyself(nodeId);

        if (isJoin) {
            if (mUserList.contains(nodeId)) {
                return;
            }
            mUserList.add(nodeId);
        } else {
            if (!mUserList.contains(nodeId)) {
                return;
            }
            mUserList.remove(nodeId);
        }

        if (userList.size() <= 0) {
            return;

        }

        if ((cmmConfContext.inSilentMode() || ConfMgr.getInstance().isViewOnlyMeeting())
                && !isMyself) {
            return;
        }

        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                if (isJoin) {
                    ((ISDKConfUIListener) l).onUserJoinEvent(userList);
                } else {
                    ((ISDKConfUIListener) l).onUserLeftEvent(userList);
                }
            }
        }
    }

    /**
     * Adds nodeId to the waiting room once and fires onWaitingRoomUserJoinEvent. Returns false,
     * with no event, when the node is already there.
     */
    private boolean handleWatingRoomUserJoin(long nodeId) {
        if (mWaitingRoomList.contains(nodeId)) {
            return false;
        }
        mWaitingRoomList.add(nodeId);
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((ISDKConfUIListener) l).onWaitingRoomUserJoinEvent(nodeId);
            }
        }
        return true;
    }

    /**
     * Returns true and fires onWaitingRoomUserLeftEvent only when nodeId was tracked. That lets
     * insertUser2Left tell waiting-room departures from meeting departures.
     */
    private boolean handleWatingRoomUserLeft(long nodeId) {
        if (mWaitingRoomList.contains(nodeId)) {
            mWaitingRoomList.remove(nodeId);
            IListener[] listeners = mListenerList.getAll();
            if (listeners != null) {
                for (IListener l : listeners) {
                    ((ISDKConfUIListener) l).onWaitingRoomUserLeftEvent(nodeId);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Trims userList in place to the IDs that listeners should see joining, updating mUserList and
     * the waiting room along the way. Returns null for null or empty input, or when status or
     * context is missing. Example: with [1, 2, 3], 2 in silent mode and 3 already in mUserList, 3
     * is dropped, 2 moves to the waiting room with its own event, 1 is recorded, and [1] is
     * returned.
     */
    private List<Long> insertUser2Join(List<Long> userList) {
        if (userList == null || userList.size() <= 0) {
            return null;
        }

        CmmConfStatus cmmConfStatus = ConfMgr.getInstance().getConfStatusObj();
        CmmConfContext cmmConfContext = ConfMgr.getInstance().getConfContext();

        if (cmmConfStatus == null || cmmConfContext == null) {
            return null;
        }
        // The walk goes from the end, so removing at pos never shifts an entry not yet visited.
        // pos is an int, so remove(pos) removes by index.
        int pos = userList.size() - 1;
        while (pos >= 0) {
            Long userId = userList.get(pos);

            CmmUser user = ConfMgr.getInstance().getUserById(userId);
            // In a view-only meeting, silent-mode users are not diverted to the waiting room and
            // take the ordinary join path.
            if (!ConfMgr.getInstance().isViewOnlyMeeting() &&
                    user != null && user.inSilentMode()) {
                userList.remove(pos);
                handleWatingRoomUserJoin(userId);
            } else if (mUserList.contains(userId)) {
                userList.remove(pos);
            } else {
                // The ID is recorded even when it is then cut from the reported list, so a later
                // repeat join counts as a duplicate.
                mUserList.add(userId);
                boolean isMyself = cmmConfStatus.isMyself(userId);
                if ((cmmConfContext.inSilentMode() || ConfMgr.getInstance().isViewOnlyMeeting())
                        && !isMyself) {
                    userList.remove(pos);
                }
            }
            pos--;
        }

        return userList;
    }

    /**
     * Trims userList in place to the IDs that listeners should see leaving. Waiting-room members
     * are dropped after their own waiting-room leave event. With skipQAAttendees, role-0 QA
     * buddies are dropped and stay in mUserList. Everyone else leaves mUserList and is reported
     * unless the context is in silent mode or the meeting is view-only, with no exception for the
     * local user.
     */
    private List<Long> insertUser2Left(List<Long> userList, boolean skipQAAttendees) {
        if (userList == null || userList.size() <= 0) {
            return null;
        }

        CmmConfStatus cmmConfStatus = ConfMgr.getInstance().getConfStatusObj();
        CmmConfContext cmmConfContext = ConfMgr.getInstance().getConfContext();

        if (cmmConfStatus == null || cmmConfContext == null) {
            return null;
        }

        int pos = userList.size() - 1;
        while (pos >= 0) {
            Long userId = userList.get(pos);
            // Tried first, so a node in the waiting room is never also removed from mUserList in
            // this pass.
            if (handleWatingRoomUserLeft(userId)) {
                userList.remove(pos);
            } else {
                ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
                if (skipQAAttendees && qaComponent != null) {
                    ZoomQABuddy buddy = qaComponent.getBuddyByNodeID(userId);
                    // QA attendees are still present through the QA channel
                    if (buddy != null && buddy.getRole() == 0) {
                        userList.remove(pos);
                        // pos is decremented here because continue skips the shared decrement at
                        // the end of the loop.
                        pos--;
                        continue;
                    }
                }
                // userId is a Long, so this calls remove(Object) and deletes by value. An ID that
                // is not present is ignored.
                mUserList.remove(userId);
                if (cmmConfContext.inSilentMode()
                        || ConfMgr.getInstance().isViewOnlyMeeting()) {
                    userList.remove(pos);
                }
            }
            pos--;
        }

        return userList;
    }

    /**
     * On a failed connection, every tracked QA buddy is reported leaving without the role check,
     * and then the list is emptied; a successful result changes nothing. The filter trims
     * mQABuddyList itself, and the clear that follows empties whatever remains.
     */
    public void onXMPPConnectResult(boolean success) {
        if (!success) {
            handleUserLeftEvent(mQABuddyList, false);
            mQABuddyList.clear();
        }
    }

    /**
     * Adds the events the bridge derives itself to both callback interfaces: joins and departures
     * as node-ID lists, waiting-room moves for one node, and the batch status notice. Join and
     * leave lists are the filtered ones built in this class.
     */
    public interface ISDKConfUIListener extends ConfUI.IConfUIListener, ZoomQAUI.IZoomQAUIListener {
        public boolean onUserJoinEvent(List<Long> userList);

        public boolean onUserLeftEvent(List<Long> userList);

        public boolean onWaitingRoomUserJoinEvent(long nodeId);

        public boolean onWaitingRoomUserLeftEvent(long nodeId);

        public void OnBatchUserStatusChangedNotification(int status, long data, int data2);
    }

    /**
     * Adapter with empty bodies and false returns for every callback, so a subclass overrides only
     * the events it handles. It is abstract, so it must be subclassed before use.
     */
    public static abstract class SimpleSDKConfUIListener implements SdkConfUIBridge.ISDKConfUIListener {

        @Override
        public boolean onPTInvitationSent(String phone) {
            return false;
        }

        @Override
        public void onPTInviteRoomSystemResult(boolean success, String id, String name, String ext_id, int proto, int errorCode) {

        }

        @Override
        public boolean onConfStatusChanged(int status) {
            return false;
        }

        @Override
        public boolean onConfStatusChanged2(int status, long data) {
            return false;
        }

        @Override
        public boolean onUserStatusChanged(int status, long data, int data2) {
            return false;
        }

        @Override
        public void OnBatchUserStatusChangedNotification(int status, long data, int data2) {

        }

        @Override
        public boolean onUserEvent(int action, long nodeId, int reason) {
            return false;
        }

        /**
         * Returning false is harmless, because the bridge ignores listener return values in every
         * dispatch loop.
         */
        @Override
        public boolean onUserJoinEvent(List<Long> userList) {
            return false;
        }

        @Override
        public boolean onUserLeftEvent(List<Long> userList) {
            return false;
        }

        @Override
        public boolean onWaitingRoomUserJoinEvent(long nodeId) {
            return false;
        }

        @Override
        public boolean onWaitingRoomUserLeftEvent(long nodeId) {
            return false;
        }

        @Override
        public void onConfSilentModeChangedNotification(boolean allUsers, List<Long> userList, boolean isSelForSelf) {

        }

        @Override
        public boolean onChatMessageReceived(String fromJid, long fromNodeId, String fromName, long toNodeId, String toName, String strContents, long timestamp) {
            return false;
        }

        @Override
        public void onClosedCaptionMessageReceived(String senderDisplayName, String message, long timestamp) {

        }

        @Override
        public void onRealtimeClosedCaptionMessageReceived(String message) {

        }

        @Override
        public void onPTAskToLeave(int reason) {

        }

        @Override
        public void onJoinConfConfirmMeetingInfo(boolean needPassword, boolean isEmbedPassword, boolean needRegister) {

        }

        @Override
        public void onJoinConfConfirmPasswordValidateResult(boolean bSuccess, boolean isLocked) {

        }

        @Override
        public void onJoinConfVerifyMeetingInfo(int errorcode) {

        }

        /**
         * These defaults match the bridge's own false answer to the vanity-URL prompts.
         */
        @Override
        public boolean onJoinConf_ConfirmMultiVanityURLs() {
            return false;
        }

        @Override
        public boolean onJoinConf_ConfirmUnreliableVanityURL() {
            return false;
        }

        @Override
        public void onCallTimeOut() {

        }

        @Override
        public void onLaunchConfParamReady() {

        }

        @Override
        public void onDeviceStatusChanged(int status, int devicetype) {

        }

        @Override
        public void onAudioSourceTypeChanged(int audioSourceType) {

        }

        @Override
        public void onWebinarNeedRegister(boolean joinWebAttendeeOnly) {

        }

        @Override
        public void onUpgradeThisFreeMeeting(int count) {

        }

        @Override
        public void onCheckCMRPrivilege(int result, boolean isLarge) {

        }

        @Override
        public void notifyConnectStart() {

        }

        @Override
        public void notifyConnectResult(boolean success) {

        }

        @Override
        public void onJoinConfConfirmMeetingStatus(boolean bEnableJoinBeforeHost, boolean bNeedRegister) {

        }

        @Override
        public void onLiveTranscriptionClosedCaptionMessageReceived(ConfAppProtos.CCMessage message, int dataType) {
        }

        @Override
        public void onVerifyMyGuestRoleResult(boolean vaild, boolean newrole) {
        }

        @Override
        public void onHostBindTelNotification(long leftTime, long telInitFrom, boolean isTimeOut) {
        }

        @Override
        public void onRefreshQAUI() {

        }

        @Override
        public void onAddQuestion(String id, boolean isOpen) {

        }

        @Override
        public void onAddAnswer(String id, boolean isOpen) {

        }

        @Override
        public void onReceiveQuestion(String id) {

        }

        @Override
        public void onReceiveAnswer(String id) {

        }

        @Override
        public void onQuestionMarkedAsAnswered(String id) {

        }

        @Override
        public void onUserComposing(String id) {

        }

        @Override
        public void onUserEndComposing(String id) {

        }

        @Override
        public void onUserLivingReply(String id) {

        }

        @Override
        public void onUserEndLiving(String id) {

        }

        @Override
        public void onUserListUpdated() {

        }

        @Override
        public void onUserDeleteAnswers(List<String> answerIdList) {

        }

        @Override
        public void onUserDeleteQuestions(List<String> answerIdList) {
        }

        /**
         * The QA user-list callbacks do nothing here, because the bridge already turns them into
         * onUserJoinEvent and onUserLeftEvent for its listeners.
         */
        @Override
        public void onUserListInitialized() {

        }

        @Override
        public void onUserAdded(String jid) {

        }

        @Override
        public void onUserRemoved(String jid) {

        }

        @Override
        public void onAnswerSenderNameChanged(String id, String senderName) {

        }

        @Override
        public void onQuestionMarkedAsDismissed(String id) {

        }

        @Override
        public void onReopenQuestion(String id) {

        }

        @Override
        public void onUpvoteQuestion(String id, boolean isupvoted) {

        }

        @Override
        public void onRevokeUpvoteQuestion(String id, boolean isupvoted) {

        }

        @Override
        public void onAnnotateStartedUp(boolean startsuccess, long senderusershareprivilege) {

        }

        @Override
        public void onAnnotateShutDown() {

        }

        @Override
        public void onWBPageChanged(int totalpage, int currentpage, int operation, int sharesourceid) {

        }

        /**
         * Webinar Related Listener.===========================================================
         */
        @Override
        public void onWebinarAttendeeRaisedHand(long attendeeNodeId) {
        }

        @Override
        public void onWebinarAttendeeLowerHand(long attendeeNodeId) {
        }

        @Override
        public void onChattedAttendeeUpdated(long attendeeNodeId) {
        }

        @Override
        public void onWebinarAttendeeGuestStatusChanged(long attendeeNodeId, boolean allowToChat) {
        }

        /**
         * Left empty. The bridge's own onLeavingSilentModeStatusChanged forwards nothing, so an
         * override here is never reached through the bridge.
         */
        @Override
        public void onLeavingSilentModeStatusChanged(long userId, boolean silent) {

        }
    }
}
