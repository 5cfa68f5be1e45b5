/*
 * Stand-in for the meeting SDK's native account engine (not rebuilt here); see the class comment.
 */
package com.belrozo.stub;

import com.belrozo.videobox.ptapp.IncomingCallManager;
import com.belrozo.videobox.ptapp.PTUI;

import com.belrozo.videobox.ptapp.ZoomMessengerUI;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.JwsHeader;
import io.jsonwebtoken.JwtException;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;
import io.jsonwebtoken.SigningKeyResolverAdapter;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in for the meeting SDK's native account engine (the "PT" process), which is not rebuilt here. It holds the
 * signed-in account, built from the app's own login store when the app starts, with its settings, scheduled meetings
 * and room systems, the calls pushed to this user, and the messages queued for the account process. The SDK's
 * wrappers (PTApp, IncomingCallManager) change and read it; a call pushed by {@link #pushIncomingCall} reaches the app
 * as the push service would hand it on.
 */
public final class PTEngine {

    public static final int CALL_RINGING = 0;
    public static final int CALL_ACCEPTED = 1;

    public static final class Call {
        public final long id;
        public final String caller;
        public final String meetingNumber;
        public int state = CALL_RINGING;
        public boolean audioOn;

        Call(long id, String caller, String meetingNumber) {
            this.id = id;
            this.caller = caller;
            this.meetingNumber = meetingNumber;
        }
    }

    /** A contact of the user's messenger, with the PBX extension and the phone numbers it is reached at. */
    public static final class Buddy {
        public final String jid;
        public String screenName, extension;
        public final List<String> phoneNumbers = new ArrayList<>();

        Buddy(String jid) {
            this.jid = jid;
        }
    }

    public static String userId, domainId, userName;
    private static final Map<String, Buddy> buddies = new LinkedHashMap<>();
    public static Call incomingCall;
    /** The SDK app shows meetings in its own (customised) UI; its meetings start in that mode. */
    public static boolean customizedMeetingUI;
    private static long nextCallId = 1;
    private static final List<Runnable> messages = new ArrayList<>();

    private PTEngine() {
    }

    public static synchronized void signIn(String id, String domain, String name) {
        userId = id;
        domainId = domain;
        userName = name;
        account = new Account();
    }

    public static boolean isSignedIn() {
        return userId != null;
    }

    /** A buddy calls this user into a meeting; the push carries the call's body. */
    public static Call pushIncomingCall(String caller, String meetingNumber) {
        Call call;
        synchronized (PTEngine.class) {
            call = new Call(nextCallId++, caller, meetingNumber);
            incomingCall = call;
        }
        // body: call id;append;app id;caller;meeting number;call type;time;three reserved fields
        String body = call.id + ";0;0;" + caller + ";" + meetingNumber + ";0;" + System.currentTimeMillis() / 1000 + ";0;0;0";
        IncomingCallManager.getInstance().onIncomingCall(body);
        return call;
    }

    /** Answers the ringing call; false when there is none. */
    public static synchronized boolean acceptIncomingCall(boolean audioOn) {
        if (!isSignedIn() || incomingCall == null || incomingCall.state != CALL_RINGING) {
            return false;
        }
        incomingCall.state = CALL_ACCEPTED;
        incomingCall.audioOn = audioOn;
        return true;
    }

    /** Declines the ringing call; false when there is none. */
    public static synchronized boolean declineIncomingCall() {
        if (incomingCall == null || incomingCall.state != CALL_RINGING) {
            return false;
        }
        incomingCall = null;
        return true;
    }

    public static synchronized Buddy buddy(String jid) {
        return buddies.get(jid);
    }

    public static synchronized List<Buddy> buddies() {
        return new ArrayList<>(buddies.values());
    }

    /** Adds a buddy, or changes one: the messenger hears that the buddy's information changed. */
    public static void setBuddy(String jid, String screenName, String extension, String... phoneNumbers) {
        synchronized (PTEngine.class) {
            Buddy buddy = buddies.get(jid);
            if (buddy == null) {
                buddy = new Buddy(jid);
                buddies.put(jid, buddy);
            }
            buddy.screenName = screenName;
            buddy.extension = extension;
            buddy.phoneNumbers.clear();
            buddy.phoneNumbers.addAll(java.util.Arrays.asList(phoneNumbers));
        }
        ZoomMessengerUI.getInstance().onIndicateBuddyInfoUpdated(jid);
    }

    /** The SDK apps registered with the meeting servers: app key, then secret. */
    private static final Map<String, String> sdkApps = new HashMap<>();
    public static final List<String> passwordResets = new ArrayList<>();

    public static synchronized void registerSdkApp(String appKey, String appSecret) {
        sdkApps.put(appKey, appSecret);
    }

    /** The SDK's JWT: well formed, unexpired, and signed (HS256) with the secret of the app key it names. */
    public static boolean authenticateSdk(String jwtToken) {
        try {
            Jwts.parser().setSigningKeyResolver(new SigningKeyResolverAdapter() {
                @Override
                public byte[] resolveSigningKeyBytes(JwsHeader header, Claims claims) {
                    String secret;
                    synchronized (PTEngine.class) {
                        secret = sdkApps.get(claims.get("appKey", String.class));
                    }
                    if (secret == null || !SignatureAlgorithm.HS256.getValue().equals(header.getAlgorithm())) {
                        throw new JwtException("unknown app");
                    }
                    return secret.getBytes(StandardCharsets.UTF_8);
                }
            }).parseClaimsJws(jwtToken);
            return true;
        } catch (JwtException | IllegalArgumentException e) {
            return false;
        }
    }

    /** The servers mail a link that resets the password of the account with this email. */
    public static synchronized boolean forgetPassword(String email) {
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return false;
        }
        passwordResets.add(email);
        return true;
    }

    // ---- the account on the meeting servers: its settings, meetings and room systems

    /** The signed-in account's email and the settings its admin chose. */
    public static final class Account {
        public String email, thirdPartyAudioInfo, h323Gateway;
        public boolean signedInUsersOnly, hostInChina, localRecording = true, cloudRecording, telephony,
                thirdPartyAudio, hostVideo = true, attendeeVideo = true, joinBeforeHost, pmiDisabled;
        /** Ordinals of MeetingItem.AudioType and MeetingItem.AutoRecordType. */
        public int audioType, autoRecordType;
        /** The user's role in the account: 0 owner, 1 admin, 2 member. */
        public int role;
        /** The meeting passcode rules: the PRules bit mask, the shortest length, the longest allowed run of consecutive characters. */
        public long passcodeRules;
        public int passcodeMinLength, passcodeConsecutiveLength;
        public final List<String> joinDomains = new ArrayList<>();
        public final List<String> dialInCountries = new ArrayList<>();
        /** The users this one may schedule meetings for: email, first name, last name. */
        public final List<String[]> scheduleFor = new ArrayList<>();
        /** Boolean policies by id (DummyPolicyIDType), as the admin or the user set them; those the admin enforces. */
        public final Map<Integer, Boolean> policies = new HashMap<>();
        public final java.util.Set<Integer> mandatoryPolicies = new java.util.HashSet<>();
    }

    /** A meeting this user scheduled, which others join by its number. */
    public static final class Meeting {
        public final long id;
        public final String number;
        public String topic, password;
        public long startTime;
        public int duration;

        Meeting(long id, String number) {
            this.id = id;
            this.number = number;
        }
    }

    /** A room system of the account; its screen shows its pairing code. */
    public static final class Room {
        public final String name, ip, e164num, pairingCode;
        public final int deviceType, encrypt;
        long nodeId;

        Room(String name, String ip, String e164num, int deviceType, int encrypt, String pairingCode) {
            this.name = name;
            this.ip = ip;
            this.e164num = e164num;
            this.deviceType = deviceType;
            this.encrypt = encrypt;
            this.pairingCode = pairingCode;
        }
    }

    /** The command of a room call's status events, and the results of pairing and calling a room. */
    public static final int ROOM_CALL_CMD = 8;
    public static final int PAIR_OK = 0, PAIR_NO_MEETING = 3001, PAIR_NO_CODE = 3021, PAIR_NO_PRIVILEGE = 3022;
    public static final int ROOM_CALL_RING = 1, ROOM_CALL_FAILED = 3, ROOM_CALL_BUSY = 101;

    public static Account account = new Account();
    private static final Map<Long, Meeting> meetings = new LinkedHashMap<>();
    private static long nextMeetingId = 1;
    private static final List<Room> rooms = new ArrayList<>();
    public static Room calledRoom, directShareRoom;
    private static final SecureRandom random = new SecureRandom();

    public static synchronized Meeting scheduleMeeting(String topic, String password, long startTime, int duration) {
        Meeting meeting = new Meeting(nextMeetingId++, ConfEngine.newMeetingNumber());
        meetings.put(meeting.id, meeting);
        setMeeting(meeting, topic, password, startTime, duration);
        return meeting;
    }

    /** Changes a meeting of this user; false when there is none with this id. */
    public static synchronized boolean editMeeting(long id, String topic, String password, long startTime, int duration) {
        Meeting meeting = meetings.get(id);
        if (meeting != null) {
            setMeeting(meeting, topic, password, startTime, duration);
        }
        return meeting != null;
    }

    private static void setMeeting(Meeting meeting, String topic, String password, long startTime, int duration) {
        meeting.topic = topic;
        meeting.password = password;
        meeting.startTime = startTime;
        meeting.duration = duration;
        ConfEngine.scheduleMeeting(meeting.number, topic, password, userName);
    }

    public static synchronized boolean deleteMeeting(long id) {
        Meeting meeting = meetings.remove(id);
        if (meeting != null) {
            ConfEngine.cancelMeeting(meeting.number);
        }
        return meeting != null;
    }

    public static synchronized Meeting meeting(long id) {
        return meetings.get(id);
    }

    public static synchronized List<Meeting> meetings() {
        return new ArrayList<>(meetings.values());
    }

    /** As the admin: a room system joins the account, and makes up its pairing code. */
    public static synchronized Room addRoom(String name, String ip, String e164num, int deviceType, int encrypt) {
        Room room = new Room(name, ip, e164num, deviceType, encrypt, String.format("%06d", random.nextInt(1_000_000)));
        rooms.add(room);
        return room;
    }

    public static synchronized List<Room> rooms() {
        return new ArrayList<>(rooms);
    }

    private static synchronized Room findRoom(Predicate<Room> match) {
        for (Room room : rooms) {
            if (match.test(room)) {
                return room;
            }
        }
        return null;
    }

    private static boolean inMeeting(Room room) {
        return ConfEngine.user(room.nodeId) != null;
    }

    /** Pairs the room showing this code into the current meeting, which this user hosts; the result is a PTUI event. */
    public static boolean pairRoom(long meetingNumber, String pairingCode) {
        Room room = findRoom(r -> r.pairingCode.equals(pairingCode));
        ConfEngine.User me = ConfEngine.user(ConfEngine.myNodeId);
        int result = room == null ? PAIR_NO_CODE
                : me == null || !String.valueOf(meetingNumber).equals(ConfEngine.meetingNumber) ? PAIR_NO_MEETING
                : me.role == ConfEngine.ROLE_ATTENDEE ? PAIR_NO_PRIVILEGE : PAIR_OK;
        if (result == PAIR_OK && !inMeeting(room)) {
            room.nodeId = ConfEngine.join(room.name, false);
        }
        PTUI.getInstance().onParingCodeEvent(meetingNumber, result, result == PAIR_OK);
        return true;
    }

    /** Calls the room system at this IP or E.164 number into the current meeting; its status is a PTUI event. */
    public static boolean callRoom(String address, int deviceType) {
        if (!ConfEngine.inMeeting || calledRoom != null) {
            return false;
        }
        Room room = findRoom(r -> (r.deviceType & deviceType) != 0 && (address.equals(r.ip) || address.equals(r.e164num)));
        int status = room == null ? ROOM_CALL_FAILED : inMeeting(room) ? ROOM_CALL_BUSY : ROOM_CALL_RING;
        calledRoom = status == ROOM_CALL_RING ? room : null;
        PTUI.getInstance().onRoomCallEvent(ROOM_CALL_CMD, status, status == ROOM_CALL_RING);
        return true;
    }

    /** Hangs up the ringing room call; false when none rings. */
    public static boolean cancelRoomCall() {
        boolean ringing = calledRoom != null;
        calledRoom = null;
        return ringing;
    }

    /** Shares this device's screen to the room showing this code, or to the room in the meeting of this number. */
    public static synchronized Room startDirectShare(String pairingCode, String meetingNumber) {
        directShareRoom = findRoom(r -> r.pairingCode.equals(pairingCode)
                || inMeeting(r) && ConfEngine.meetingNumber.equals(meetingNumber));
        return directShareRoom;
    }

    static synchronized void post(Runnable message) {
        messages.add(message);
    }

    /** Delivers the messages queued for the account process. */
    public static void dispatchIdleMessage() {
        List<Runnable> pending;
        synchronized (PTEngine.class) {
            pending = new ArrayList<>(messages);
            messages.clear();
        }
        for (Runnable message : pending) {
            message.run();
        }
    }

    // ---- chat files

    /** A file sent in the chat session with a buddy (the session's id is the buddy's JID), with what was received. */
    public static final class ChatFile {
        public final String sessionId, messageId, fileId, name;
        public final long size;
        public final boolean e2e;
        public long transferred;

        ChatFile(String sessionId, String messageId, String fileId, String name, long size, boolean e2e) {
            this.sessionId = sessionId;
            this.messageId = messageId;
            this.fileId = fileId;
            this.name = name;
            this.size = size;
            this.e2e = e2e;
        }
    }

    private static final List<ChatFile> chatFiles = new ArrayList<>();

    /** As a buddy: sends this user a file; returns its message. */
    public static synchronized ChatFile sendFile(String jid, String name, long size, boolean e2e) {
        int n = chatFiles.size() + 1;
        ChatFile file = new ChatFile(jid, "msg" + n, "file" + n, name, size, e2e);
        chatFiles.add(file);
        return file;
    }

    /** The file of a session by message id and/or file id (null: any). */
    public static synchronized ChatFile chatFile(String sessionId, String messageId, String fileId) {
        for (ChatFile file : chatFiles) {
            if (file.sessionId.equals(sessionId) && (messageId == null || file.messageId.equals(messageId))
                    && (fileId == null || file.fileId.equals(fileId))) {
                return file;
            }
        }
        return null;
    }

    /** Receives the rest of a file; false when there is no such file. */
    public static synchronized boolean download(String sessionId, String messageId, String fileId) {
        ChatFile file = chatFile(sessionId, messageId, fileId);
        if (file != null) {
            file.transferred = file.size;
        }
        return file != null;
    }
}
