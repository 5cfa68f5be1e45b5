/*
 * Stand-in for the meeting SDK's native conference engine (not rebuilt here); see the class comment.
 */
package com.belrozo.stub;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.belrozo.videobox.confapp.ConfUI;
import com.belrozo.videobox.confapp.RequestRealNameAuthSMSResult;
import com.belrozo.videobox.confapp.USER_CMD;
import com.belrozo.videobox.confapp.USER_EVENT;
import com.belrozo.videobox.confapp.VerifyMeetingInfoResult;
import com.belrozo.videobox.confapp.ZoomShareUI;
import com.belrozo.videobox.confapp.qa.ZoomQAUI;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.Set;

/**
 * Stand-in for the meeting SDK's native conference engine, which is not rebuilt here. It holds one meeting's state
 * (number, topic, password, users with their role, audio, video, share, raised hand and waiting-room state, chat,
 * recording, the webinar attendees of the Q&A channel; the lock, rename, unmute and chat permissions, the host key,
 * the pinned video; the breakout rooms; the webinar's questions and answers), which it changes as it carries out
 * this user's commands with the rights of this user's role, and which the SDK's wrappers (ConfMgr, CmmUser...) and the JNI
 * functions of stubs/jni/videobox (through {@link ConfNatives}) change and read. Its events reach the SDK through
 * the SDK's own event classes (ConfUI, ZoomQAUI, SDKMeetingEventSinkUI, SdkConfInjectorMgr, RTCConferenceEventUI,
 * RTCVideoRawDataDelegate), as the native callbacks would. Raw data: on each tick of the main looper it makes I420
 * video frames (a plain pattern per user), share frames and 16-bit PCM audio for what is subscribed to; frames that
 * a custom video source sends come back as the sender's own video. The start and the tests drive the other users
 * through the public methods marked "as another user" or "as the device".
 */
public final class ConfEngine {

    public static final int ROLE_ATTENDEE = 0;
    public static final int ROLE_HOST = 1;
    public static final int ROLE_COHOST = 2;

    /** Conference status of ConfUI.onConfStatusChanged2: the meeting has ended for this user. */
    public static final int CONF_STATUS_LEFT = 1;
    /** Conference status of ConfUI.onConfStatusChanged2: the recording status changed. */
    public static final int CONF_STATUS_RECORD = 79;
    /** Batch status of SdkConfInjectorMgr: a user's audio changed. */
    static final int BATCH_AUDIO_STATUS = 9;
    /** Conference status of ConfUI.onConfStatusChanged2: the attendees' chat privilege changed. */
    public static final int CONF_STATUS_CHAT_PRIVILEGE = 28;

    /** Result codes of the raw-data calls, the ordinals of MobileRTCRawDataError. */
    public static final int RAW_OK = 0, RAW_WRONG_USAGE = 3, RAW_INVALID_PARAM = 4, RAW_NOT_IN_MEETING = 5;

    public static final int VIDEO_WIDTH = 160, VIDEO_HEIGHT = 120, SHARE_WIDTH = 320, SHARE_HEIGHT = 240;
    public static final int AUDIO_SAMPLE_RATE = 16000;
    static final long TICK_MS = 66;

    public static final class User {
        public final long nodeId;
        public final String jid;
        public String name;
        public int role;
        public boolean audioOn, videoOn, sharing, handRaised, silent, canTalk = true, viewOnly, audioConnected = true;

        User(long nodeId, String name, int role) {
            this.nodeId = nodeId;
            this.name = name;
            this.role = role;
            this.jid = "user" + nodeId + "@conf";
        }
    }

    /** A frame buffer handed to the SDK by handle; freed when its last reference is released. */
    public static final class Frame {
        final ByteBuffer y, u, v;
        int refs = 1;

        Frame(ByteBuffer y, ByteBuffer u, ByteBuffer v) {
            this.y = y;
            this.u = u;
            this.v = v;
        }
    }

    private static final Map<Long, Object> handles = new HashMap<>();
    private static long nextHandle = 1;
    private static long nextNodeId = 16777216;

    public static boolean inMeeting;
    public static String meetingNumber, topic, password;
    public static long myNodeId, confContext;
    public static final Map<Long, User> users = new LinkedHashMap<>();
    public static final List<User> attendees = new ArrayList<>();
    public static boolean recording, recordingPaused;
    public static boolean locked, allowRename, allowUnmuteSelf, allowRaiseHand, playChime, muteOnEntry, originalHost;
    public static int attendeeChatPrivilege;
    public static long pinnedNodeId;
    public static byte[] secureKey;
    public static Map<String, ?> externalKeys;
    public static String hostKey;
    public static boolean watermark;
    public static boolean customizedUIMode;
    public static final int[] networkLevel = new int[3];
    public static String packageName;

    // handles the SDK registered
    public static long meetingEventSink, injector, eventUI;
    public static final List<long[]> videoSubscriptions = new ArrayList<>();
    public static final List<long[]> shareSubscriptions = new ArrayList<>();
    public static boolean recvChannel, sendChannel, shareChannel, audioChannel, rawData;
    public static boolean recvHeap, shareHeap, audioHeap;
    public static final Map<Long, Frame> frames = new HashMap<>();
    public static long externalSource, preProcessor, sender, runningDevice;
    public static ByteBuffer sentFrame;
    public static int sentWidth, sentHeight;

    // the camera
    public static String defaultDevice;
    public static int rotation;
    public static boolean mirror, preview;

    // the audio device
    public static boolean ultrasoundDetection, loudspeaker, recordingVoice;
    public static String playingFile, nearbyRoomPairCode;
    public static int micInput;

    public static boolean confServiceRunning;

    private static Handler handler;
    private static final Runnable tick = ConfEngine::tick;

    private ConfEngine() {
    }

    // ---- handles

    static synchronized long register(Object object) {
        long handle = nextHandle++;
        handles.put(handle, object);
        return handle;
    }

    static synchronized void unregister(long handle) {
        handles.remove(handle);
    }

    static synchronized Object object(long handle) {
        return handles.get(handle);
    }

    /** Calls a callback method of an SDK object by name, as the native engine does through JNI. */
    static Object call(Object target, String name, Object... args) {
        if (target == null) {
            return null;
        }
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    try {
                        m.setAccessible(true);
                        return m.invoke(target, args);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(name, e.getCause() != null ? e.getCause() : e);
                    }
                }
            }
        }
        throw new IllegalArgumentException("no callback " + name + " on " + target.getClass());
    }

    // ---- the meeting

    /** Starts a meeting with this user as its host, and creates the SDK's conference app. */
    public static synchronized void startMeeting(String number, String meetingTopic, String meetingPassword, String myName) {
        enter(number, meetingTopic, meetingPassword, null, myName, ROLE_HOST);
    }

    private static synchronized void enter(String number, String meetingTopic, String meetingPassword, String hostName,
                                           String myName, int myRole) {
        reset();
        inMeeting = true;
        confServiceRunning = true;
        customizedUIMode = PTEngine.customizedMeetingUI;
        meetingNumber = number;
        topic = meetingTopic;
        password = meetingPassword;
        originalHost = myRole == ROLE_HOST;
        allowRename = allowUnmuteSelf = allowRaiseHand = true;
        attendeeChatPrivilege = 1;
        secureKey = new byte[32];
        new java.security.SecureRandom().nextBytes(secureKey);
        hostKey = String.format("%06d", new java.security.SecureRandom().nextInt(1_000_000));
        if (hostName != null) {
            User host = new User(nextNodeId++, hostName, ROLE_HOST);
            host.audioOn = true;
            host.videoOn = true;
            users.put(host.nodeId, host);
        }
        User me = new User(nextNodeId++, myName, myRole);
        me.audioOn = true;
        me.videoOn = true;
        users.put(me.nodeId, me);
        myNodeId = me.nodeId;
        confContext = register("confContext");
        call(com.belrozo.videobox.mainboard.Mainboard.getMainboard(), "onSDKConfAppCreated");
        joined(me.nodeId);
        askOnJoin(number);
    }

    /** The meeting servers' scheduled meetings: number, then topic, passcode and host's name. */
    private static final Map<String, String[]> scheduled = new HashMap<>();
    private static long nextMeetingNumber = 812_000_000L + (System.nanoTime() & 0xffff);

    public static final int JOIN_OK = 0, JOIN_NO_MEETING = 1, JOIN_WRONG_PASSCODE = 2;

    /** Another user schedules a meeting that this user may join. */
    public static synchronized void scheduleMeeting(String number, String meetingTopic, String passcode, String hostName) {
        scheduled.put(number, new String[] {meetingTopic, passcode == null ? "" : passcode, hostName});
    }

    /** Its host cancels a scheduled meeting. */
    public static synchronized void cancelMeeting(String number) {
        scheduled.remove(number);
    }

    /** A new meeting number, for an instant meeting. */
    public static synchronized String newMeetingNumber() {
        return String.valueOf(nextMeetingNumber++);
    }

    /** This user joins a scheduled meeting as an attendee; JOIN_OK, or why the servers refuse it. */
    public static synchronized int joinMeeting(String number, String passcode, String myName) {
        if (personalLinks.containsKey(number)) {
            // several accounts' personal links use this id: the servers ask which meeting is meant
            enter(number, "", "", null, myName, ROLE_ATTENDEE);
            vanityId = number;
            ask(ASK_PERSONAL_LINK, () -> ConfUI.getInstance().onJoinConf_ConfirmMultiVanityURLs());
            return JOIN_OK;
        }
        String[] meeting = scheduled.get(number);
        if (meeting == null) {
            return JOIN_NO_MEETING;
        }
        if (passcode == null && !meeting[1].isEmpty()) {
            enter(number, meeting[0], meeting[1], meeting[2], myName, ROLE_ATTENDEE);
            askPasscode();
            return JOIN_OK;
        }
        if (!meeting[1].equals(passcode == null ? "" : passcode)) {
            return JOIN_WRONG_PASSCODE;
        }
        enter(number, meeting[0], meeting[1], meeting[2], myName, ROLE_ATTENDEE);
        return JOIN_OK;
    }

    /** Ends the meeting: the conference app is gone and every raw-data channel with it. */
    public static void endMeeting() {
        if (!inMeeting) {
            return;
        }
        inMeeting = false;
        ConfUI.getInstance().onConfStatusChanged2(CONF_STATUS_LEFT, 0);
        reset();
    }

    private static synchronized void reset() {
        users.clear();
        attendees.clear();
        locked = muteOnEntry = false;
        pinnedNodeId = 0;
        externalKeys = null;
        recording = false;
        myNodeId = 0;
        videoSubscriptions.clear();
        shareSubscriptions.clear();
        recvChannel = sendChannel = shareChannel = audioChannel = false;
        externalSource = preProcessor = sender = runningDevice = 0;
        sentFrame = null;
        frames.clear();
        boRooms.clear();
        boHelpRequests.clear();
        boStarted = false;
        questions.clear();
        webinar = false;
        shareFrame = null;
        annotationOff.clear();
        bandwidthLimit = noSendVideo = noReceiveVideo = autoRecordLocked = hostUnmutesMe = false;
        showBandwidthLimitAgain = true;
        passcodeAwaited = noVoIP = noTelephony = false;
        callOutNumber = null;
        phoneUsers.clear();
        leftUsers.clear();
        asked = 0;
        vanityId = null;
        chatItems.clear();
        interpretationLans.clear();
        interpreters.clear();
        activeLans.clear();
        interpretersWelcomed.clear();
        interpretationStarted = false;
        recorder = 0;
        originalSound = transcribing = false;
        reactions.clear();
        transcript.clear();
        feedback.clear();
        practiceSession = false;
        cameraControlOf = dcRegionType = 0;
    }



    public static synchronized User user(long nodeId) {
        return users.get(nodeId);
    }

    public static synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    public static synchronized List<User> attendees() {
        return new ArrayList<>(attendees);
    }




    // ---- this user's commands

    /** A meeting-wide command (CONF_CMD codes); false when this user may not give it. */
    public static boolean confCmd(int cmd) {
        User me = user(myNodeId);
        if (me == null || me.role == ROLE_ATTENDEE) {
            return false;
        }
        switch (cmd) {
            case 58: case 59: locked = cmd == 58; break;
            case 88: case 89: allowUnmuteSelf = cmd == 88; break;
            case 91: case 94: allowRename = cmd == 91; break;
            case 146: case 147:
                if (me.role != ROLE_HOST || !transcriptionOffered) return false;
                transcribing = cmd == 146;
                break;
            case 112: return startWebinar();
            default: return false;
        }
        return true;
    }

    /** A command on one user (USER_CMD codes), as the engine checks and carries it out. */
    public static boolean userCmd(int cmd, long nodeId) {
        User me = user(myNodeId);
        User user = user(nodeId);
        if (me == null || (user == null && cmd != USER_CMD.CMD_USER_LOWR_ALLHANDS && cmd != USER_CMD.CMD_AUDIO_MUTEALL
                && cmd != USER_CMD.CMD_AUDIO_UNMUTEALL)) {
            return false;
        }
        boolean host = me.role != ROLE_ATTENDEE;
        switch (cmd) {
            case USER_CMD.CMD_USER_EXPEL:
                if (!host) return false;
                leave(nodeId);
                return true;
            case USER_CMD.CMD_USER_PASSHOST:
                if (me.role != ROLE_HOST && !(nodeId == myNodeId && originalHost)) return false;
                for (User u : users()) {
                    if (u.role == ROLE_HOST) u.role = ROLE_ATTENDEE;
                }
                user.role = ROLE_HOST;
                ConfUI.getInstance().onUserStatusChanged(USER_CMD.CMD_HOST_CHANGED, nodeId, 0);
                return true;
            case USER_CMD.CMD_USER_ASSIGNCOHOST:
            case USER_CMD.CMD_USER_REVOKECOHOST:
                if (me.role != ROLE_HOST) return false;
                user.role = cmd == USER_CMD.CMD_USER_ASSIGNCOHOST ? ROLE_COHOST : ROLE_ATTENDEE;
                ConfUI.getInstance().onUserStatusChanged(USER_CMD.CMD_USER_ASSIGNCOHOST, nodeId, 0);
                return true;
            case USER_CMD.CMD_USER_RAISE_HAND:
            case USER_CMD.CMD_USER_LOWER_HAND:
                raiseHand(nodeId, cmd == USER_CMD.CMD_USER_RAISE_HAND);
                return true;
            case USER_CMD.CMD_USER_LOWR_ALLHANDS:
                for (User u : users()) raiseHand(u.nodeId, false);
                return host;
            case USER_CMD.CMD_AUDIO_MUTE:
            case USER_CMD.CMD_AUDIO_UNMUTE:
                if (nodeId != myNodeId && !host) return false;
                if (cmd == USER_CMD.CMD_AUDIO_UNMUTE && user.viewOnly && !user.canTalk) return false;
                setAudio(nodeId, cmd == USER_CMD.CMD_AUDIO_UNMUTE);
                return true;
            case USER_CMD.CMD_USER_ENTER_SILENTMODE:
            case USER_CMD.CMD_USER_LEAVE_SILENTMODE:
                if (!host) return false;
                setInWaitingRoom(nodeId, cmd == USER_CMD.CMD_USER_ENTER_SILENTMODE);
                return true;
            case USER_CMD.CMD_AUDIO_MUTEALL:
            case USER_CMD.CMD_AUDIO_UNMUTEALL:
                if (!host) return false;
                for (User u : users()) {
                    if (u.role == ROLE_ATTENDEE) setAudio(u.nodeId, cmd == USER_CMD.CMD_AUDIO_UNMUTEALL);
                }
                return true;
            default:
                return false;
        }
    }

    /** Pins a user's video as this user's active video, or unpins it (0). */
    public static boolean pin(long nodeId) {
        if (nodeId != 0 && user(nodeId) == null) {
            return false;
        }
        pinnedNodeId = nodeId;
        ConfUI.getInstance().onUserStatusChanged(USER_CMD.CMD_TALKING_VIDEO, myNodeId, 0);
        return true;
    }

    /** Raises or lowers the hand of a user or webinar attendee by JID. */
    public static boolean raiseHandByJid(String jid, boolean raised) {
        for (User user : users()) {
            if (user.jid.equals(jid)) {
                raiseHand(user.nodeId, raised);
                return true;
            }
        }
        for (User attendee : attendees()) {
            if (attendee.jid.equals(jid)) {
                attendee.handRaised = raised;
                attendeeHandChanged(attendee.nodeId, raised);
                return true;
            }
        }
        return false;
    }

    /** Who may chat with whom (the CmmConfStatus code); the users hear of it. */
    public static boolean setChatPrivilege(int privilege) {
        User me = user(myNodeId);
        if (me == null || me.role == ROLE_ATTENDEE) {
            return false;
        }
        attendeeChatPrivilege = privilege;
        ConfUI.getInstance().onConfStatusChanged2(CONF_STATUS_CHAT_PRIVILEGE, 0);
        return true;
    }

    /** Renames a user: oneself while renaming is allowed, anyone as host or co-host. */
    public static boolean rename(long nodeId, String name) {
        User me = user(myNodeId);
        User user = user(nodeId);
        if (me == null || user == null || (me.role == ROLE_ATTENDEE && (nodeId != myNodeId || !allowRename))) {
            return false;
        }
        user.name = name;
        ConfUI.getInstance().onUserStatusChanged(USER_CMD.CMD_USER_NAME_CHANGED, nodeId, 0);
        return true;
    }

    /** The host's key, set by the account that scheduled the meeting, makes its holder the host. */
    public static boolean claimHost(String key) {
        if (hostKey == null || !hostKey.equals(key)) {
            return false;
        }
        originalHost = true;
        return userCmd(USER_CMD.CMD_USER_PASSHOST, myNodeId);
    }

    // ---- as another user

    /** Another user joins, into the waiting room when inWaitingRoom; returns the node id, or 0 when the meeting is locked. */
    public static long join(String name, boolean inWaitingRoom) {
        if (locked) {
            return 0;
        }
        User user = new User(nextNodeId++, name, ROLE_ATTENDEE);
        user.silent = inWaitingRoom;
        user.audioOn = !muteOnEntry;
        synchronized (ConfEngine.class) {
            users.put(user.nodeId, user);
        }
        joined(user.nodeId);
        return user.nodeId;
    }

    private static void joined(long nodeId) {
        ConfUI.getInstance().onUserEvent(USER_EVENT.USER_EVENT_JOIN, nodeId, 0);
        List<Long> list = new ArrayList<>();
        list.add(nodeId);
        ConfUI.getInstance().onBatchUserEvent(0, list);
    }

    public static void leave(long nodeId) {
        User gone = user(nodeId);
        if (gone != null) {
            leftUsers.put(nodeId, gone);
        }
        synchronized (ConfEngine.class) {
            if (users.remove(nodeId) == null) {
                return;
            }
        }
        for (long[] s : subscriptionsOf(videoSubscriptions, nodeId)) {
            call(object(s[1]), "onSubscribedVideoUserLeft");
        }
        for (long[] s : subscriptionsOf(shareSubscriptions, nodeId)) {
            call(object(s[1]), "onSubscribedShareUserLeft");
        }
        ConfUI.getInstance().onUserEvent(USER_EVENT.USER_EVENT_LEFT, nodeId, 0);
        List<Long> list = new ArrayList<>();
        list.add(nodeId);
        ConfUI.getInstance().onBatchUserEvent(1, list);
    }

    /** The host puts a user into the waiting room or admits them; myself too, which the injector hears. */
    public static void setInWaitingRoom(long nodeId, boolean inWaitingRoom) {
        User user = user(nodeId);
        if (user == null || user.silent == inWaitingRoom) {
            return;
        }
        user.silent = inWaitingRoom;
        if (nodeId == myNodeId && injector != 0) {
            List<Long> ids = new ArrayList<>(users.keySet());
            call(object(injector), "onConfSilentModeChangedNotification", false, ids, inWaitingRoom);
        }
        ConfUI.getInstance().onUserEvent(USER_EVENT.USER_EVENT_UPDATE, nodeId, 0);
    }

    public static void setAudio(long nodeId, boolean on) {
        User user = user(nodeId);
        if (user != null && user.audioOn != on) {
            user.audioOn = on;
            ConfUI.getInstance().onUserStatusChanged(USER_CMD.CMD_AUDIO_STATUS, nodeId, 0);
            if (injector != 0) {
                call(object(injector), "onBatchUserStatusChangedNotification", BATCH_AUDIO_STATUS, nodeId, 0);
            }
        }
    }

    public static void setVideo(long nodeId, boolean on) {
        User user = user(nodeId);
        if (user == null || user.videoOn == on) {
            return;
        }
        user.videoOn = on;
        for (long[] s : subscriptionsOf(videoSubscriptions, nodeId)) {
            call(object(s[1]), on ? "onSubscribedVideoUserDataOn" : "onSubscribedVideoUserDataOff");
        }
        ConfUI.getInstance().onUserStatusChanged(USER_CMD.CMD_VIDEO_STATUS, nodeId, 0);
    }

    public static void setSharing(long nodeId, boolean on) {
        User user = user(nodeId);
        if (user == null || user.sharing == on) {
            return;
        }
        user.sharing = on;
        if (!on && nodeId == myNodeId) {
            shareFrame = null;
        }
        for (long[] s : subscriptionsOf(shareSubscriptions, nodeId)) {
            call(object(s[1]), on ? "onSubscribedShareUserDataOn" : "onSubscribedShareUserDataOff");
        }
        ConfUI.getInstance().onUserStatusChanged(USER_CMD.CMD_PRESENTER_CHANGED, nodeId, 0);
        ConfUI.getInstance().onUserStatusChanged(USER_CMD.CMD_SHARE_ACTIVEUSER, on ? nodeId : 0, 0);
    }

    public static void raiseHand(long nodeId, boolean raised) {
        User user = user(nodeId);
        if (user != null && user.handRaised != raised) {
            user.handRaised = raised;
            ConfUI.getInstance().onUserStatusChanged(raised ? USER_CMD.CMD_USER_RAISE_HAND : USER_CMD.CMD_USER_LOWER_HAND, nodeId, 0);
        }
    }

    /** A chat message to everyone (toNodeId 0) or to one user. */
    public static void chat(long fromNodeId, long toNodeId, String text) {
        User from = user(fromNodeId);
        User to = user(toNodeId);
        if (from == null) {
            return;
        }
        synchronized (ConfEngine.class) {
            chatItems.add(new ChatItem("chat" + nextHandle++, fromNodeId, from.name, toNodeId, text));
        }
        ConfUI.getInstance().onChatMessageReceived(from.jid, fromNodeId, from.name, toNodeId,
                to == null ? null : to.name, text, System.currentTimeMillis() / 1000);
    }

    /** Every message of the meeting, as "sender: text". */
    public static synchronized List<String> chatMessages() {
        List<String> lines = new ArrayList<>();
        for (ChatItem item : chatItems) {
            lines.add(item.fromName + ": " + item.text);
        }
        return lines;
    }

    public static void setRecording(long nodeId, boolean on) {
        if (user(nodeId) != null && recording != on) {
            recording = on;
            recorder = on ? nodeId : 0;
            ConfUI.getInstance().onConfStatusChanged2(CONF_STATUS_RECORD, nodeId);
        }
    }


    /** A webinar attendee who is only present through the Q&A channel; returns the node id. */
    public static long addAttendee(String name) {
        User user = new User(nextNodeId++, name, ROLE_ATTENDEE);
        user.viewOnly = true;
        synchronized (ConfEngine.class) {
            attendees.add(user);
        }
        ZoomQAUI.getInstance().onUserAdded(user.jid);
        return user.nodeId;
    }

    /** The host allows or stops every attendee's video. */
    public static void allowStartVideo(boolean allow) {
        if (meetingEventSink != 0) {
            call(object(meetingEventSink), "onAllowDisallowStartVideoNotification", allow);
        }
    }

    /** A view-only attendee may talk, or not; selfAction when the attendee did it. */
    public static void setCanTalk(long nodeId, boolean selfAction, boolean allowed) {
        User user = user(nodeId);
        if (user != null) {
            user.canTalk = allowed;
        }
        if (meetingEventSink != 0) {
            call(object(meetingEventSink), "onAttendeeCanTalkStatusChanged", nodeId, selfAction, allowed);
        }
    }

    /** The chat server's connection result. */
    public static void xmppConnected(boolean success) {
        if (meetingEventSink != 0) {
            call(object(meetingEventSink), "onXMPPConnectResult", success);
        }
    }

    /** The meeting's encryption key for audio is not there yet. */
    public static void audioKeyNotReady() {
        ConfUI.getInstance().sinkConfKmsKeyNotReady();
    }

    /** Another app takes the audio (result 1), or gives it back (2). */
    public static void preemptAudio(int result) {
        ConfUI.getInstance().sinkPreemptionAudio(result);
    }

    public static void setWatermark(boolean on) {
        watermark = on;
        ConfUI.getInstance().onConfStatusChanged2(CONF_STATUS_WATERMARK, 0);
    }

    /** The quality (0 unknown .. 5 excellent) of a channel: 0 audio, 1 video, 2 share. */
    public static void setNetworkLevel(int channelType, int level) {
        networkLevel[channelType] = level;
    }

    // ---- sharing

    /** What this user's share shows the others: the frame it sent last. */
    public static Bitmap shareFrame;
    /** Sharers who don't let the viewers annotate. */
    public static final Set<Long> annotationOff = new HashSet<>();

    public static synchronized void sendShareFrame(Bitmap frame) {
        User me = user(myNodeId);
        if (me != null && me.sharing) {
            shareFrame = frame.copy(Bitmap.Config.ARGB_8888, false);
        }
    }

    /** A sharer lets the viewers annotate, or not. */
    public static void setShareAnnotation(long nodeId, boolean on) {
        boolean changed;
        synchronized (ConfEngine.class) {
            changed = on ? annotationOff.remove(nodeId) : annotationOff.add(nodeId);
        }
        if (changed) {
            ZoomShareUI.getInstance().OnShareSourceAnnotationSupportPropertyChanged(nodeId, on);
        }
    }

    // ---- as the device

    /** A room system in ultrasound range, or none (null). */
    public static void setNearbyRoom(String pairCode) {
        nearbyRoomPairCode = pairCode;
        detectRoom();
    }

    static void detectRoom() {
        if (ultrasoundDetection && nearbyRoomPairCode != null) {
            call(com.belrozo.videobox.ptapp.mm.IMAudioSessionMgrUI.getInstance(), "UltraSoundDetectReturnPairCode",
                    nearbyRoomPairCode);
        }
    }

    /** The microphone's input level, 0 to 100. */
    public static void setMicInput(int level) {
        micInput = level;
    }

    // ---- toolbar widgets

    /** Statuses of ConfUI.onConfStatusChanged2: the meeting's watermark changed; this user's bandwidth limit changed. */
    public static final int CONF_STATUS_WATERMARK = 150, CONF_STATUS_BANDWIDTH_LIMIT = 152;
    /** This user's bandwidth limit, set by the account: the video it may not send or receive; its alert shows once. */
    public static boolean bandwidthLimit, noSendVideo, noReceiveVideo, showBandwidthLimitAgain = true;
    /** The account's cloud recording that the host may not stop; this attendee lets the host unmute them directly. */
    public static boolean autoRecordLocked, hostUnmutesMe;

    /** The account limits this user's bandwidth (on), turning off the video it sends or receives. */
    public static void setBandwidthLimit(boolean on, boolean noSend, boolean noReceive) {
        bandwidthLimit = on;
        noSendVideo = noSend;
        noReceiveVideo = noReceive;
        ConfUI.getInstance().onConfStatusChanged2(CONF_STATUS_BANDWIDTH_LIMIT, myNodeId);
    }





    // ---- breakout rooms

    /**
     * Statuses of ConfUI.onConfStatusChanged2: the breakout rooms changed (data: the room's handle, 0 for all), a
     * user in a room asks for help (data: the node id), a message to the rooms (data: the sender's node id).
     */
    public static final int CONF_STATUS_BO = 180, CONF_STATUS_BO_HELP = 181, CONF_STATUS_BO_BROADCAST = 182;

    public static final class BORoom {
        public final long handle;
        public final String id;
        public String name;
        /** Node ids of the users assigned to the room, and of those in it. */
        public final List<Long> assigned = new ArrayList<>(), present = new ArrayList<>();

        BORoom(long handle, String name) {
            this.handle = handle;
            this.id = "bo" + handle;
            this.name = name;
        }
    }

    public static final List<BORoom> boRooms = new ArrayList<>();
    public static final List<Long> boHelpRequests = new ArrayList<>();
    public static boolean boStarted;
    public static String boMessage;

    public static synchronized BORoom newBORoom(String name) {
        BORoom room = new BORoom(nextHandle++, name);
        boRooms.add(room);
        return room;
    }

    /** The room of this id, or of this handle. */
    public static synchronized BORoom boRoom(String id, long handle) {
        for (BORoom room : boRooms) {
            if (room.id.equals(id) || room.handle == handle) {
                return room;
            }
        }
        return null;
    }

    /** The room a user is assigned to, or with present the one they are in. */
    public static synchronized BORoom boRoomOf(long nodeId, boolean present) {
        for (BORoom room : boRooms) {
            if ((present ? room.present : room.assigned).contains(nodeId)) {
                return room;
            }
        }
        return null;
    }

    public static void boChanged(int status, long data) {
        ConfUI.getInstance().onConfStatusChanged2(status, data);
    }

    /** As another user: goes into the room they are assigned to, once the rooms are open. */
    public static void joinBO(long nodeId) {
        BORoom room = boRoomOf(nodeId, false);
        if (boStarted && room != null && !room.present.contains(nodeId)) {
            room.present.add(nodeId);
            boChanged(CONF_STATUS_BO, room.handle);
        }
    }

    /** As a user in a room: asks the hosts for help. */
    public static void requestBOHelp(long nodeId) {
        if (boRoomOf(nodeId, true) != null && !boHelpRequests.contains(nodeId)) {
            boHelpRequests.add(nodeId);
            boChanged(CONF_STATUS_BO_HELP, nodeId);
        }
    }

    /** A host's message to everyone in the rooms. */
    public static void broadcastToBO(long nodeId, String message) {
        boMessage = message;
        boChanged(CONF_STATUS_BO_BROADCAST, nodeId);
    }

    // ---- Q&A

    /** The meeting is a webinar: its users are the panelists, its attendees are in the Q&A channel. */
    public static boolean webinar;

    /** A question, or an answer to one (questionId set). */
    public static final class QAItem {
        public final String id, questionId, senderJid, text;
        public final boolean anonymous, isPrivate, live;
        public final long time = System.currentTimeMillis();
        /** Read: this user asked, answered, upvoted or dismissed it. */
        public boolean dismissed, read;
        public final List<String> upvoters = new ArrayList<>(), living = new ArrayList<>();
        public final List<QAItem> answers = new ArrayList<>();

        QAItem(String id, String questionId, String senderJid, String text, boolean flag, boolean live) {
            this.id = id;
            this.questionId = questionId;
            this.senderJid = senderJid;
            this.text = text;
            this.anonymous = questionId == null && flag;
            this.isPrivate = questionId != null && flag;
            this.live = live;
        }
    }

    public static final Map<String, QAItem> questions = new LinkedHashMap<>();

    /** A panelist or attendee. */
    public static synchronized User qaUser(long nodeId) {
        for (User user : attendees) {
            if (user.nodeId == nodeId) {
                return user;
            }
        }
        return users.get(nodeId);
    }

    public static synchronized QAItem question(String id) {
        return id == null ? null : questions.get(id);
    }

    /**
     * A user asks a question, or with questionId answers it; flag: the question is anonymous, the answer private.
     * Returns the new item's id, null without such a user or question.
     */
    public static String postQA(long nodeId, String questionId, String text, boolean flag) {
        return post(nodeId, questionId, text, flag, false);
    }

    private static String post(long nodeId, String questionId, String text, boolean flag, boolean live) {
        User user = qaUser(nodeId);
        QAItem question = question(questionId);
        if (user == null || questionId != null && question == null) {
            return null;
        }
        QAItem item;
        synchronized (ConfEngine.class) {
            item = new QAItem("qa" + nextHandle++, questionId, user.jid, text, flag, live);
            if (question == null) {
                questions.put(item.id, item);
                question = item;
            } else {
                question.answers.add(item);
            }
            question.read |= nodeId == myNodeId;
        }
        ZoomQAUI ui = ZoomQAUI.getInstance();
        if (nodeId != myNodeId) {
            call(ui, questionId == null ? "onReceiveQuestion" : "onReceiveAnswer", item.id);
        } else {
            call(ui, questionId == null ? "onAddQuestion" : "onAddAnswer", item.id, true);
        }
        return item.id;
    }

    /** A user upvotes a question or takes the upvote back; false if that is so already. */
    public static boolean upvoteQA(long nodeId, String questionId, boolean upvote) {
        User user = qaUser(nodeId);
        QAItem question = question(questionId);
        if (user == null || question == null || question.upvoters.contains(user.jid) == upvote) {
            return false;
        }
        boolean mine;
        synchronized (ConfEngine.class) {
            if (upvote) {
                question.upvoters.add(user.jid);
            } else {
                question.upvoters.remove(user.jid);
            }
            question.read |= nodeId == myNodeId;
            User me = users.get(myNodeId);
            mine = me != null && question.upvoters.contains(me.jid);
        }
        call(ZoomQAUI.getInstance(), upvote ? "onUpvoteQuestion" : "onRevokeUpvoteQuestion", questionId, mine);
        return true;
    }

    /** A panelist dismisses a question; false if it is dismissed already. */
    public static boolean dismissQA(long nodeId, String questionId) {
        QAItem question = question(questionId);
        if (qaUser(nodeId) == null || question == null || question.dismissed) {
            return false;
        }
        question.dismissed = true;
        question.read |= nodeId == myNodeId;
        ZoomQAUI.getInstance().onQuestionMarkedAsDismissed(questionId);
        return true;
    }

    /** As a panelist: starts answering a question live, or ends it, which leaves a live answer. */
    public static void answerLive(long nodeId, String questionId, boolean start) {
        User user = qaUser(nodeId);
        QAItem question = question(questionId);
        if (user == null || question == null || question.living.contains(user.jid) == start) {
            return;
        }
        if (start) {
            question.living.add(user.jid);
            ZoomQAUI.getInstance().onUserLivingReply(questionId);
        } else {
            question.living.remove(user.jid);
            ZoomQAUI.getInstance().onUserEndLiving(questionId);
            post(nodeId, questionId, "", false, true);
        }
    }

    // ---- the real-name check: a code sent by SMS to the user's phone

    public static long smsHelper;
    public static boolean realNameUIShown = true;
    public static String defaultPhone;
    /** The codes sent, by country code and phone number; the user reads them off the phone. */
    public static final Map<String, String> smsSent = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    static boolean isValidPhone(String countryCode, String phone) {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        try {
            return util.isValidNumber(util.parse("+" + countryCode.replace("+", "") + phone, null));
        } catch (NumberParseException | NullPointerException e) {
            return false;
        }
    }

    /** Sends a new code to the phone; the SDK hears the result, with a handle to verify the code by. */
    static void sendSmsCode(String countryCode, String phone) {
        int result = RequestRealNameAuthSMSResult.RequestRealNameAuthSMSResult_InvalidPhoneNum;
        if (isValidPhone(countryCode, phone)) {
            synchronized (ConfEngine.class) {
                smsSent.put(countryCode + " " + phone, String.format("%06d", random.nextInt(1_000_000)));
            }
            result = RequestRealNameAuthSMSResult.RequestRealNameAuthSMSResult_Succ;
        }
        call(object(smsHelper), "onRetrieveSMSVerificationCodeResultNotification", result,
                result == RequestRealNameAuthSMSResult.RequestRealNameAuthSMSResult_Succ ? register("verify") : 0L);
    }

    /** Checks a code against the one sent to the phone, which it uses up; the SDK hears the result. */
    static void checkSmsCode(String countryCode, String phone, String code) {
        int result;
        synchronized (ConfEngine.class) {
            String sent = smsSent.get(countryCode + " " + phone);
            result = sent == null ? VerifyMeetingInfoResult.VMIR_RealNameAuthUnknownError : sent.equals(code)
                    ? VerifyMeetingInfoResult.VMIR_Succ : VerifyMeetingInfoResult.VMIR_RealNameAuthErroIdentifyCode;
            if (result == VerifyMeetingInfoResult.VMIR_Succ) {
                smsSent.remove(countryCode + " " + phone);
            }
        }
        call(object(smsHelper), "onVerifySMSVerificationCodeResultNotification", result);
    }

    /** The countries a code may be sent to: those the phone-number library knows, by region. */
    static byte[] smsCountries() {
        MeetingInfoProtos.CountryCodes.Builder codes = MeetingInfoProtos.CountryCodes.newBuilder();
        for (String region : new TreeSet<>(PhoneNumberUtil.getInstance().getSupportedRegions())) {
            codes.addCountryCodes(MeetingInfoProtos.CountryCode.newBuilder().setId(region)
                    .setName(new Locale("", region).getDisplayCountry(Locale.ENGLISH))
                    .setCode(String.valueOf(PhoneNumberUtil.getInstance().getCountryCodeForRegion(region))).build());
        }
        return codes.build().toByteArray();
    }

    // ---- users who left, reports of users (kept by the meeting servers), usage events

    /** The users who left the meeting, by node id. */
    public static final Map<Long, User> leftUsers = new LinkedHashMap<>();

    /** A user of the meeting, or one who left it. */
    public static synchronized User userOrLeft(long nodeId) {
        User user = users.get(nodeId);
        return user != null ? user : leftUsers.get(nodeId);
    }

    /** A report that this user sent about users of a meeting: the issues' bit mask, the text, the users, the images. */
    public static final class Report {
        public final String meetingNumber, message;
        public final int issues;
        public final List<User> users = new ArrayList<>();
        public final List<String> images = new ArrayList<>();

        Report(String meetingNumber, int issues, String message) {
            this.meetingNumber = meetingNumber;
            this.issues = issues;
            this.message = message;
        }
    }

    public static final List<Report> reports = new ArrayList<>();

    /** This user reports users of the meeting, present or left; false outside a meeting or when nothing is reported. */
    public static synchronized boolean report(int issues, String message, long[] nodeIds, String[] images) {
        if (!inMeeting || (issues == 0 && nodeIds == null)) {
            return false;
        }
        Report report = new Report(meetingNumber, issues, message);
        for (int i = 0; nodeIds != null && i < nodeIds.length; i++) {
            User user = userOrLeft(nodeIds[i]);
            if (user != null) {
                report.users.add(user);
            }
        }
        for (int i = 0; images != null && i < images.length; i++) {
            if (images[i] != null && !images[i].isEmpty()) {
                report.images.add(images[i]);
            }
        }
        reports.add(report);
        return true;
    }

    /** The meeting's events that the SDK tracked. */
    public static final List<Integer> trackedEvents = new ArrayList<>();

    /** Whether users may come back from a breakout room to the meeting on their own. */
    public static boolean boBackToMainSession = true;

    // ---- the conference process

    /** The conference service stops: the meeting, if any, ends. */
    public static void stopConfService() {
        endMeeting();
        confServiceRunning = false;
    }

    /** The conference process tells the account process that it stopped, which hears it on its next dispatch. */
    public static void confProcessStopped() {
        PTEngine.post(() -> call(com.belrozo.videobox.ptapp.PTAppAPI4SDKSinkUI.getInstance(), "notifyVideoConfInstanceDestroyed"));
    }

    // ---- raw data

    static synchronized List<long[]> subscriptionsOf(List<long[]> list, long nodeId) {
        List<long[]> result = new ArrayList<>();
        for (long[] s : list) {
            if (s[0] == nodeId) {
                result.add(s);
            }
        }
        return result;
    }

    public static int subscribe(List<long[]> list, long nodeId, long delegate) {
        if (!inMeeting) {
            return RAW_NOT_IN_MEETING;
        }
        if (user(nodeId) == null || object(delegate) == null) {
            return RAW_INVALID_PARAM;
        }
        synchronized (ConfEngine.class) {
            for (long[] s : list) {
                if (s[0] == nodeId && s[1] == delegate) {
                    return RAW_WRONG_USAGE;
                }
            }
            list.add(new long[]{nodeId, delegate});
        }
        schedule();
        return RAW_OK;
    }

    static synchronized int unsubscribe(List<long[]> list, long nodeId, long delegate) {
        for (Iterator<long[]> it = list.iterator(); it.hasNext(); ) {
            long[] s = it.next();
            if (s[0] == nodeId && s[1] == delegate) {
                it.remove();
                return RAW_OK;
            }
        }
        return RAW_INVALID_PARAM;
    }

    /** Runs the engine's clock while anything is subscribed to or sending. */
    static synchronized void schedule() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
    }

    static synchronized long newFrame(ByteBuffer y, ByteBuffer u, ByteBuffer v) {
        long handle = nextHandle++;
        frames.put(handle, new Frame(y, u, v));
        return handle;
    }

    static synchronized Frame frame(long handle) {
        return frames.get(handle);
    }

    static synchronized int release(long handle) {
        Frame frame = frames.get(handle);
        if (frame == null) {
            return 0;
        }
        if (--frame.refs == 0) {
            frames.remove(handle);
        }
        return frame.refs;
    }

    private static ByteBuffer buffer(int size, boolean heap, int value) {
        ByteBuffer buffer = heap ? ByteBuffer.allocate(size) : ByteBuffer.allocateDirect(size);
        for (int i = 0; i < size; i++) {
            buffer.put(i, (byte) value);
        }
        return buffer;
    }

    /** One I420 frame: the user's own pattern, or for myself the frame the custom source sent last. */
    private static long videoFrame(User user, int width, int height, boolean heap, int salt) {
        int ySize = width * height;
        if (user.nodeId == myNodeId && sentFrame != null) {
            ByteBuffer y = buffer(sentWidth * sentHeight, heap, 0);
            ByteBuffer u = buffer(sentWidth * sentHeight / 4, heap, 0);
            ByteBuffer v = buffer(sentWidth * sentHeight / 4, heap, 0);
            ByteBuffer src = sentFrame.duplicate();
            src.rewind();
            for (ByteBuffer plane : new ByteBuffer[]{y, u, v}) {
                for (int i = 0; i < plane.capacity() && src.hasRemaining(); i++) {
                    plane.put(i, src.get());
                }
            }
            return newFrame(y, u, v);
        }
        int pattern = 64 + ((int) (user.nodeId * 37 + salt) & 0x7f);
        return newFrame(buffer(ySize, heap, pattern), buffer(ySize / 4, heap, 255 - pattern), buffer(ySize / 4, heap, pattern / 2));
    }

    private static void tick() {
        if (!inMeeting) {
            return;
        }
        boolean busy = false;
        if (recvChannel) {
            for (long[] s : new ArrayList<>(videoSubscriptions)) {
                User user = user(s[0]);
                boolean mine = s[0] == myNodeId;
                int w = mine && sentFrame != null ? sentWidth : VIDEO_WIDTH;
                int h = mine && sentFrame != null ? sentHeight : VIDEO_HEIGHT;
                if (user != null && user.videoOn) {
                    deliver(s[1], "onVideoRawDataReceived", videoFrame(user, w, h, recvHeap, 0), w, h);
                }
                busy = true;
            }
        }
        if (shareChannel) {
            for (long[] s : new ArrayList<>(shareSubscriptions)) {
                User user = user(s[0]);
                if (user != null && user.sharing) {
                    deliver(s[1], "onShareRawDataReceived", videoFrame(user, SHARE_WIDTH, SHARE_HEIGHT, shareHeap, 128), SHARE_WIDTH, SHARE_HEIGHT);
                }
                busy = true;
            }
        }
        User me = user(myNodeId);
        if (preProcessor != 0 && me != null && me.videoOn && externalSource == 0) {
            long frame = videoFrame(me, VIDEO_WIDTH, VIDEO_HEIGHT, false, 0);
            call(object(preProcessor), "onPreProcessRawData", 0, VIDEO_WIDTH, VIDEO_HEIGHT,
                    VIDEO_WIDTH * VIDEO_HEIGHT * 3 / 2, rotation, 0, true, frame);
            release(frame);
            busy = true;
        }
        if (audioChannel) {
            deliverAudio();
            busy = true;
        }
        if (externalSource != 0) {
            busy = true;
        }
        if (busy) {
            schedule();
        }
    }

    /** Hands a frame to a delegate; the engine's own reference goes once the callback returns. */
    private static void deliver(long delegate, String callback, long frame, int width, int height) {
        Frame f = frame(frame);
        call(object(delegate), callback, f.y, f.u, f.v, width > height, height, width,
                f.y.capacity() + f.u.capacity() + f.v.capacity(), frame);
        release(frame);
    }

    /** 16-bit mono PCM for one tick: a tone per unmuted user, and their mix. */
    private static void deliverAudio() {
        int samples = (int) (AUDIO_SAMPLE_RATE * TICK_MS / 1000);
        short[] mixed = new short[samples];
        long now = System.currentTimeMillis();
        Object eventSink = object(eventUI);
        for (User user : users()) {
            if (!user.audioOn || user.silent) {
                continue;
            }
            ByteBuffer pcm = audioHeap ? ByteBuffer.allocate(samples * 2) : ByteBuffer.allocateDirect(samples * 2);
            double hz = 200 + (user.nodeId % 16) * 50;
            for (int i = 0; i < samples; i++) {
                short s = (short) (Math.sin(2 * Math.PI * hz * i / AUDIO_SAMPLE_RATE) * 4000);
                pcm.putShort(i * 2, s);
                mixed[i] += s;
            }
            call(eventSink, "onOneWayAudioRawDataReceived", pcm, (int) user.nodeId, samples * 2, AUDIO_SAMPLE_RATE, 1, now);
        }
        ByteBuffer mix = audioHeap ? ByteBuffer.allocate(samples * 2) : ByteBuffer.allocateDirect(samples * 2);
        for (int i = 0; i < samples; i++) {
            mix.putShort(i * 2, mixed[i]);
        }
        call(eventSink, "onMixedAudioRawDataReceived", mix, samples * 2, AUDIO_SAMPLE_RATE, 1, now);
    }

    // ---- in-meeting dialogs

    /**
     * Statuses of ConfUI.onConfStatusChanged2: the call to this user's phone (data: its DialOutStatus), the cloud
     * recording's storage is full, this user is asked into a breakout room (data: the room's handle).
     */
    public static final int CONF_STATUS_CALL_OUT = 121, CONF_STATUS_CMR_STORAGE_FULL = 122,
            CONF_STATUS_BO_JOIN_REQUEST = 123;
    static final int CALL_OUT_CALLING = 1, CALL_OUT_CANCELED = 11;
    /** The number the servers are calling this user at, null when no call rings. */
    public static String callOutNumber;
    /** The meeting has no VoIP audio, no telephone audio. */
    public static boolean noVoIP, noTelephony;
    /** The users whose audio is by telephone. */
    public static final Set<Long> phoneUsers = new HashSet<>();
    /** This user joined without the meeting's passcode, which the meeting screen asks for. */
    public static boolean passcodeAwaited;

    /** As the host: asks a user to unmute. */
    public static void askToUnmute(long nodeId) {
        if (user(nodeId) != null) {
            ConfUI.getInstance().onUserStatusChanged(USER_CMD.CMD_AUDIO_HOST_ASK_UNMUTE, nodeId, 0);
        }
    }

    /** As the host: makes a user a view-only attendee, or lets them take part again. */
    public static void setViewOnly(long nodeId, boolean viewOnly) {
        User user = user(nodeId);
        if (user != null) {
            user.viewOnly = viewOnly;
        }
    }

    /** As a user: joins the audio by telephone. */
    public static synchronized void dialIn(long nodeId) {
        if (user(nodeId) != null) {
            phoneUsers.add(nodeId);
        }
    }

    /** As the servers: call this user's phone to bring it into the meeting's audio. */
    public static void callOut(String number) {
        callOutNumber = number;
        ConfUI.getInstance().onConfStatusChanged2(CONF_STATUS_CALL_OUT, CALL_OUT_CALLING);
    }

    /** Hangs up the call to this user's phone; false when none rings. */
    public static boolean hangUpCallOut() {
        if (callOutNumber == null) {
            return false;
        }
        callOutNumber = null;
        ConfUI.getInstance().onConfStatusChanged2(CONF_STATUS_CALL_OUT, CALL_OUT_CANCELED);
        return true;
    }

    /** As the recording servers: the cloud storage is full, so the cloud recording stops. */
    public static void cloudStorageFull() {
        if (!recording) {
            return;
        }
        recording = recordingPaused = false;
        ConfUI.getInstance().onConfStatusChanged2(CONF_STATUS_RECORD, 0);
        ConfUI.getInstance().onConfStatusChanged2(CONF_STATUS_CMR_STORAGE_FULL, 0);
    }

    /** As the host: opens a breakout room with these users; this user, if one of them, is asked to join it. */
    public static void openBO(String name, long... nodeIds) {
        BORoom room = newBORoom(name);
        for (long nodeId : nodeIds) {
            room.assigned.add(nodeId);
        }
        boStarted = true;
        boChanged(CONF_STATUS_BO, 0);
        if (room.assigned.contains(myNodeId)) {
            boChanged(CONF_STATUS_BO_JOIN_REQUEST, room.handle);
        }
    }

    /** As host or co-host: expels a webinar attendee by JID; false when not allowed or there is none. */
    public static boolean expelAttendee(String jid) {
        User me = user(myNodeId);
        boolean removed;
        synchronized (ConfEngine.class) {
            removed = me != null && me.role != ROLE_ATTENDEE && attendees.removeIf(a -> a.jid.equals(jid));
        }
        if (removed) {
            ZoomQAUI.getInstance().onUserRemoved(jid);
        }
        return removed;
    }

    /** The meeting screen, once it is up, hears that the passcode is needed. */
    private static void askPasscode() {
        passcodeAwaited = true;
        new Handler(Looper.getMainLooper()).post(() -> ConfUI.getInstance().onJoinConfConfirmMeetingInfo(true, false, false));
    }

    /** The passcode (and name) this user gives, or cancel, which drops the join; the screen hears if it was right. */
    public static void inputPasscode(String passcode, String name, boolean cancel) {
        if (!passcodeAwaited) {
            return;
        }
        if (cancel) {
            endMeeting();
            return;
        }
        passcodeAwaited = !password.equals(passcode);
        if (!passcodeAwaited && name != null && !name.isEmpty()) {
            rename(myNodeId, name);
        }
        ConfUI.getInstance().onJoinConfConfirmPasswordValidateResult(!passcodeAwaited, false);
    }

    // ---- in-meeting dialogs: what the engine asks this user as they join or record, and the answers

    /** Statuses of ConfUI.onConfStatusChanged2 that ask this user something. */
    public static final int CONF_STATUS_RECORDING_REMINDER = 80, CONF_STATUS_VIDEO_PRIVACY = 170,
            CONF_STATUS_REAL_NAME = 171, CONF_STATUS_RECORDING_DISCLAIMER = 172;
    /** Questions asked by events of their own: sign in to the meeting's domain, pick a personal link. */
    public static final int ASK_SIGN_IN_DOMAIN = 173, ASK_PERSONAL_LINK = 174;

    /** What a scheduled meeting asks of those who join it, as its host set it. */
    public static final class JoinRules {
        /** Only accounts on this domain may join, and with skippable those who skip signing in this time. */
        public String domain;
        public boolean skippable, realName, recorded;
        /** The recording reminder's title, description, link text and link; null for the plain reminder. */
        public String[] reminder;
    }

    /** One account's personal link: its URL, the meeting it leads to and the account's domain. */
    public static final class PersonalLink {
        public final String url, number, accountDomain;

        PersonalLink(String url, String number, String accountDomain) {
            this.url = url;
            this.number = number;
            this.accountDomain = accountDomain;
        }
    }

    public static final Map<String, JoinRules> joinRules = new HashMap<>();
    /** Personal meeting ids that the links of several accounts use. */
    public static final Map<String, List<PersonalLink>> personalLinks = new HashMap<>();
    /** This user's setting: join without the video preview. */
    public static boolean neverConfirmVideoPrivacy = true;
    /** The account's admin has those who record agree to a disclaimer first. */
    public static boolean recordingDisclaimer;
    /** The question this user has yet to answer (0: none), and the personal meeting id they join by. */
    public static int asked;
    public static String vanityId;

    public static synchronized JoinRules rules(String number) {
        return joinRules.computeIfAbsent(number, n -> new JoinRules());
    }

    /** As the meeting servers: an account's personal link with this meeting id leads to its meeting. */
    public static synchronized void addPersonalLink(String id, String url, String number, String accountDomain) {
        personalLinks.computeIfAbsent(id, k -> new ArrayList<>()).add(new PersonalLink(url, number, accountDomain));
    }

    private static void askOnJoin(String number) {
        JoinRules rules = joinRules.get(number);
        if (rules != null && rules.domain != null && !rules.domain.equals(PTEngine.domainId)) {
            ask(ASK_SIGN_IN_DOMAIN, () -> ConfUI.getInstance().onJoinConfSignInDomain(
                    "https://localhost/signin?domain=" + rules.domain, rules.skippable, rules.domain, PTEngine.domainId));
        } else if (rules != null && rules.realName) {
            // with the SDK's own notice off, the SMS service's listener is told, with a handle to send the code by
            ask(CONF_STATUS_REAL_NAME, realNameUIShown ? null : () -> call(object(smsHelper),
                    "onNeedRealNameAuthMeetingNotification", smsCountries(), defaultPhone, register("retrieve")));
        } else if (rules != null && rules.recorded) {
            recording = true;
            ask(CONF_STATUS_RECORDING_REMINDER, null);
        } else if (!neverConfirmVideoPrivacy) {
            user(myNodeId).videoOn = false;
            ask(CONF_STATUS_VIDEO_PRIVACY, null);
        }
    }

    /** Asks this user: the question (a status, else its own event) reaches the SDK on the main thread. */
    public static boolean ask(final int question, final Runnable event) {
        asked = question;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (asked == question) {
                if (event != null) {
                    event.run();
                } else {
                    ConfUI.getInstance().onConfStatusChanged2(question, 0);
                }
            }
        });
        return true;
    }

    /** This user answers the question; false when it was not asked. */
    public static synchronized boolean answer(int question) {
        if (asked != question) {
            return false;
        }
        asked = 0;
        return true;
    }

    /** This user picks one of the personal links offered, and joins its meeting. */
    public static synchronized boolean confirmPersonalLink(long number) {
        String[] meeting = scheduled.get(String.valueOf(number));
        User me = user(myNodeId);
        boolean offered = false;
        for (PersonalLink link : personalLinks.getOrDefault(vanityId, new ArrayList<>())) {
            offered |= link.number.equals(String.valueOf(number));
        }
        if (!offered || meeting == null || !answer(ASK_PERSONAL_LINK)) {
            return false;
        }
        enter(String.valueOf(number), meeting[0], meeting[1], meeting[2], me.name, ROLE_ATTENDEE);
        return true;
    }

    // ---- chat messages with their ids, as the meeting's chat lists show them

    /** A chat message; to: 0 everyone, 1 the panelists, 4 the waiting room, else a user's node id. */
    public static final class ChatItem {
        public final String id, fromName, text;
        public final long from, to;
        /** Read by its receiver. */
        public boolean read;

        ChatItem(String id, long from, String fromName, long to, String text) {
            this.id = id;
            this.from = from;
            this.fromName = fromName;
            this.to = to;
            this.text = text;
        }
    }

    public static final List<ChatItem> chatItems = new ArrayList<>();

    /** The messages a user sent or receives: to everyone (out of the waiting room), to the panelists, to the waiting room (in it), or to them. */
    public static synchronized List<ChatItem> chatOf(long nodeId) {
        User user = users.get(nodeId);
        List<ChatItem> list = new ArrayList<>();
        for (ChatItem item : chatItems) {
            if (user != null && (item.from == nodeId || item.to == nodeId || item.to == 0 && !user.silent
                    || item.to == 1 && !user.viewOnly || item.to == 4 && user.silent)) {
                list.add(item);
            }
        }
        return list;
    }

    // ---- interpretation

    /** Status of ConfUI.onConfStatusChanged2: the meeting's interpretation changed (data: the user it concerns, or 0). */
    public static final int CONF_STATUS_INTERPRETATION = 190;
    /** The meeting's interpretation languages by id: the name and the icon's text. */
    public static final Map<Integer, String[]> interpretationLans = new LinkedHashMap<>();
    /** The interpreters' two languages, by node id. */
    public static final Map<Long, int[]> interpreters = new HashMap<>();
    /** The language a user speaks into (an interpreter) or hears (a listener), by node id; none is the floor. */
    public static final Map<Long, Integer> activeLans = new HashMap<>();
    /** Interpreters told of their role. */
    public static final Set<Long> interpretersWelcomed = new HashSet<>();
    public static boolean interpretationStarted;

    private static void interpretationChanged(long nodeId) {
        ConfUI.getInstance().onConfStatusChanged2(CONF_STATUS_INTERPRETATION, nodeId);
    }

    /** As the host: adds a language to the meeting's interpretation. */
    public static void addInterpretationLan(int id, String name, String icon) {
        synchronized (ConfEngine.class) {
            interpretationLans.put(id, new String[] {name, icon});
        }
        interpretationChanged(0);
    }

    /** As the host: makes a user the interpreter between two of the meeting's languages. */
    public static boolean setInterpreter(long nodeId, int lan1, int lan2) {
        synchronized (ConfEngine.class) {
            if (user(nodeId) == null || lan1 == lan2 || !interpretationLans.containsKey(lan1)
                    || !interpretationLans.containsKey(lan2)) {
                return false;
            }
            interpreters.put(nodeId, new int[] {lan1, lan2});
            activeLans.put(nodeId, lan1);
        }
        interpretationChanged(nodeId);
        return true;
    }

    /** As the host: starts the interpretation, which needs languages, or stops it. */
    public static boolean startInterpretation(boolean start) {
        if (start && interpretationLans.isEmpty()) {
            return false;
        }
        interpretationStarted = start;
        interpretationChanged(0);
        return true;
    }

    /** A user's active language: an interpreter one of their two, a listener one of the meeting's or -1, the floor. */
    public static boolean setActiveLan(long nodeId, int lanId) {
        synchronized (ConfEngine.class) {
            int[] own = interpreters.get(nodeId);
            boolean allowed = own != null ? lanId == own[0] || lanId == own[1]
                    : lanId == -1 || interpretationStarted && interpretationLans.containsKey(lanId);
            if (user(nodeId) == null || !allowed) {
                return false;
            }
            activeLans.put(nodeId, lanId);
        }
        interpretationChanged(nodeId);
        return true;
    }

    // ---- the "More" sheet

    /** The account's features: emoji reactions, original sound, live transcription; this meeting's closed captions. */
    public static boolean reactionsOffered = true, originalSoundOffered, transcriptionOffered, closedCaption;
    /** This user's original sound; the host's live transcription. */
    public static boolean originalSound, transcribing;
    /** Who records the meeting (0: no one). */
    public static long recorder;
    /** Each user's last reaction; the transcript, a line a caption. */
    public static final Map<Long, String> reactions = new HashMap<>();
    public static final List<String> transcript = new ArrayList<>();

    public static synchronized void react(long nodeId, String emoji) {
        if (user(nodeId) != null) {
            reactions.put(nodeId, emoji);
        }
    }

    /** As a user: says a line, which the live transcription or the closed captions write down. */
    public static synchronized void say(long nodeId, String text) {
        User user = user(nodeId);
        if (user != null && (transcribing || closedCaption)) {
            transcript.add(user.name + ": " + text);
        }
    }

    // ---- participants' and info sheets, raise-hand tip, webinar card, camera control

    /** Statuses of ConfUI.onConfStatusChanged2: the webinar's practice session (data 1: on, 0: over); the data center. */
    public static final int CONF_STATUS_PRACTICE_SESSION = 27, CONF_STATUS_DATA_CENTER = 138;
    /** The users' feedback (a code; none when absent), which the meeting lets them give. */
    public static final Map<Long, Integer> feedback = new HashMap<>();
    public static boolean feedbackEnabled = true;
    /** The webinar's panelists rehearse: the attendees wait until the host starts the webinar. */
    public static boolean practiceSession;
    /** The meeting's encryption (1 ECB, 2 GCM); its data center: 0 unknown, 1 own network, 2 hybrid, 3 customer's. */
    public static int encryptionAlg = 2, dcRegionType;
    public static String dcNetRegion;
    public static final List<String> dcRegions = new ArrayList<>();
    /** The user whose camera this user controls (0: none), and each camera's pan and tilt, in steps. */
    public static long cameraControlOf;
    public static final Map<Long, int[]> cameraPosition = new HashMap<>();

    /** As another user: gives feedback, or takes it back (0). */
    public static void setFeedback(long nodeId, int value) {
        if (user(nodeId) == null) {
            return;
        }
        if (value == 0) {
            feedback.remove(nodeId);
        } else {
            feedback.put(nodeId, value);
        }
        ConfUI.getInstance().onUserStatusChanged(USER_CMD.CMD_USER_FEEDBACK_CHANGED, nodeId, value);
    }

    /** As host or co-host: clears everyone's feedback. */
    public static boolean clearAllFeedback() {
        User me = user(myNodeId);
        if (me == null || me.role == ROLE_ATTENDEE) {
            return false;
        }
        feedback.clear();
        ConfUI.getInstance().onUserStatusChanged(USER_CMD.CMD_USER_CLEAR_ALLFEEDBACKS, myNodeId, 0);
        return true;
    }

    /** As the meeting servers: the meeting opens as a webinar in its practice session. */
    public static void startPracticeSession() {
        webinar = practiceSession = true;
        ConfUI.getInstance().onConfStatusChanged2(CONF_STATUS_PRACTICE_SESSION, 1);
    }

    /** The host starts the webinar: the practice session is over. */
    private static boolean startWebinar() {
        if (!practiceSession) {
            return false;
        }
        practiceSession = false;
        ConfUI.getInstance().onConfStatusChanged2(CONF_STATUS_PRACTICE_SESSION, 0);
        return true;
    }

    /** As the meeting servers: the data center that serves the meeting. */
    public static void setDataCenter(int type, String netRegion, String... regions) {
        dcRegionType = type;
        dcNetRegion = netRegion;
        dcRegions.clear();
        dcRegions.addAll(java.util.Arrays.asList(regions));
        ConfUI.getInstance().onConfStatusChanged2(CONF_STATUS_DATA_CENTER, 0);
    }

    private static void attendeeHandChanged(long nodeId, boolean raised) {
        if (raised) {
            ConfUI.getInstance().onWebinarAttendeeRaisedHand(nodeId);
        } else {
            ConfUI.getInstance().onWebinarAttendeeLowerHand(nodeId);
        }
    }

    /** As another user: lets this user control their camera, or takes it back. */
    public static void giveCameraControl(long nodeId, boolean give) {
        if (user(nodeId) != null && (give || cameraControlOf == nodeId)) {
            cameraControlOf = give ? nodeId : 0;
            ConfUI.getInstance().onUserStatusChanged(USER_CMD.CMD_VIDEO_FECC_UPDATE, nodeId, give ? 1 : 0);
        }
    }

    /** Turns the camera this user controls: action 1 starts and 2 goes on with a motion (one step), 3 stops. */
    public static boolean controlCamera(long nodeId, int action, int motion) {
        if (nodeId == 0 || nodeId != cameraControlOf) {
            return false;
        }
        if (action == 3) {
            return true;
        }
        int[] position = cameraPosition.computeIfAbsent(nodeId, k -> new int[2]);
        switch (motion) {
            case 0x80: position[0]--; return true; // pan left
            case 0xC0: position[0]++; return true; // pan right
            case 0x30: position[1]++; return true; // tilt up
            case 0x20: position[1]--; return true; // tilt down
            default: return false;
        }
    }
}
