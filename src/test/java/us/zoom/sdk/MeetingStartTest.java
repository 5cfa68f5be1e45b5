/*
 * Tests how the app starts and joins meetings. It covers SDK initialisation with a JWT built by
 * JwtUtil, the meeting screen opened from the main activity's "Meeting" entry with its video list
 * and leave flow, joins by number and passcode, and the failure screen JoinMeetingFailActivity.
 * Setup logs in and builds the main activity; the first test shows the SDK is initialised by then.
 * openMeetingScreen follows the intent that the main activity starts and builds the meeting
 * activity from it, so the screen gets the same extras.
 */
package us.zoom.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrozo.stub.ConfEngine;
import com.belrozo.videobox.ConfService;
import com.belrozo.videobox.JoinMeetingFailActivity;
import com.belrozo.videobox.dialog.JoinFailDialog;
import com.selnotro.atwork.LocalServer;
import com.selnotro.atwork.modules.main.activity.MainActivity;
import com.selnotro.atwork.stub.AppServerStub;
import com.velbevan.workplus.zoom.activity.ZoomMeetingBasicActivity;
import com.velbevan.workplus.zoom.util.JwtUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class MeetingStartTest {

    private AppServerStub server;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        server = LocalServer.startLoggedIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        ConfEngine.endMeeting();
        server.stop();
    }

    private ZoomMeetingBasicActivity openMeetingScreen() {
        // Opening the entry must start the meeting activity as its next started activity. Building
        // from that intent hands its extras to the screen.
        main.open("Meeting");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ZoomMeetingBasicActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ZoomMeetingBasicActivity.class, intent).setup().get();
    }

    @Test
    public void startInitialisesTheSdkWithTheAppsTokenAndABadTokenIsRefused() {
        // The SDK is already initialised after login and the main activity's setup.
        assertTrue(ZoomSDK.getInstance().isInitialized());
        Application app = RuntimeEnvironment.getApplication();

        // A token signed with a different secret and a string that is not a token are both refused
        // with NO_PERMISSION. After a refusal the SDK counts as uninitialised, so a meeting start
        // returns SDKERR_UNINITIALIZE and no meeting begins.
        String otherSecret = JwtUtil.getJwtToken(LocalServer.MEETING_APP_KEY, "not-the-secret");
        assertEquals(MobileRTCSDKError.SDKERR_NO_PERMISSION,
                ZoomSDK.getInstance().initialize(app, otherSecret, ZoomMeetingBasicActivity.class));
        assertEquals(MobileRTCSDKError.SDKERR_NO_PERMISSION,
                ZoomSDK.getInstance().initialize(app, "not.a.token", ZoomMeetingBasicActivity.class));
        assertEquals(MobileRTCSDKError.SDKERR_UNINITIALIZE, ZoomSDK.getInstance().startInstantMeeting(app));
        assertFalse(ConfEngine.inMeeting);

        // Initialising with the app key and secret succeeds again.
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, ZoomSDK.getInstance().initialize(app,
                JwtUtil.getJwtToken(LocalServer.MEETING_APP_KEY, LocalServer.MEETING_APP_SECRET),
                ZoomMeetingBasicActivity.class));
    }

    @Test
    public void meetingEntryStartsAMeetingWhoseUsersShowWithTheirVideo() {
        ZoomMeetingBasicActivity meeting = openMeetingScreen();
        TextView number = meeting.findViewById(R.id.txtMeetingNumber);
        assertEquals(ConfEngine.meetingNumber, number.getText().toString());
        // An instant meeting's topic is the user's name followed by "'s meeting".
        assertEquals("lina's meeting", ((TextView) meeting.findViewById(R.id.txtMeetingTopic)).getText().toString());
        number.layout(0, 0, 100, 20);
        assertFalse(number.isEnabled());
        // Starting the meeting also starts a service.
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        long bob = ConfEngine.join("Bob", false);
        ConfEngine.setVideo(bob, true);
        // Gives the join and video updates time to reach the meeting screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        LinearLayout videos = meeting.findViewById(R.id.videoList);
        // One row for this user and one for the joined user. The second row shows the joined
        // user's name and a drawable taken from their video.
        assertEquals(2, videos.getChildCount());
        assertEquals("Bob", ((TextView) videos.getChildAt(1).findViewById(R.id.txtScreenName)).getText().toString());
        assertNotNull(((ImageView) videos.getChildAt(1).findViewById(R.id.videoView)).getDrawable());
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());

        // Leave opens a dialog, and its end-meeting button ends the meeting in ConfEngine,
        // finishes the screen and stops ConfService.
        meeting.findViewById(R.id.btnLeave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnEndMeeting).performClick();
        assertFalse(ConfEngine.inMeeting);
        assertTrue(meeting.isFinishing());
        assertEquals(ConfService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void joinByNumberEntersTheMeetingOrShowsTheEnginesError() {
        ConfEngine.scheduleMeeting("912345678", "Standup", "", "Carol");
        ((EditText) ((LinearLayout) main.findViewById(android.R.id.list).getParent()).getChildAt(1)).setText("912345678");
        ZoomMeetingBasicActivity meeting = openMeetingScreen();
        assertEquals("Standup", ((TextView) meeting.findViewById(R.id.txtMeetingTopic)).getText().toString());
        // Two rows: the host who scheduled the meeting and this user.
        assertEquals(2, ((LinearLayout) meeting.findViewById(R.id.videoList)).getChildCount());
        ConfEngine.endMeeting();

        ConfEngine.scheduleMeeting("912345679", "Review", "1234", "Dan");
        // The right passcode joins. A wrong passcode or an unknown number returns
        // SDKERR_OTHER_ERROR and starts the failure screen; the first failure's intent is taken
        // off the queue, so the intent read next comes from the unknown number.
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, ZoomSDK.getInstance().joinMeeting(main, "912345679", "1234"));
        ConfEngine.endMeeting();
        assertEquals(MobileRTCSDKError.SDKERR_OTHER_ERROR, ZoomSDK.getInstance().joinMeeting(main, "912345679", "0000"));
        shadowOf(main).getNextStartedActivity();
        assertEquals(MobileRTCSDKError.SDKERR_OTHER_ERROR, ZoomSDK.getInstance().joinMeeting(main, "900000000", null));
        Intent failed = shadowOf(main).getNextStartedActivity();
        assertEquals(JoinMeetingFailActivity.class.getName(), failed.getComponent().getClassName());

        Robolectric.buildActivity(JoinMeetingFailActivity.class, failed).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message fills the join-failed text with the meeting-not-exist text and ConfEngine's
        // JOIN_NO_MEETING code, and no meeting is running afterwards.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.zm_msg_join_failed,
                RuntimeEnvironment.getApplication().getString(R.string.zm_msg_meeting_not_exist), ConfEngine.JOIN_NO_MEETING),
                shadowOf(dialog).getMessage().toString());
        assertFalse(ConfEngine.inMeeting);
    }
}
