/*
 * Stand-in for the meeting SDK's native account engine (not rebuilt here); see the class comment.
 */
package com.belrozo.stub;

import android.os.Handler;
import android.os.Looper;

import com.belrozo.videobox.ptapp.IncomingCallManager;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.PTUI;

import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.ptapp.mm.MessageType;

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
 * and room systems, its messenger (buddies, groups, chat sessions, contact requests), the calls pushed to this user,
 * the sign-ins by SSO, Facebook or Google and one waiting for its SMS code, and the messages queued for the account
 * process. The SDK's wrappers (PTApp, IncomingCallManager, ZoomMessenger) change and read it; a call pushed by
 * {@link #pushIncomingCall} reaches the app as the push service would hand it on.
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
        public String screenName, extension, email, signature;
        public final List<String> phoneNumbers = new ArrayList<>();
        /** A contact of this user; else only known, e.g. by asking to become one. */
        public boolean contact = true;
        public boolean robot, roomDevice, zoomRoom, external, e2e, online;
        /** The account's information barriers keep this user from chatting with the buddy. */
        public boolean ibBlocked;
        /** 0 active, 1 deactivated, 2 terminated. */
        public int accountStatus;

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
        buddies.clear();
        chatFiles.clear();
        groups.clear();
        sessions.clear();
        starred.clear();
        requests.clear();
        blocked.clear();
        muted.clear();
        invited.clear();
        myE2EOption = 0;
        imChatOption = CHAT_ON;
        connectionGood = true;
        showPresenceToExternalContacts = largeBuddyGroup = false;
        meetingsListed = false;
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

    /** As the server: changes a buddy (made if new, as a non-contact); the messenger hears that its information changed. */
    public static void changeBuddy(String jid, java.util.function.Consumer<Buddy> change) {
        synchronized (PTEngine.class) {
            Buddy buddy = buddies.get(jid);
            if (buddy == null) {
                buddy = new Buddy(jid);
                buddy.contact = false;
                buddies.put(jid, buddy);
            }
            change.accept(buddy);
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
        /** Files may be sent in chat; those of these extensions only, when there are any. */
        public boolean chatFileTransfer = true;
        public final List<String> chatFileTypes = new ArrayList<>();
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

    /** Whether this user's meeting list came since sign-in, and how many lists asked for have yet to come. */
    public static boolean meetingsListed;
    public static int meetingListsPending;

    /**
     * Asks the servers for this user's meetings, from the cloud or from the calendar integration (whose calendar
     * holds no other meetings here); the list comes later on the main thread, as a PTUI event.
     */
    public static synchronized void listMeetings(boolean calendar) {
        meetingListsPending++;
        main.post(() -> {
            synchronized (PTEngine.class) {
                meetingListsPending--;
                meetingsListed = true;
            }
            PTUI.getInstance().onMeetingListLoaded(calendar);
        });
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

    // ---- messenger: groups, chat sessions with their messages, stars, contact requests, blocks, options

    /** A chat group: a channel or a plain group chat (muc), with its members' JIDs. */
    public static final class Group {
        public final String id;
        public String name;
        public boolean channel, e2e, externalAllowed;
        public final List<String> members = new ArrayList<>();

        Group(String id) {
            this.id = id;
        }
    }

    /** A chat message of a session, with its thread's state. */
    public static final class Message {
        public final String id, guid, sender;
        public final long time = System.currentTimeMillis();
        public String body;
        public int type, threadType;
        public long replyCount;
        public boolean deletedThread;
        /** The thread's unread and new replies, its unread mentions of this user and of everyone, a reply of this
         *  user's that failed to send, and this user's unsent reply (JSON). */
        public int unreadReplies, newReplies, atMeReplies, atAllReplies;
        public boolean pendingReply;
        public String draft;
        /** A picture's file on this device. */
        public String localPath;

        Message(String id, String sender, String body, int type) {
            this.id = id;
            this.guid = java.util.UUID.randomUUID().toString();
            this.sender = sender;
            this.body = body;
            this.type = type;
        }
    }

    public static final int REQUEST_RECEIVED = 0;
    public static final int REQUEST_PENDING = 0, REQUEST_ACCEPTED = 1, REQUEST_DECLINED = 2;

    /** A request to become this user's contact, from a user (JID) or by email. */
    public static final class Request {
        public final int index, type = REQUEST_RECEIVED;
        public final String id, jid, email, message;
        public final long time = System.currentTimeMillis();
        public int status = REQUEST_PENDING;
        public boolean read;

        Request(int index, String jid, String email, String message) {
            this.index = index;
            this.id = "req" + index;
            this.jid = jid;
            this.email = email;
            this.message = message;
        }
    }

    /** A buddy's E2E ability in a chat with this user: none, able (this user's option is off), E2E on. */
    public static final int E2E_NONE = 0, E2E_ABLE = 1, E2E_ON = 2;
    /** The account's IM chat option: chat on, or only calls. */
    public static final int CHAT_ON = 0, CHAT_CALLS_ONLY = 2;

    private static final Map<String, Group> groups = new LinkedHashMap<>();
    private static final Map<String, List<Message>> sessions = new LinkedHashMap<>();
    private static final List<String> starred = new ArrayList<>();
    private static final List<Request> requests = new ArrayList<>();
    private static final List<String> blocked = new ArrayList<>();
    private static int nextMessage = 1;
    /** This user's E2E option (0 off), the account's chat option, and the server's view of the messenger. */
    public static int myE2EOption, imChatOption = CHAT_ON;
    public static boolean connectionGood = true, showPresenceToExternalContacts, largeBuddyGroup;

    /** As the server: adds or changes a group; then the event. */
    public static Group setGroup(String id, String name, boolean channel, boolean e2e, String... members) {
        Group group;
        synchronized (PTEngine.class) {
            group = groups.computeIfAbsent(id, Group::new);
            group.name = name;
            group.channel = channel;
            group.e2e = e2e;
            group.members.clear();
            group.members.addAll(java.util.Arrays.asList(members));
        }
        ZoomMessengerUI.getInstance().onGroupAction(new com.belrozo.videobox.ptapp.mm.GroupAction(0, id));
        return group;
    }

    public static synchronized Group group(String id) {
        return groups.get(id);
    }

    public static synchronized List<Group> groups() {
        return new ArrayList<>(groups.values());
    }

    /** As a buddy, or a member of a group: a message arrives in the session with the buddy or the group; then the event. */
    public static synchronized Message receiveMessage(String sessionId, String sender, String body, int type) {
        Message message = new Message("m" + nextMessage++, sender, body, type);
        sessions.computeIfAbsent(sessionId, id -> new ArrayList<>()).add(message);
        main.post(() -> ZoomMessengerUI.getInstance().onIndicateMessageReceived(sessionId, message.id));
        return message;
    }

    /** This user sends a text to the session. */
    public static Message sendText(String sessionId, String text) {
        return receiveMessage(sessionId, userId, text, MessageType.MessageType_Text);
    }

    /** This user sends a picture, by its file on this device, to the session. */
    public static synchronized Message sendPicture(String sessionId, String name, String localPath) {
        Message message = receiveMessage(sessionId, userId, name, MessageType.MessageType_Picture);
        message.localPath = localPath;
        return message;
    }

    /** A session's messages, oldest first. */
    public static synchronized List<Message> messages(String sessionId) {
        return new ArrayList<>(sessions.getOrDefault(sessionId, new ArrayList<>()));
    }

    /** Deletes a message of a session; false when there is no such message. */
    public static synchronized boolean deleteMessage(String sessionId, String messageId) {
        List<Message> messages = sessions.get(sessionId);
        return messages != null && messages.removeIf(m -> m.id.equals(messageId));
    }

    /** The sessions that have been chatted in, oldest first. */
    public static synchronized List<String> sessionIds() {
        return new ArrayList<>(sessions.keySet());
    }

    public static synchronized Message message(String sessionId, Predicate<Message> match) {
        for (Message message : sessions.getOrDefault(sessionId, new ArrayList<>())) {
            if (match.test(message)) {
                return message;
            }
        }
        return null;
    }

    /** Removes a session's messages; false when it has none to remove. */
    public static synchronized boolean clearMessages(String sessionId) {
        List<Message> messages = sessions.get(sessionId);
        if (messages == null || messages.isEmpty()) {
            return false;
        }
        messages.clear();
        return true;
    }

    public static synchronized List<String> starred() {
        return new ArrayList<>(starred);
    }

    /** Stars or unstars the session with a buddy or group; false for an unknown one. */
    public static synchronized boolean star(String sessionId, boolean star) {
        if (buddies.get(sessionId) == null && groups.get(sessionId) == null) {
            return false;
        }
        starred.remove(sessionId);
        if (star) {
            starred.add(sessionId);
        }
        return true;
    }

    /** As another user: asks to become this user's contact, by JID (a buddy this user then knows) or by email. */
    public static Request requestContact(String jid, String email, String message) {
        Request request;
        synchronized (PTEngine.class) {
            request = new Request(requests.size(), jid, email, message);
            requests.add(request);
        }
        if (jid != null && buddy(jid) == null) {
            changeBuddy(jid, b -> b.email = email);
        }
        return request;
    }

    public static synchronized List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** Accepts or declines the pending request of this JID; accepted, its sender becomes a contact. */
    public static boolean answerRequest(String jid, boolean accept) {
        synchronized (PTEngine.class) {
            Request request = null;
            for (Request r : requests) {
                if (r.status == REQUEST_PENDING && jid != null && jid.equals(r.jid)) {
                    request = r;
                }
            }
            if (request == null || !connectionGood) {
                return false;
            }
            request.status = accept ? REQUEST_ACCEPTED : REQUEST_DECLINED;
            request.read = true;
        }
        if (accept) {
            changeBuddy(jid, b -> b.contact = true);
        }
        return true;
    }

    public static synchronized void markRequestsRead() {
        for (Request request : requests) {
            request.read = true;
        }
    }

    public static synchronized List<String> blocked() {
        return new ArrayList<>(blocked);
    }

    /** This user blocks or unblocks a user. */
    public static synchronized void block(String jid, boolean block) {
        blocked.remove(jid);
        if (block) {
            blocked.add(jid);
        }
    }

    /** As the server: answers a request for buddies' information (vCard, presence) with their info events. */
    public static void refreshBuddies(List<String> jids) {
        for (String jid : jids) {
            if (buddy(jid) != null) {
                post(() -> ZoomMessengerUI.getInstance().onIndicateBuddyInfoUpdated(jid));
            }
        }
    }

    // ---- channels removed, muted sessions, and buddies called or invited from the chat

    private static final java.util.Set<String> muted = new java.util.HashSet<>();
    /** The buddies rung or invited into this user's meeting. */
    public static final List<String> invited = new ArrayList<>();
    public static final int INVITE_OK = 0, INVITE_FAILED = 1;

    /** As the server: the group is gone for this user (GroupAction type 2); the messenger hears of it. */
    public static void removeGroup(String id) {
        synchronized (PTEngine.class) {
            groups.remove(id);
        }
        ZoomMessengerUI.getInstance().onGroupAction(new com.belrozo.videobox.ptapp.mm.GroupAction(2, id));
    }

    public static synchronized boolean isMuted(String sessionId) {
        return muted.contains(sessionId);
    }

    public static synchronized void mute(String sessionId, boolean mute) {
        if (mute) {
            muted.add(sessionId);
        } else {
            muted.remove(sessionId);
        }
    }

    /** Invites the known buddies among these JIDs into the meeting of this number, which this user is in. */
    public static synchronized int invite(List<String> jids, long meetingNumber) {
        List<String> known = new ArrayList<>();
        for (String jid : jids) {
            if (buddies.containsKey(jid)) {
                known.add(jid);
            }
        }
        if (known.isEmpty() || !ConfEngine.inMeeting || !String.valueOf(meetingNumber).equals(ConfEngine.meetingNumber)) {
            return INVITE_FAILED;
        }
        invited.addAll(known);
        return INVITE_OK;
    }

    // ---- searches, and files this user sends

    private static final Handler main = new Handler(Looper.getMainLooper());
    private static int nextSearch = 1;
    /** The last search of the company's directory: its key and the users found. */
    public static String directoryKey;
    public static final List<String> directoryResult = new ArrayList<>();
    /** Whether this user's messages can be encrypted to be sent: 0 yes, 1 no, 2 after signing in with SSO. */
    public static int e2eSendCipher;

    private static boolean matches(String text, String key) {
        return text != null && text.toLowerCase(java.util.Locale.ROOT).contains(key.toLowerCase(java.util.Locale.ROOT));
    }

    /** Searches this user's contacts and groups by name; the answer comes later, as an event with the returned id. */
    public static synchronized String localSearch(String key, int maxCount, boolean searchBuddies, boolean searchGroups) {
        String requestId = "search" + nextSearch++;
        List<String> found = new ArrayList<>();
        for (Buddy buddy : buddies.values()) {
            if (searchBuddies && buddy.contact && matches(buddy.screenName, key)) {
                found.add(buddy.jid);
            }
        }
        for (Group group : groups.values()) {
            if (searchGroups && matches(group.name, key)) {
                found.add(group.id);
            }
        }
        List<String> answer = found.subList(0, Math.min(maxCount, found.size()));
        main.post(() -> ZoomMessengerUI.getInstance().onIndicateLocalSearchContactResponse(requestId, answer));
        return requestId;
    }

    /** As the server: searches the company's directory (the users not yet contacts) by name or email; then the event. */
    public static synchronized void searchDirectory(String key) {
        directoryKey = key;
        directoryResult.clear();
        for (Buddy buddy : buddies.values()) {
            if (!buddy.contact && (matches(buddy.screenName, key) || matches(buddy.email, key))) {
                directoryResult.add(buddy.jid);
            }
        }
        main.post(() -> ZoomMessengerUI.getInstance().onSearchBuddyByKey(key, 0));
    }

    /** This user sends a file (all of it at once) to the session with a buddy or group. */
    public static synchronized Message sendMyFile(String sessionId, String name, long size) {
        Message message = receiveMessage(sessionId, userId, name, MessageType.MessageType_OtherFile);
        ChatFile file = new ChatFile(sessionId, message.id, "file" + (chatFiles.size() + 1), name, size, false);
        file.transferred = size;
        chatFiles.add(file);
        return message;
    }

    /** A sign-in waiting for its second factor: the account, its phone, and the code last sent there by SMS. */
    public static final class MfaSignIn {
        final String token, id, domain, name, phone;
        final boolean phoneVerified;
        /** The code the phone received last; null before any. */
        public String code;
        long sentAt;

        MfaSignIn(String token, String id, String domain, String name, String phone, boolean phoneVerified) {
            this.token = token;
            this.id = id;
            this.domain = domain;
            this.name = name;
            this.phone = phone;
            this.phoneVerified = phoneVerified;
        }
    }

    private static final long MFA_RESEND_MILLIS = 60000;
    public static MfaSignIn mfaSignIn;

    /** The account's password was right and it asks for a second factor; the state the sign-in event carries. */
    public static synchronized PTAppProtos.MultiFactorAuth startMfaSignIn(String id, String domain, String name,
            String phone, boolean phoneVerified) {
        mfaSignIn = new MfaSignIn(Long.toHexString(random.nextLong()), id, domain, name, phone, phoneVerified);
        return PTAppProtos.MultiFactorAuth.newBuilder().setUserMFAToken(mfaSignIn.token).setSmsSet(phoneVerified)
                .setPhoneSet(phone != null).setMfaPhoneNumber(phone == null ? "" : phone).build();
    }

    /** Sends a new 6-digit code to the phone: 0; 1 unknown sign-in or no verified phone; 2 within a minute of the last. */
    public static synchronized int requestMfaCode(String token) {
        MfaSignIn mfa = mfaSignIn;
        if (mfa == null || !mfa.token.equals(token) || mfa.phone == null || !mfa.phoneVerified) {
            return 1;
        }
        long now = android.os.SystemClock.elapsedRealtime();
        if (mfa.code != null && now - mfa.sentAt < MFA_RESEND_MILLIS) {
            return 2;
        }
        mfa.code = String.format(java.util.Locale.US, "%06d", random.nextInt(1000000));
        mfa.sentAt = now;
        return 0;
    }

    /** The code entered: 0 signs the account in; 1 no code sent for this sign-in; 2 a wrong code. */
    public static synchronized int verifyMfaCode(String token, String code) {
        MfaSignIn mfa = mfaSignIn;
        if (mfa == null || !mfa.token.equals(token) || mfa.code == null) {
            return 1;
        }
        if (!mfa.code.equals(code)) {
            return 2;
        }
        mfaSignIn = null;
        signIn(mfa.id, mfa.domain, mfa.name);
        return 0;
    }

    // ---- sign-in by SSO, Facebook and Google, and the SSO cloud

    /** The company domains whose SSO the servers know. */
    public static final java.util.Set<String> ssoDomains = new java.util.HashSet<>();
    /** The verified phone of the account's second factor: an SSO sign-in then waits for its code (mfaAuth). */
    public static String mfaPhone;
    public static PTAppProtos.MultiFactorAuth mfaAuth;
    /** The SSO clouds the user may switch between, by domain. */
    public static final List<String> cloudSwitchList = new ArrayList<>();
    /** The chosen SSO cloud: its place in cloudSwitchList from 1, 0 none; -1 the engine has no SSO cloud. */
    public static int ssoCloud = -1;
    public static String ssoUrl;
    /** The account that each sign-in service ("facebook", "google") answers with; none refuses. */
    public static final Map<String, String> socialAccounts = new HashMap<>();
    /** The sign-in services asked, in order. */
    public static final List<String> socialRequests = new ArrayList<>();

    /** This user signs in through the SSO of a known company domain. */
    public static synchronized boolean loginSSO(String domain) {
        if (!ssoDomains.contains(domain)) {
            return false;
        }
        if (mfaPhone != null) {
            mfaAuth = startMfaSignIn(userId, domain, userName, mfaPhone, true);
            return false;
        }
        signIn(userId, domain, userName);
        return true;
    }

    public static synchronized boolean loginSocial(String service) {
        socialRequests.add(service);
        String account = socialAccounts.get(service);
        if (account == null) {
            return false;
        }
        signIn(account, null, account);
        return true;
    }

    public static synchronized void switchSsoCloud(String url, int cloud) {
        ssoUrl = url;
        ssoCloud = cloud;
    }
}
