package us.zoom.sdk;

import android.content.Context;
import android.content.Intent;

import com.belrozo.videobox.ConfService;
import com.belrozo.videobox.JoinMeetingFailActivity;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.util.ActivityLauncher;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.videomeetings.R;

/**
 * The SDK's entry: initialised with the app's JWT, which the meeting servers check, and then starting or joining
 * meetings, which show in the app's meeting screen.
 */
public class ZoomSDK {

    private static final String TAG = "ZoomSDK";
    private static ZoomSDK instance;

    private boolean initialized;
    private InMeetingService inMeetingService;
    private Class<? extends MeetingActivity> meetingActivity;
    private PreMeetingService preMeetingService;
    private AccountService accountService;
    private SmsService smsService;
    private InviteRoomSystemHelper inviteRoomSystemHelper;
    private IDirectShareServiceHelper directShareServiceHelper;

    public static synchronized ZoomSDK getInstance() {
        if (instance == null) {
            instance = new ZoomSDK();
        }
        return instance;
    }

    /** Starts the SDK when the servers take the token; the meetings then show in the given screen. */
    public MobileRTCSDKError initialize(Context context, String jwtToken, Class<? extends MeetingActivity> meetingScreen) {
        VideoBoxApplication.initialize(context, 0);
        initialized = PTApp.getInstance().authenticateSdk(jwtToken);
        meetingActivity = meetingScreen;
        ZMLog.i(TAG, "initialize: %b", initialized);
        return initialized ? MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_NO_PERMISSION;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** A new meeting with the signed-in user as its host. */
    public MobileRTCSDKError startInstantMeeting(Context context) {
        PTApp ptApp = PTApp.getInstance();
        if (!initialized || !ptApp.isWebSignedOn()) {
            return MobileRTCSDKError.SDKERR_UNINITIALIZE;
        }
        ptApp.startInstantMeeting(context.getString(R.string.zm_instant_meeting_topic, ptApp.getMyName()));
        showMeeting(context);
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    /** Joins the meeting of this number; a join the servers refuse shows why. */
    public MobileRTCSDKError joinMeeting(Context context, String meetingNumber, String passcode) {
        if (!initialized || !PTApp.getInstance().isWebSignedOn()) {
            return MobileRTCSDKError.SDKERR_UNINITIALIZE;
        }
        int result = PTApp.getInstance().joinMeeting(meetingNumber, passcode);
        if (result != PTApp.JOIN_OK) {
            JoinMeetingFailActivity.showJoinFailedMessage(context, TAG, result, meetingNumber, context.getString(
                    result == PTApp.JOIN_NO_MEETING ? R.string.zm_msg_meeting_not_exist : R.string.zm_msg_wrong_passcode));
            return MobileRTCSDKError.SDKERR_OTHER_ERROR;
        }
        showMeeting(context);
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    /** The meeting screen, and the conference service in the foreground while the meeting lasts. */
    private void showMeeting(Context context) {
        context.startForegroundService(new Intent(context, ConfService.class).putExtra("isStartForegroundService", true));
        ActivityLauncher.launch(context, new Intent(context, meetingActivity));
    }

    /** The signed-in user's meetings; null until the SDK is initialised. */
    public synchronized PreMeetingService getPreMeetingService() {
        if (initialized && preMeetingService == null) {
            preMeetingService = new PreMeetingServiceImpl();
        }
        return preMeetingService;
    }

    /** The signed-in account's data; null when no account is signed in. */
    public synchronized AccountService getAccountService() {
        if (initialized && accountService == null) {
            accountService = new AccountServiceImpl();
        }
        return PTApp.getInstance().isWebSignedOn() ? accountService : null;
    }

    public synchronized SmsService getSmsService() {
        if (initialized && smsService == null) {
            smsService = new SmsServiceImpl();
        }
        return smsService;
    }

    public synchronized InviteRoomSystemHelper getInviteRoomSystemHelper() {
        if (initialized && inviteRoomSystemHelper == null) {
            inviteRoomSystemHelper = new InviteRoomSystemHelperImpl();
        }
        return inviteRoomSystemHelper;
    }

    public synchronized IDirectShareServiceHelper getDirectShareServiceHelper() {
        if (initialized && directShareServiceHelper == null) {
            directShareServiceHelper = new DirectShareServiceHelperImpl();
        }
        return directShareServiceHelper;
    }

    public Class<? extends MeetingActivity> getMeetingActivity() {
        return meetingActivity;
    }

    /** The meeting this app is in, with its controllers. */
    public synchronized InMeetingService getInMeetingService() {
        if (inMeetingService == null) {
            inMeetingService = new InMeetingServiceImpl();
        }
        return inMeetingService;
    }
}
