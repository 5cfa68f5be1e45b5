/*
 * Stand-in for the meeting SDK's native account engine (not rebuilt here); see the class comment.
 */
package com.belrozo.stub;

import com.belrozo.videobox.ptapp.IncomingCallManager;

import com.belrozo.videobox.ptapp.ZoomMessengerUI;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.JwsHeader;
import io.jsonwebtoken.JwtException;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;
import io.jsonwebtoken.SigningKeyResolverAdapter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the meeting SDK's native account engine (the "PT" process), which is not rebuilt here. It holds the
 * signed-in account, built from the app's own login store when the app starts, the calls pushed to this user, and the
 * messages queued for the account process. The SDK's wrappers (PTApp, IncomingCallManager) change and read it; a call
 * pushed by {@link #pushIncomingCall} reaches the app as the push service would hand it on.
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
    private static long nextCallId = 1;
    private static final List<Runnable> messages = new ArrayList<>();

    private PTEngine() {
    }

    public static synchronized void signIn(String id, String domain, String name) {
        userId = id;
        domainId = domain;
        userName = name;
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
}
