/*
 * Stand-in for the meeting SDK's native phone (SIP/PBX) engine (not rebuilt here); see the class comment.
 */
package com.belrozo.stub;

import android.os.Handler;
import android.os.Looper;

import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.PhoneProtos;
import com.belrozo.videobox.sip.SipRegisterState;
import com.belrozo.videobox.sip.monitor.ISIPMonitorMgrEventSinkUI;
import com.belrozo.videobox.sip.server.IPBXMessageEventSinkUI;
import com.belrozo.videobox.sip.server.ISIPLineMgrEventSinkUI;
import com.belrozo.videobox.sip.server.SIPCallEventListenerUI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the meeting SDK's native phone engine (SIP calls over the company's PBX), which is not rebuilt here.
 * It holds this user's numbers and lines, the shared lines, the calls and their states, the call history, the
 * supervisor's monitoring of agents, the call recordings and voicemails, the PBX SMS sessions and the caller-ID
 * settings. The SDK's wrappers (ISIPCallAPI,
 * IPBXMessageAPI, the JNI functions of the first-commit native classes) change and read it, and its events reach the
 * app through the SDK's event sinks, as the real engine's would. The public actions are what the other side of the
 * PBX does: another number calls or texts this user, an agent takes a customer call.
 */
public final class SipEngine {

    public static final int CALL_DIALING = 1, CALL_RINGING = 2, CALL_IN_CALL = 3, CALL_HOLD = 4, CALL_ENDED = 5;
    /** The call's last action: a supervisor's monitor request. */
    public static final int ACTION_MONITOR = 8;
    /** The calls one user may have at once. */
    public static final int CALL_LIMIT = 4;
    public static final int MESSAGE_IN = 2, MESSAGE_OUT = 1;
    /** The permission bit of each monitor type (1 listen, 2 whisper, 3 barge, 4 take over). */
    private static final long[] MONITOR_PERMISSION = {0, 0x01, 0x02, 0x04, 0x08};

    public static final class Call {
        public final String id;
        public final String peerNumber, peerName;
        public final boolean inbound;
        public int status, type, lastActionType, ringCount;
        public long beginTime, endTime;
        public String monitorId;
        public int monitorType;
        /** The calls merged into this one, when it hosts a conference; its role is then 0. */
        public final List<String> participants = new ArrayList<>();
        public String conferenceHost;
        public PhoneProtos.CmmCallParkParam park;
        public final long handle;
        /** Set on a call to or from the safety team (type 1 or 2) and its emergency number. */
        public PhoneProtos.CmmSIPCallEmergencyInfo emergencyInfo;
        /** An incoming call that ended unanswered. */
        public boolean missed;
        /** Where the call went on: transferred to (with the transfer type), moved to the carrier, handed to a room. */
        public String transferTarget, carrierNumber, handoffTarget;
        public int transferType;
        /** The meeting (number or personal link name) the call's parties were invited into. */
        public String meetingInvite;
        /** The other parties on the peer's side (the peer brought them into the call). */
        public final List<String> remoteMembers = new ArrayList<>();

        Call(String id, String peerNumber, String peerName, boolean inbound, int status) {
            this.id = id;
            this.peerNumber = peerNumber;
            this.peerName = peerName;
            this.inbound = inbound;
            this.status = status;
            this.beginTime = System.currentTimeMillis();
            this.handle = ConfEngine.register(this);
        }
    }

    public static final class PbxFile {
        public final String id, name, localPath, sessionId, messageId;
        public final int size;
        public final long handle;

        PbxFile(String id, String localPath, String sessionId, String messageId) {
            this.id = id;
            this.localPath = localPath;
            this.name = new java.io.File(localPath).getName();
            this.size = (int) new java.io.File(localPath).length();
            this.sessionId = sessionId;
            this.messageId = messageId;
            this.handle = ConfEngine.register(this);
        }
    }

    public static final class Message {
        public final String id, sessionId, fromNumber, text;
        public final int direction;
        public int readStatus;
        public final long time = System.currentTimeMillis();
        public final List<PbxFile> files = new ArrayList<>();

        Message(String id, String sessionId, String fromNumber, String text, int direction) {
            this.id = id;
            this.sessionId = sessionId;
            this.fromNumber = fromNumber;
            this.text = text;
            this.direction = direction;
        }
    }

    public static final class Session {
        public final String id, myNumber, localKey;
        public final List<String> peers;
        public final List<Message> messages = new ArrayList<>();

        Session(String id, String myNumber, List<String> peers, String localKey) {
            this.id = id;
            this.myNumber = myNumber;
            this.peers = peers;
            this.localKey = localKey;
        }

        public int unread() {
            int count = 0;
            for (Message message : messages) {
                count += message.readStatus == 1 ? 0 : 1;
            }
            return count;
        }
    }

    public static final class Recording {
        public final String id, ownerId, fromName, fromNumber, toName, toNumber, filePath;
        public final boolean inbound;
        public final long createTime = System.currentTimeMillis() / 1000;
        public long permissions;
        public boolean deletePending, restricted;
        public final long handle;

        Recording(String id, String ownerId, boolean inbound, String fromName, String fromNumber, String toName,
                  String toNumber, String filePath) {
            this.id = id;
            this.ownerId = ownerId;
            this.inbound = inbound;
            this.fromName = fromName;
            this.fromNumber = fromNumber;
            this.toName = toName;
            this.toNumber = toNumber;
            this.filePath = filePath;
            this.handle = ConfEngine.register(this);
        }
    }

    // this user's numbers and the account's features
    public static String myExtension, companyNumber;
    public static final List<String> directNumbers = new ArrayList<>();
    public static long featureFlags;
    public static boolean configEnabled, autoAnswer, recordingEnabled, meetingAudio, sipAudio;
    public static PhoneProtos.CmmSIPCallNomadicLocation emergencyLocation;

    // caller ID: 0 my number, 1 a line's number; blocked hides it
    public static int callerIdMode;
    public static boolean callerIdBlocked;
    public static String callerIdLineId, callerIdFromNumber, callerIdDisplayNumber;

    public static final Map<String, Call> calls = new LinkedHashMap<>();
    public static String currentCallId;
    public static final List<PhoneProtos.CmmCallParkParam> parkedCalls = new ArrayList<>();

    public static final Map<String, PTAppProtos.CmmSIPUser> sharedLineUsers = new LinkedHashMap<>();
    public static final List<PTAppProtos.CmmSIPLineCallItem> lineCalls = new ArrayList<>();

    public static final Map<String, PhoneProtos.CmmSIPMonitorAgentProto> agents = new LinkedHashMap<>();
    public static final Map<String, PhoneProtos.CmmSIPAgentStatusItemProto> agentCalls = new LinkedHashMap<>();
    public static final long monitorManager = ConfEngine.register("monitorManager");
    static Object monitorSink;

    public static final Map<String, Session> sessions = new LinkedHashMap<>();
    public static final List<Recording> recordings = new ArrayList<>();
    public static final AudioFilePlayer player = new AudioFilePlayer();

    private static int nextId = 1;
    private static final Handler main = new Handler(Looper.getMainLooper());

    private SipEngine() {
    }

    static synchronized String newId(String kind) {
        return kind + "-" + nextId++;
    }

    /** Sets this user's PBX numbers. */
    public static synchronized void setMyNumbers(String extension, String company, String... direct) {
        myExtension = extension;
        companyNumber = company;
        directNumbers.clear();
        directNumbers.addAll(Arrays.asList(direct));
    }

    // ---- calls

    public static synchronized Call call(String callId) {
        return callId == null ? null : calls.get(callId);
    }

    public static Call call(long handle) {
        Object object = handle == 0 ? null : ConfEngine.object(handle);
        return object instanceof Call ? (Call) object : null;
    }

    public static synchronized Call currentCall() {
        return call(currentCallId);
    }

    /** Another number calls this user; the call rings, unless the number is blocked (null). */
    public static Call incomingCall(String fromNumber, String fromName) {
        if (blockedNumbers.contains(fromNumber)) {
            return null;
        }
        Call call = newCall(fromNumber, fromName, true, CALL_RINGING);
        SIPCallEventListenerUI.getInstance().OnNewCallGenerate(call.id, call.status);
        return call;
    }

    /** This user dials a number. */
    public static Call dial(String number) {
        Call call = newCall(number, null, false, CALL_DIALING);
        SIPCallEventListenerUI.getInstance().OnNewCallGenerate(call.id, call.status);
        return call;
    }

    private static synchronized Call newCall(String number, String name, boolean inbound, int status) {
        Call call = new Call(newId("call"), number, name, inbound, status);
        calls.put(call.id, call);
        currentCallId = call.id;
        return call;
    }

    /** The call is answered (by this user or by the peer); the calls in progress are held. */
    public static void answer(String callId) {
        Call call = call(callId);
        if (call == null || (call.status != CALL_RINGING && call.status != CALL_DIALING)) {
            return;
        }
        for (Call other : new ArrayList<>(calls.values())) {
            if (other != call && other.status == CALL_IN_CALL) {
                setStatus(other, CALL_HOLD);
            }
        }
        currentCallId = callId;
        call.beginTime = System.currentTimeMillis();
        setStatus(call, CALL_IN_CALL);
    }

    public static void hold(String callId, boolean hold) {
        Call call = call(callId);
        if (call != null && call.status == (hold ? CALL_IN_CALL : CALL_HOLD)) {
            setStatus(call, hold ? CALL_HOLD : CALL_IN_CALL);
        }
    }

    /** Merges the second call into the first: the first hosts a conference of both. */
    public static boolean merge(String hostCallId, String otherCallId) {
        Call host = call(hostCallId), other = call(otherCallId);
        if (host == null || other == null || host == other || other.status == CALL_ENDED) {
            return false;
        }
        host.participants.add(other.id);
        other.conferenceHost = host.id;
        setStatus(other, CALL_IN_CALL);
        setStatus(host, CALL_IN_CALL);
        return true;
    }


    public static boolean park(String callId, PhoneProtos.CmmCallParkParam param) {
        Call call = call(callId);
        if (call == null || call.status != CALL_IN_CALL) {
            return false;
        }
        call.park = param.toBuilder().setBeginTime((int) (System.currentTimeMillis() / 1000)).build();
        synchronized (SipEngine.class) {
            parkedCalls.add(call.park);
        }
        end(callId, 0);
        return true;
    }

    public static void end(String callId, int errorCode) {
        Call call = call(callId);
        if (call == null || call.status == CALL_ENDED) {
            return;
        }
        call.endTime = System.currentTimeMillis();
        call.missed = call.inbound && call.status == CALL_RINGING;
        call.status = CALL_ENDED;
        synchronized (SipEngine.class) {
            history.add(call);
            calls.remove(callId);
            Call host = call.conferenceHost == null ? null : calls.get(call.conferenceHost);
            if (host != null) {
                host.participants.remove(callId);
            }
            if (callId.equals(currentCallId)) {
                currentCallId = calls.isEmpty() ? null : new ArrayList<>(calls.keySet()).get(calls.size() - 1);
            }
        }
        SIPCallEventListenerUI.getInstance().OnCallTerminate(callId, errorCode);
    }

    private static void setStatus(Call call, int status) {
        call.status = status;
        SIPCallEventListenerUI.getInstance().OnCallStatusUpdate(call.id, status);
    }

    // ---- supervisor monitoring

    public static void addAgent(String id, String jid, String name, String extension) {
        synchronized (SipEngine.class) {
            agents.put(id, PhoneProtos.CmmSIPMonitorAgentProto.newBuilder().setId(id).setJid(jid).setUserName(name)
                    .setExtensionNumber(extension).build());
        }
        if (monitorSink != null) {
            ((ISIPMonitorMgrEventSinkUI) monitorSink).OnUserCreated(Collections.singletonList(id));
        }
    }

    public static void removeAgent(String id) {
        synchronized (SipEngine.class) {
            agents.remove(id);
        }
        if (monitorSink != null) {
            ((ISIPMonitorMgrEventSinkUI) monitorSink).OnUserDeleted(Collections.singletonList(id));
        }
    }

    /** An agent takes a customer's call; the supervisor may monitor it as the permission bits allow. */
    public static String agentCall(String agentId, String customerName, String customerNumber, long permission) {
        PhoneProtos.CmmSIPAgentStatusItemProto item = PhoneProtos.CmmSIPAgentStatusItemProto.newBuilder()
                .setMonitorId(newId("monitor")).setAgentId(agentId).setCustomerName(customerName)
                .setCustomerNumber(customerNumber).setBlfStatus(2).setCallBeginTime(System.currentTimeMillis() / 1000)
                .setPermission(permission).build();
        synchronized (SipEngine.class) {
            agentCalls.put(item.getMonitorId(), item);
        }
        if (monitorSink != null) {
            ((ISIPMonitorMgrEventSinkUI) monitorSink).OnMonitorCallItemCreated(item.toByteArray());
        }
        return item.getMonitorId();
    }

    public static void agentCallEnded(String monitorId) {
        PhoneProtos.CmmSIPAgentStatusItemProto item;
        synchronized (SipEngine.class) {
            item = agentCalls.remove(monitorId);
        }
        if (item != null && monitorSink != null) {
            ((ISIPMonitorMgrEventSinkUI) monitorSink).OnMonitorCallItemTerminated(item.toByteArray());
        }
    }

    /** The agent answers the customer: the call is talking (BLF status 3), and may be listened or whispered to. */
    public static void agentCallAnswered(String monitorId) {
        PhoneProtos.CmmSIPAgentStatusItemProto item;
        synchronized (SipEngine.class) {
            item = agentCalls.get(monitorId);
            if (item == null) {
                return;
            }
            item = item.toBuilder().setBlfStatus(3).build();
            agentCalls.put(monitorId, item);
        }
        if (monitorSink != null) {
            ((ISIPMonitorMgrEventSinkUI) monitorSink).OnMonitorCallItemUpdated(item.toByteArray());
        }
    }

    /**
     * Listens to, whispers to, barges into or takes over an agent's call: refused when the call is unknown or the
     * supervisor lacks the type's permission. The supervisor's side of it is a call of this user.
     */
    public static boolean requestMonitor(String monitorId, int type) {
        PhoneProtos.CmmSIPAgentStatusItemProto item = monitorId == null ? null : agentCalls.get(monitorId);
        if (item == null || type < 1 || type > 4 || (item.getPermission() & MONITOR_PERMISSION[type]) == 0) {
            return false;
        }
        Call call = null;
        for (Call c : new ArrayList<>(calls.values())) {
            if (monitorId.equals(c.monitorId)) {
                call = c;
            }
        }
        if (call == null) {
            call = newCall(item.getCustomerNumber(), item.getCustomerName(), false, CALL_IN_CALL);
            call.monitorId = monitorId;
            SIPCallEventListenerUI.getInstance().OnNewCallGenerate(call.id, call.status);
        }
        call.lastActionType = ACTION_MONITOR;
        call.monitorType = type;
        SIPCallEventListenerUI.getInstance().OnMonitorCallItemResult(call.id, type, 0);
        return true;
    }

    public static boolean requestMonitorByCallId(String callId, int type) {
        Call call = call(callId);
        return call != null && call.monitorId != null && requestMonitor(call.monitorId, type);
    }

    // ---- PBX SMS

    public static synchronized Session session(String id) {
        return id == null ? null : sessions.get(id);
    }

    /** The session of my number with exactly these peers. */
    public static synchronized Session findSession(String myNumber, List<String> peers) {
        for (Session session : sessions.values()) {
            if ((myNumber == null || myNumber.isEmpty() || myNumber.equals(session.myNumber))
                    && peers != null && session.peers.size() == peers.size() && session.peers.containsAll(peers)) {
                return session;
            }
        }
        return null;
    }

    /** Sends a text (and files) to a session, or to the given numbers from my number in a new one. */
    public static String send(String fromNumber, String sessionId, String text, List<String> toNumbers, String localKey,
                              List<String> filePaths) {
        Session session;
        Message message;
        synchronized (SipEngine.class) {
            session = session(sessionId);
            if (session == null) {
                session = findSession(fromNumber, toNumbers);
            }
            if (session == null) {
                if (toNumbers == null || toNumbers.isEmpty() || fromNumber == null || fromNumber.isEmpty()) {
                    return null;
                }
                session = new Session(newId("session"), fromNumber, new ArrayList<>(toNumbers), localKey);
                sessions.put(session.id, session);
            }
            message = addMessage(session, session.myNumber, text, MESSAGE_OUT, filePaths);
            message.readStatus = 1;
        }
        IPBXMessageEventSinkUI.getInstance().OnMessagesUpdated(0, session.id, message.id,
                Collections.singletonList(message.id));
        return session.id;
    }

    /** Another number texts this user's number; a new message is unread, unless the number is blocked (null). */
    public static Message receiveSms(String fromNumber, String toNumber, String text, String... filePaths) {
        if (blockedNumbers.contains(fromNumber)) {
            return null;
        }
        Message message;
        synchronized (SipEngine.class) {
            Session session = findSession(toNumber, Collections.singletonList(fromNumber));
            if (session == null) {
                session = new Session(newId("session"), toNumber, new ArrayList<>(Collections.singletonList(fromNumber)),
                        null);
                sessions.put(session.id, session);
            }
            message = addMessage(session, fromNumber, text, MESSAGE_IN, Arrays.asList(filePaths));
        }
        IPBXMessageEventSinkUI.getInstance().OnNewMessageReceived(message.sessionId, message.id);
        return message;
    }

    private static Message addMessage(Session session, String from, String text, int direction, List<String> files) {
        Message message = new Message(newId("message"), session.id, from, text, direction);
        for (String path : files == null ? Collections.<String>emptyList() : files) {
            message.files.add(new PbxFile(newId("file"), path, session.id, message.id));
        }
        session.messages.add(message);
        return message;
    }


    // ---- call recordings

    public static synchronized Recording addRecording(boolean inbound, String fromName, String fromNumber,
                                                      String toName, String toNumber, String filePath) {
        Recording recording = new Recording(newId("recording"), myExtension, inbound, fromName, fromNumber, toName,
                toNumber, filePath);
        recordings.add(recording);
        return recording;
    }

    // ---- in-call actions

    /** A held call is taken back: it becomes the current call and the call in progress is held. */
    public static boolean resume(String callId) {
        Call call = call(callId);
        if (call == null || call.status != CALL_HOLD) {
            return false;
        }
        for (Call other : new ArrayList<>(calls.values())) {
            if (other != call && other.status == CALL_IN_CALL) {
                setStatus(other, CALL_HOLD);
            }
        }
        synchronized (SipEngine.class) {
            currentCallId = callId;
        }
        setStatus(call, CALL_IN_CALL);
        return true;
    }

    /** The call goes on to another number (0 at once, 1 after talking to it, 2 to its voicemail) and ends here. */
    public static boolean transfer(String callId, String number, int type) {
        Call call = call(callId);
        if (call == null || (call.status != CALL_IN_CALL && call.status != CALL_HOLD) || number == null
                || number.isEmpty()) {
            return false;
        }
        call.transferTarget = number;
        call.transferType = type;
        end(callId, 0);
        return true;
    }

    /** The call goes on over the user's mobile carrier at this number. */
    public static boolean switchToCarrier(String callId, String number) {
        Call call = call(callId);
        if (call == null || call.status != CALL_IN_CALL) {
            return false;
        }
        call.carrierNumber = number;
        return true;
    }

    /** A room system at number@domain takes the call; the call ends here once the room has it. */
    public static boolean handoff(String callId, String number, String domain) {
        Call call = call(callId);
        if (call == null || call.status != CALL_IN_CALL) {
            return false;
        }
        call.handoffTarget = number + "@" + domain;
        post(() -> end(callId, 0));
        return true;
    }

    /** The call's parties are invited into a meeting, by its number or a personal link's name. */
    public static boolean inviteToMeeting(String callId, String meeting) {
        Call call = call(callId);
        if (call == null || call.status != CALL_IN_CALL || meeting == null || meeting.isEmpty()) {
            return false;
        }
        call.meetingInvite = meeting;
        return true;
    }

    /** A supervisor listens to (1) or whispers to (2) this user on a call. */
    public static void remoteMonitor(String callId, int type, String supervisorName, String supervisorNumber) {
        SIPCallEventListenerUI.getInstance().OnCallRemoteMonitorEvent(PhoneProtos.CmmSIPCallRemoteMonitorInfoProto
                .newBuilder().setCallId(callId).setMonitorType(type).setSupervisorName(supervisorName)
                .setSupervisorNumber(supervisorNumber).build());
    }

    /** Runs an engine event on the main thread, where the SDK's listeners expect it. */
    static void post(Runnable event) {
        main.post(event);
    }

    /** Clears every call, line, agent, session and recording, and this user's numbers, features and caller ID. */
    public static synchronized void reset() {
        myExtension = companyNumber = null;
        directNumbers.clear();
        featureFlags = 0;
        configEnabled = autoAnswer = recordingEnabled = meetingAudio = sipAudio = false;
        emergencyLocation = null;
        callerIdMode = 0;
        callerIdBlocked = false;
        callerIdLineId = callerIdFromNumber = callerIdDisplayNumber = null;
        myLineStatus = 0;
        sharedLineGroup = false;
        calls.clear();
        currentCallId = null;
        parkedCalls.clear();
        sharedLineUsers.clear();
        lineCalls.clear();
        agents.clear();
        agentCalls.clear();
        sessions.clear();
        recordings.clear();
        player.close();
        blockedNumbers.clear();
        restrictedMode = false;
        history.clear();
        voicemails.clear();
        lines.clear();
    }

    // ---- account features

    /** The PBX allows this user only emergency use: no contact actions. */
    public static boolean restrictedMode;
    /** The numbers this user blocked. */
    public static final List<String> blockedNumbers = new ArrayList<>();

    /** The PBX changes this user's feature bits; the changed bits reach the call listeners. */
    public static void setFeatureFlags(long flags) {
        long changed = featureFlags ^ flags;
        featureFlags = flags;
        List<PTAppProtos.CmmPBXFeatureOptionBit> bits = new ArrayList<>();
        for (int i = 0; i < 64; i++) {
            if ((changed & (1L << i)) != 0) {
                bits.add(PTAppProtos.CmmPBXFeatureOptionBit.newBuilder().setBit(1L << i).build());
            }
        }
        if (!bits.isEmpty()) {
            SIPCallEventListenerUI.getInstance().OnPBXFeatureOptionsChanged(bits);
        }
    }

    // ---- shared lines

    /** The registration state of this user's own line (6 = registered). */
    public static int myLineStatus;
    /** The shared lines are a shared-line group's rather than users' lines shared with this user. */
    public static boolean sharedLineGroup;

    /** A user whose lines are shared with this user; the first one added is this user. */
    public static synchronized void addSharedLineUser(String id, String extension, String jid, String name,
                                                      String... lineIds) {
        PTAppProtos.CmmSIPUser.Builder user = PTAppProtos.CmmSIPUser.newBuilder().setID(id).setExtension(extension)
                .setJid(jid).setUserName(name).setLineCount(lineIds.length);
        for (String lineId : lineIds) {
            user.addLines(PTAppProtos.CmmSIPLine.newBuilder().setID(lineId).setUserID(id).setOwnerName(name)
                    .setOwnerNumber(extension).setIsShared(true));
        }
        sharedLineUsers.put(id, user.build());
    }

    /** A call on a user's shared line, in a call's status; returns its id. */
    public static synchronized String lineCall(String lineId, String peerName, String peerNumber, int status) {
        for (PTAppProtos.CmmSIPUser user : sharedLineUsers.values()) {
            for (PTAppProtos.CmmSIPLine line : user.getLinesList()) {
                if (line.getID().equals(lineId)) {
                    PTAppProtos.CmmSIPLineCallItem item = PTAppProtos.CmmSIPLineCallItem.newBuilder()
                            .setLineCallID(newId("linecall")).setLineID(lineId).setUserID(user.getID())
                            .setPeerName(peerName).setPeerNumber(peerNumber).setOwnerName(line.getOwnerName())
                            .setOwnerNumber(line.getOwnerNumber()).setStatus(status).build();
                    lineCalls.add(item);
                    return item.getLineCallID();
                }
            }
        }
        return null;
    }

    public static synchronized void lineCallEnded(String lineCallId) {
        lineCalls.removeIf(item -> item.getLineCallID().equals(lineCallId));
    }


    // ---- call history, voicemails and this user's lines

    /** The ended calls, oldest first. */
    public static final List<Call> history = new ArrayList<>();
    public static final List<Recording> voicemails = new ArrayList<>();
    /** This user's lines (its caller IDs) by id, with their registration state (SipRegisterState). */
    public static final Map<String, Integer> lines = new LinkedHashMap<>();

    public static Recording recording(long handle) {
        Object object = handle == 0 ? null : ConfEngine.object(handle);
        return object instanceof Recording ? (Recording) object : null;
    }

    /** A caller leaves this user a voicemail. */
    public static synchronized Recording addVoicemail(String fromName, String fromNumber, String filePath) {
        Recording voicemail = new Recording(newId("voicemail"), myExtension, true, fromName, fromNumber, null,
                myExtension, filePath);
        voicemails.add(voicemail);
        return voicemail;
    }

    /** The PBX answers a line's registration. */
    public static void registerLine(String lineId, int state) {
        synchronized (SipEngine.class) {
            lines.put(lineId, state);
        }
        ISIPLineMgrEventSinkUI.getInstance().OnRegisterResult(lineId, state);
    }

    /** Registers again each line that is not registered. */
    public static void reconnect() {
        for (Map.Entry<String, Integer> line : new ArrayList<>(lines.entrySet())) {
            if (line.getValue() != SipRegisterState.REGISTERED) {
                registerLine(line.getKey(), SipRegisterState.REGISTERING);
                registerLine(line.getKey(), SipRegisterState.REGISTERED);
            }
        }
    }
}
