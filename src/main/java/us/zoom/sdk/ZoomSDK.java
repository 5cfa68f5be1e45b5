package us.zoom.sdk;

import android.content.Context;
import android.content.Intent;

import com.belrozo.stub.ConfEngine;
import com.belrozo.stub.PTEngine;
import com.belrozo.videobox.ConfService;
import com.belrozo.videobox.JoinMeetingFailActivity;
import com.belrozo.videobox.VideoBoxApplication;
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
    private Class<? extends MeetingActivity> meetingActivity;

    public static synchronized ZoomSDK getInstance() {
        if (instance == null) {
            instance = new ZoomSDK();
        }
        return instance;
    }

    /** Starts the SDK when the servers take the token; the meetings then show in the given screen. */
    public MobileRTCSDKError initialize(Context context, String jwtToken, Class<? extends MeetingActivity> meetingScreen) {
        VideoBoxApplication.initialize(context, 0);
        initialized = PTEngine.authenticateSdk(jwtToken);
        meetingActivity = meetingScreen;
        ZMLog.i(TAG, "initialize: %b", initialized);
        return initialized ? MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_NO_PERMISSION;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** A new meeting with the signed-in user as its host. */
    public MobileRTCSDKError startInstantMeeting(Context context) {
        if (!initialized || !PTEngine.isSignedIn()) {
            return MobileRTCSDKError.SDKERR_UNINITIALIZE;
        }
        ConfEngine.startMeeting(ConfEngine.newMeetingNumber(),
                context.getString(R.string.zm_instant_meeting_topic, PTEngine.userName), "", PTEngine.userName);
        showMeeting(context);
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    /** Joins the meeting of this number; a join the servers refuse shows why. */
    public MobileRTCSDKError joinMeeting(Context context, String meetingNumber, String passcode) {
        if (!initialized || !PTEngine.isSignedIn()) {
            return MobileRTCSDKError.SDKERR_UNINITIALIZE;
        }
        int result = ConfEngine.joinMeeting(meetingNumber, passcode, PTEngine.userName);
        if (result != ConfEngine.JOIN_OK) {
            JoinMeetingFailActivity.showJoinFailedMessage(context, TAG, result, meetingNumber, context.getString(
                    result == ConfEngine.JOIN_NO_MEETING ? R.string.zm_msg_meeting_not_exist : R.string.zm_msg_wrong_passcode));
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

    public Class<? extends MeetingActivity> getMeetingActivity() {
        return meetingActivity;
    }
}
