package com.belrozo.videobox.confapp;

import com.belrozo.stub.ConfEngine;
import com.belrozo.videobox.confapp.bo.BOMgr;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;

/**
 * The conference engine's entry: the meeting's users, status, context and sessions. Each object it hands out reads
 * the engine's state when asked; outside a meeting there are none.
 */
public class ConfMgr {

    private static ConfMgr instance;

    /** The meeting's status events (ConfUI.onConfStatusChanged2) that the screens and the SDK handle. */
    public static final int CONF_STATUS_LEFT = ConfEngine.CONF_STATUS_LEFT,
            CONF_STATUS_PRACTICE_SESSION = ConfEngine.CONF_STATUS_PRACTICE_SESSION,
            CONF_STATUS_CALL_OUT = ConfEngine.CONF_STATUS_CALL_OUT,
            CONF_STATUS_CMR_STORAGE_FULL = ConfEngine.CONF_STATUS_CMR_STORAGE_FULL,
            CONF_STATUS_BO_JOIN_REQUEST = ConfEngine.CONF_STATUS_BO_JOIN_REQUEST,
            CONF_STATUS_WATERMARK = ConfEngine.CONF_STATUS_WATERMARK,
            CONF_STATUS_VIDEO_PRIVACY = ConfEngine.CONF_STATUS_VIDEO_PRIVACY,
            CONF_STATUS_REAL_NAME = ConfEngine.CONF_STATUS_REAL_NAME,
            CONF_STATUS_RECORDING_DISCLAIMER = ConfEngine.CONF_STATUS_RECORDING_DISCLAIMER,
            CONF_STATUS_BO = ConfEngine.CONF_STATUS_BO,
            CONF_STATUS_BO_HELP = ConfEngine.CONF_STATUS_BO_HELP,
            CONF_STATUS_BO_BROADCAST = ConfEngine.CONF_STATUS_BO_BROADCAST,
            CONF_STATUS_INTERPRETATION = ConfEngine.CONF_STATUS_INTERPRETATION;

    private ConfMgr() {
    }

    public static synchronized ConfMgr getInstance() {
        if (instance == null) {
            instance = new ConfMgr();
        }
        return instance;
    }

    public CmmUser getMyself() {
        return getUserById(ConfEngine.myNodeId);
    }

    public CmmUser getUserById(long nodeId) {
        return ConfEngine.user(nodeId) == null ? null : new CmmUser(nodeId);
    }

    public CmmUserList getUserList() {
        return ConfEngine.inMeeting ? new CmmUserList() : null;
    }

    public CmmConfStatus getConfStatusObj() {
        return ConfEngine.inMeeting ? new CmmConfStatus() : null;
    }

    public CmmConfContext getConfContext() {
        return ConfEngine.inMeeting ? new CmmConfContext() : null;
    }

    public ZoomQAComponent getQAComponent() {
        return ConfEngine.inMeeting ? new ZoomQAComponent() : null;
    }

    public BOMgr getBOMgr() {
        return ConfEngine.inMeeting ? new BOMgr() : null;
    }

    public VideoSessionMgr getVideoObj() {
        return ConfEngine.inMeeting ? new VideoSessionMgr() : null;
    }

    public ShareSessionMgr getShareObj() {
        return ConfEngine.inMeeting ? new ShareSessionMgr() : null;
    }

    /** This user leaves the meeting. */
    public void leaveConference() {
        ConfEngine.endMeeting();
    }

    /** A webinar attendee's meeting: the other users are not shown. */
    public boolean isViewOnlyMeeting() {
        ConfEngine.User me = ConfEngine.user(ConfEngine.myNodeId);
        return me != null && me.viewOnly;
    }

    public boolean isConfConnected() {
        return ConfEngine.inMeeting;
    }

    public boolean handleConfCmd(int cmd) {
        return ConfEngine.inMeeting && ConfEngine.confCmd(cmd);
    }

    public boolean handleUserCmd(int cmd, long nodeId) {
        return ConfEngine.inMeeting && ConfEngine.userCmd(cmd, nodeId);
    }

    public boolean changeUserNameByID(String name, long nodeId) {
        return ConfEngine.rename(nodeId, name);
    }

    public boolean changeAttendeeNamebyJID(String name, String jid) {
        for (ConfEngine.User user : ConfEngine.attendees()) {
            if (user.jid.equals(jid)) {
                user.name = name;
                return true;
            }
        }
        return false;
    }

    /** Muted users may unmute themselves unless the host stopped it. */
    public boolean canUnmuteMyself() {
        return ConfEngine.allowUnmuteSelf;
    }

    public boolean setMeetingTopic(String topic) {
        ConfEngine.topic = topic;
        return true;
    }

    public boolean verifyHostKey(String key) {
        return ConfEngine.claimHost(key);
    }

    /** The host ends the meeting for everyone. */
    public void endConference() {
        ConfEngine.endMeeting();
    }

    /** Tells the servers why this user leaves; the engine here keeps no such report. */
    public void notifyConfLeaveReason(String reason, boolean byUser) {
    }

    public byte[] getE2EMeetingSecureKey() {
        return ConfEngine.inMeeting ? ConfEngine.secureKey : null;
    }

    public boolean handleE2EMeetingExternalSessionKeyReady(java.util.Map<String, ?> keys, boolean aes256) {
        if (!ConfEngine.inMeeting || keys == null || keys.isEmpty()) {
            return false;
        }
        ConfEngine.externalKeys = keys;
        return true;
    }

    public void setPlayChimeOnOff(boolean on) {
        ConfEngine.playChime = on;
    }

    public boolean isPlayChimeOn() {
        return ConfEngine.playChime;
    }

    public ZoomRaiseHandInWebinar getRaiseHandAPIObj() {
        return ConfEngine.inMeeting ? new ZoomRaiseHandInWebinar() : null;
    }


    public RecordMgr getRecordMgr() {
        return ConfEngine.inMeeting ? new RecordMgr() : null;
    }

    public AudioSessionMgr getAudioObj() {
        return ConfEngine.inMeeting ? new AudioSessionMgr() : null;
    }

    /** Mutes the users who join from now on, as host. */
    public boolean setMuteOnEntry(boolean mute) {
        CmmUser myself = getMyself();
        if (myself == null || !myself.isHostCoHost()) {
            return false;
        }
        ConfEngine.muteOnEntry = mute;
        return true;
    }

    public boolean isMuteOnEntryOn() {
        return ConfEngine.muteOnEntry;
    }

    /** Who may chat with whom, as the CmmConfStatus code. */
    public boolean changeAttendeeChatPriviledge(int privilege) {
        return ConfEngine.setChatPrivilege(privilege);
    }

    /** A chat message from this user to everyone (0), all panelists (1) or one user. */
    public boolean sendChatMessageTo(long receiver, String content) {
        if (!ConfEngine.inMeeting || content == null || content.isEmpty()) {
            return false;
        }
        ConfEngine.chat(ConfEngine.myNodeId, receiver, content);
        return true;
    }

    // ---- in-meeting dialogs

    private final ConfDataHelper confDataHelper = new ConfDataHelper();

    public ConfDataHelper getConfDataHelper() {
        return confDataHelper;
    }

    /** As host or co-host: expels a webinar attendee. */
    public boolean expelAttendee(String jid) {
        return ConfEngine.expelAttendee(jid);
    }

    /** The view-only users whose audio is by telephone. */
    public int getViewOnlyTelephonyUserCount() {
        int count = 0;
        for (long nodeId : ConfEngine.phoneUsers) {
            ConfEngine.User user = ConfEngine.user(nodeId);
            count += user != null && user.viewOnly ? 1 : 0;
        }
        return count;
    }

    /** The passcode and name this user gives when joining, or cancel, which gives up the join. */
    public void onUserInputPassword(String password, String screenName, boolean cancel) {
        ConfEngine.inputPasscode(password, screenName, cancel);
    }

    /** Reports users of the meeting to the servers, with the issues' bit mask, a text and images. */
    public boolean reportIssue(int issues, String message, long[] userIds, String[] images) {
        return ConfEngine.report(issues, message, userIds, images);
    }

    /** Where this user binds a phone to the account, as a real-name meeting asks. */
    public String getBindPhoneUrlForRealNameAuth() {
        return ConfEngine.inMeeting ? "https://localhost/profile/phone?meeting=" + ConfEngine.meetingNumber : null;
    }

    public String getSignUpUrlForRealNameAuth() {
        return ConfEngine.inMeeting ? "https://localhost/signup?meeting=" + ConfEngine.meetingNumber : null;
    }

    /** This user agrees to the recording disclaimer: the recording they asked for starts. */
    public boolean agreeStartRecordingDisclaimer() {
        boolean asked = ConfEngine.answer(ConfEngine.CONF_STATUS_RECORDING_DISCLAIMER);
        if (asked) {
            ConfEngine.setRecording(ConfEngine.myNodeId, true);
        }
        return asked;
    }

    /** This user joins with their video on or off, as they chose in the video preview. */
    public boolean onUserConfirmVideoPrivacy(boolean withVideo) {
        boolean asked = ConfEngine.answer(ConfEngine.CONF_STATUS_VIDEO_PRIVACY);
        if (asked) {
            ConfEngine.setVideo(ConfEngine.myNodeId, withVideo);
        }
        return asked;
    }

    /** This user joins the meeting of the personal link they picked. */
    public boolean onUserConfirmOptionalVanityURLs(long meetingNumber) {
        return ConfEngine.confirmPersonalLink(meetingNumber);
    }

    // ---- chat lists and interpretation

    /** The chat messages this user sent or receives, oldest first. */
    public int getChatMessageCount() {
        return ConfEngine.chatOf(ConfEngine.myNodeId).size();
    }

    public ConfAppProtos.ChatMessage getChatMessageAt(int index) {
        java.util.List<ConfEngine.ChatItem> items = ConfEngine.chatOf(ConfEngine.myNodeId);
        return index < 0 || index >= items.size() ? null : chatMessage(items.get(index));
    }

    public ConfAppProtos.ChatMessage getChatMessageItemByID(String id) {
        for (ConfEngine.ChatItem item : ConfEngine.chatOf(ConfEngine.myNodeId)) {
            if (item.id.equals(id)) {
                return chatMessage(item);
            }
        }
        return null;
    }

    private static ConfAppProtos.ChatMessage chatMessage(ConfEngine.ChatItem item) {
        return ConfAppProtos.ChatMessage.newBuilder().setId(item.id).setSender(item.from).setReceiver(item.to)
                .setContent(item.text).build();
    }

    public boolean setChatMessageAsReaded(String id) {
        for (ConfEngine.ChatItem item : ConfEngine.chatOf(ConfEngine.myNodeId)) {
            if (item.id.equals(id)) {
                item.read = true;
                return true;
            }
        }
        return false;
    }

    // ---- participants' sheet

    public CmmFeedbackMgr getFeedbackMgr() {
        return ConfEngine.inMeeting ? new CmmFeedbackMgr() : null;
    }

    /** Some other user who takes part is muted. */
    public boolean isAskAllToUnmuteAvailable() {
        for (ConfEngine.User user : ConfEngine.users()) {
            if (user.nodeId != ConfEngine.myNodeId && !user.audioOn && !user.silent) {
                return true;
            }
        }
        return false;
    }

    /** As sendChatMessageTo(receiver, content); the engine here keeps no webinar flags or thread. */
    public boolean sendChatMessageTo(long receiver, String content, boolean toAttendees, boolean isFile, long threadId) {
        return sendChatMessageTo(receiver, content);
    }
    // ---- the "More" sheet

    public InterpretationMgr getInterpretationObj() {
        return ConfEngine.inMeeting ? new InterpretationMgr() : null;
    }

    /** The user of the meeting who asked or answered in the Q&A channel by this JID. */
    public CmmUser getUserByQAAttendeeJID(String jid) {
        for (ConfEngine.User user : ConfEngine.users()) {
            if (user.jid.equals(jid)) {
                return new CmmUser(user.nodeId);
            }
        }
        return null;
    }

    /** The chat messages from others that this user has not read. */
    public int getUnreadCount() {
        int unread = 0;
        for (ConfEngine.ChatItem item : ConfEngine.chatOf(ConfEngine.myNodeId)) {
            unread += item.read || item.from == ConfEngine.myNodeId ? 0 : 1;
        }
        return unread;
    }

    public boolean sendEmojiReaction(int type, int skinTone) {
        return sendEmojiReaction(type + ":" + skinTone);
    }

    public boolean sendEmojiReaction(String emoji) {
        ConfEngine.react(ConfEngine.myNodeId, emoji);
        return ConfEngine.inMeeting;
    }

    /** The live transcript and closed captions so far, a line a caption. */
    public java.util.List<String> getClosedCaptionHistory() {
        synchronized (ConfEngine.class) {
            return new java.util.ArrayList<>(ConfEngine.transcript);
        }
    }

    /** The engine tracks what the user did in the meeting. */
    public void trackEvent(int event) {
        synchronized (ConfEngine.class) {
            ConfEngine.trackedEvents.add(event);
        }
    }
}
