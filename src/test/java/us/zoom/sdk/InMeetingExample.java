package us.zoom.sdk;

import com.belrozo.stub.ConfEngine;
import com.selnotro.atwork.LocalServer;
import com.selnotro.atwork.modules.main.activity.MainActivity;
import com.selnotro.atwork.stub.AppServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's meeting SDK example, run in the app under Robolectric on the engine stand-ins:
 * mvn -B test -Dtest=InMeetingExample. It starts a meeting, lets another user join, and uses the in-meeting
 * service and its audio controller, printing each result.
 */
@RunWith(RobolectricTestRunner.class)
public class InMeetingExample {

    @Test
    public void run() throws Exception {
        AppServerStub server = LocalServer.startLoggedIn();
        MainActivity app = Robolectric.buildActivity(MainActivity.class).setup().get();

        ZoomSDK sdk = ZoomSDK.getInstance();
        System.out.println("startInstantMeeting " + sdk.startInstantMeeting(app));
        InMeetingService meeting = sdk.getInMeetingService();
        System.out.println("meeting " + meeting.getCurrentMeetingNumber() + " " + meeting.getCurrentMeetingTopic());
        long bob = ConfEngine.join("Bob", false);
        System.out.println("users " + meeting.getInMeetingUserList());
        System.out.println("assignCohost " + meeting.assignCohost(bob) + " "
                + meeting.getUserInfoById(bob).getInMeetingUserRole());
        InMeetingAudioController audio = meeting.getInMeetingAudioController();
        System.out.println("muteAllAttendeeAudio " + audio.muteAllAttendeeAudio(true));
        System.out.println("muteMyAudio " + audio.muteMyAudio(true) + " muted " + audio.isMyAudioMuted());
        meeting.leaveCurrentMeeting(true);
        System.out.println("meeting connected " + meeting.isMeetingConnected());
        server.stop();
    }
}
