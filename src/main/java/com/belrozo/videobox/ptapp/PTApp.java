package com.belrozo.videobox.ptapp;

import com.belrozo.stub.ConfEngine;
import com.belrozo.stub.PTEngine;
import com.belrozo.videobox.common.killconf.ZMNativeSsoCloudInfo;
import com.belrozo.videobox.ptapp.mm.NotificationSettingMgr;
import com.belrozo.videobox.ptapp.mm.SearchMgr;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.sip.server.CmmSIPCallManager;
import com.belrozo.videobox.sip.server.ISIPCallAPI;

import java.util.List;
import java.util.Locale;

/**
 * The account engine's entry.
 */
public class PTApp {

    private static PTApp instance;
    private final ISIPCallAPI sipCallAPI = new ISIPCallAPI();
    private final ZoomMessenger zoomMessenger = new ZoomMessenger();
    private final MeetingHelper meetingHelper = new MeetingHelper();
    private final NotificationSettingMgr notificationSettingMgr = new NotificationSettingMgr();
    private final SearchMgr searchMgr = new SearchMgr();

    public static synchronized PTApp getInstance() {
        if (instance == null) {
            instance = new PTApp();
        }
        return instance;
    }

    /** Handles the messages that wait for the account process. */
    public void dispatchIdleMessage() {
        PTEngine.dispatchIdleMessage();
    }

    /** Signs this app's logged-in user in to the account engine, and starts the phone for it. */
    public void signIn(String userId, String domainId, String userName) {
        PTEngine.signIn(userId, domainId, userName);
        CmmSIPCallManager.getInstance().initialize();
    }

    /** Asks for a mail with a link that resets the password of the account with this email; false for no email. */
    public boolean forgetPassword(String email) {
        return PTEngine.forgetPassword(email);
    }

    /** The phone of the signed-in user; null before sign-in. */
    public ISIPCallAPI getSipCallAPI() {
        return PTEngine.isSignedIn() ? sipCallAPI : null;
    }

    /** Whether the SDK app shows meetings in its own UI. */
    public boolean isSdkEnableCustomizedUI() {
        return PTEngine.customizedMeetingUI;
    }

    public ZoomMessenger getZoomMessenger() {
        return PTEngine.isSignedIn() ? zoomMessenger : null;
    }

    public NotificationSettingMgr getNotificationSettingMgr() {
        return PTEngine.isSignedIn() ? notificationSettingMgr : null;
    }

    public SearchMgr getSearchMgr() {
        return PTEngine.isSignedIn() ? searchMgr : null;
    }

    /** The account lets no files be sent in chat. */
    public boolean isFileTransferDisabled() {
        return !PTEngine.account.chatFileTransfer;
    }

    /** Files with this extension may be sent in chat: any, unless the account lists those allowed. */
    public boolean isFileTypeAllowSendInChat(String ext) {
        List<String> allowed = PTEngine.account.chatFileTypes;
        return allowed.isEmpty() || ext != null && allowed.contains(ext.toLowerCase(Locale.ROOT));
    }

    public MeetingHelper getMeetingHelper() {
        return PTEngine.isSignedIn() ? meetingHelper : null;
    }

    /** The account's H.323 gateways, separated by ';'. */
    public String getH323Gateway() {
        return PTEngine.isSignedIn() ? PTEngine.account.h323Gateway : null;
    }

    /** The passcode a room system dials into the current meeting with. */
    public String getH323Password() {
        return ConfEngine.inMeeting ? ConfEngine.password : null;
    }

    public boolean isWebSignedOn() {
        return PTEngine.isSignedIn();
    }

    public PTUserProfile getCurrentUserProfile() {
        return PTEngine.isSignedIn() ? new PTUserProfile() : null;
    }

    /** The account's users who may host this user's meetings. */
    public int getAltHostCount() {
        return PTEngine.isSignedIn() ? PTEngine.account.scheduleFor.size() : 0;
    }

    public MeetingInfoProtos.AlterHost getAltHostAt(int index) {
        if (index < 0 || index >= getAltHostCount()) {
            return null;
        }
        String[] host = PTEngine.account.scheduleFor.get(index);
        return MeetingInfoProtos.AlterHost.newBuilder().setHostID(host[0]).setFirstName(host[1]).setLastName(host[2]).build();
    }

    /** The region whose order first and last names are shown in. */
    public String getRegionCodeForNameFormating() {
        return Locale.getDefault().getCountry();
    }

    /** 0 no call, 2 in a meeting (1, joining one, passes at once here). */
    public int getCallStatus() {
        return ConfEngine.inMeeting ? 2 : 0;
    }

    /** The call in progress: its meeting's number, or null. */
    public String getActiveCallId() {
        return ConfEngine.inMeeting ? ConfEngine.meetingNumber : null;
    }

    public long getActiveMeetingNo() {
        return ConfEngine.inMeeting ? Long.parseLong(ConfEngine.meetingNumber) : 0;
    }

    /** This user joins without signing in to the meeting's domain, this time. */
    public void onUserSkipSignToJoinOption() {
        ConfEngine.answer(ConfEngine.ASK_SIGN_IN_DOMAIN);
    }

    public String getMyName() {
        return PTEngine.userName;
    }

    /** The SDK app's token is signed by an app the servers know. */
    public boolean authenticateSdk(String jwtToken) {
        return PTEngine.authenticateSdk(jwtToken);
    }

    /** What joinMeeting returns: joined, or the servers know no meeting of this number. */
    public static final int JOIN_OK = ConfEngine.JOIN_OK, JOIN_NO_MEETING = ConfEngine.JOIN_NO_MEETING;

    /** Starts a new meeting of this topic with this user as its host. */
    public void startInstantMeeting(String topic) {
        ConfEngine.startMeeting(ConfEngine.newMeetingNumber(), topic, "", PTEngine.userName);
    }

    /** This user joins the meeting of this number; JOIN_OK, or why the servers refuse it. */
    public int joinMeeting(String meetingNumber, String passcode) {
        return ConfEngine.joinMeeting(meetingNumber, passcode, PTEngine.userName);
    }

    /** Sends a multi-factor code (by SMS) for the sign-in with this token: 0 sent, else refused. */
    public int requestMFACode(String userMfaToken, int authType) {
        return PTEngine.requestMfaCode(userMfaToken);
    }

    /** Checks the code entered for the sign-in with this token: 0 signs in (and starts the phone), else an error. */
    public int verifyMFACode(String userMfaToken, String code) {
        int result = PTEngine.verifyMfaCode(userMfaToken, code);
        if (result == 0) {
            CmmSIPCallManager.getInstance().initialize();
        }
        return result;
    }

    public void getCloudSwitchList(List<String> domains) {
        domains.addAll(PTEngine.cloudSwitchList);
    }

    /** null when the engine has no SSO cloud. */
    public ZMNativeSsoCloudInfo getSSOCloudInfo() {
        return PTEngine.ssoCloud < 0 ? null : new ZMNativeSsoCloudInfo(PTEngine.ssoCloud);
    }

    public void switchSSOCloud(String ssoUrl, int cloudType) {
        PTEngine.switchSsoCloud(ssoUrl, cloudType);
    }

    /** Signs in through the SSO of this company domain; false for an unknown one. */
    public boolean loginWithSSO(String domain) {
        return PTEngine.loginSSO(domain);
    }

    /** The sign-in waiting for its second factor; null when none. */
    public PTAppProtos.MultiFactorAuth getPendingMultiFactorAuth() {
        return PTEngine.mfaSignIn == null ? null : PTEngine.mfaAuth;
    }

    public boolean loginFacebook() {
        return PTEngine.loginSocial("facebook");
    }

    public boolean loginGoogle() {
        return PTEngine.loginSocial("google");
    }
}
