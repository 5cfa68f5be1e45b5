/*
 * Drives RTCVideoRawDataHelper and its share and audio counterparts against ConfEngine under
 * Robolectric. Each test runs inside a meeting that startMeeting opens and endMeeting closes. A
 * test joins another user and subscribes an RTCVideoRawDataDelegate that wraps the frames
 * listener. It then idles the main looper so deliveries run, and checks what the listeners
 * recorded. JUnit makes a new instance per test, so lumas, events and keptFrame start empty each
 * time. The audio listener lives on RTCConferenceEventUI, reached through getInstance, and must be
 * removed after each test.
 */
package us.zoom.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.os.Looper;
import android.view.Surface;
import android.view.WindowManager;

import com.belrozo.stub.ConfEngine;
import com.belrozo.videobox.VideoBoxApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import us.zoom.sdk.MobileRTCRawDataError;

@RunWith(RobolectricTestRunner.class)
public class RTCVideoRawDataHelperTest {

    /**
     * First Y byte of each delivered video frame, read with & 0xff so values above 127 stay
     * positive instead of turning negative.
     */
    private final List<Integer> lumas = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    /**
     * Handle of the one frame the listener took a reference on; 0 means none has been kept yet.
     */
    private long keptFrame;

    private final RTCVideoRawDataDelegate.RTCVideoRawDataListener frames = new RTCVideoRawDataDelegate.SimpleRTCVideoRawDataListener() {
        @Override
        public void onVideoRawDataReceived(ByteBuffer y, ByteBuffer u, ByteBuffer v, boolean isLandscape, int height,
                                           int width, int length, long frame) {
            lumas.add(y.get(0) & 0xff);
            RTCVideoRawDataHelper helper = RTCConference.getInstance().getVideoRawDataHelper();
            // The keptFrame == 0 check limits this to a single addRef, which the test balances
            // with exactly one releaseRef.
            if (keptFrame == 0 && helper.canAddRef(frame)) {
                helper.addRef(frame);
                keptFrame = frame;
            }
        }

        @Override
        public void onShareRawDataReceived(ByteBuffer y, ByteBuffer u, ByteBuffer v, boolean isLandscape, int height,
                                           int width, int length, long frame) {
            events.add("share " + width + "x" + height);
        }

        @Override
        public void onSubscribedVideoUserDataOff() {
            events.add("video off");
        }

        @Override
        public void onSubscribedVideoUserLeft() {
            events.add("left");
        }
    };

    private final RTCConferenceEventUI.SimpleRTCConferenceEventUIListener audio = new RTCConferenceEventUI.SimpleRTCConferenceEventUIListener() {
        @Override
        public void onOneWayAudioRawDataReceivedImpl(ByteBuffer data, int userId, int length, int sampleRate, int channelNum, long timestamp) {
            events.add("audio " + userId + " " + length);
        }
    };

    @Before
    public void startMeeting() {
        VideoBoxApplication.initialize(RuntimeEnvironment.getApplication(), 0);
        ConfEngine.startMeeting("812345678", "Weekly", "secret", "Ann");
    }

    @After
    public void endMeeting() {
        // Without this removal the audio listener would stay registered on the getInstance object
        // after the test instance is gone.
        RTCConferenceEventUI.getInstance().removeListener(audio);
        ConfEngine.endMeeting();
    }

    private static void idle() {
        // Deliveries are posted to the main looper, so tests advance Robolectric's clock by 100 ms
        // instead of sleeping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void subscribedUserVideoArrivesUntilUnsubscribed() {
        long bob = ConfEngine.join("Bob", false);
        ConfEngine.setVideo(bob, true);
        RTCVideoRawDataDelegate delegate = new RTCVideoRawDataDelegate(frames);
        RTCVideoRawDataHelper helper = RTCConference.getInstance().getVideoRawDataHelper();

        // 0 is the success code. The long node id is narrowed to int because subscribe takes an
        // int.
        assertEquals(0, helper.subscribe((int) bob, 0, delegate.getRecevHandle()));
        idle();
        assertFalse(lumas.isEmpty());
        // The first Y byte must equal 64 plus the low seven bits of node id times 37, so it lies
        // between 64 and 191. For example, node id 2 gives 64 + (74 & 0x7f) = 138.
        assertEquals(64 + ((int) (bob * 37) & 0x7f), (int) lumas.get(0));

        // the frame kept by addRef outlives its delivery until released
        assertTrue(helper.canAddRef(keptFrame));
        // Still readable after delivery because of the reference: the Y plane has one byte per
        // pixel, so its capacity is VIDEO_WIDTH times VIDEO_HEIGHT.
        assertEquals(ConfEngine.VIDEO_WIDTH * ConfEngine.VIDEO_HEIGHT, helper.getYBuffer(1, keptFrame).capacity());
        // Releasing the only reference returns 0, and afterwards the handle no longer accepts
        // addRef.
        assertEquals(0, helper.releaseRef(keptFrame));
        assertFalse(helper.canAddRef(keptFrame));

        assertEquals(0, helper.unSubscribe((int) bob, delegate.getRecevHandle()));
        // Clearing before idling means any frame still delivered after unSubscribe would leave the
        // list non-empty.
        lumas.clear();
        idle();
        assertTrue(lumas.isEmpty());
    }

    @Test
    public void subscriptionFollowsTheUsersVideoAndLeave() {
        long bob = ConfEngine.join("Bob", false);
        RTCVideoRawDataDelegate delegate = new RTCVideoRawDataDelegate(frames);
        RTCVideoRawDataHelper helper = RTCConference.getInstance().getVideoRawDataHelper();
        // The subscription is made before the user's video is on.
        helper.subscribe((int) bob, 0, delegate.getRecevHandle());
        ConfEngine.setVideo(bob, true);
        ConfEngine.setVideo(bob, false);
        // Video is switched on and off before the looper runs, so no frame reaches the listener,
        // yet the video-off callback does.
        idle();
        // Leaving after the idle yields the "left" event after "video off", the order asserted
        // below.
        ConfEngine.leave(bob);

        assertTrue(lumas.isEmpty());
        assertEquals(List.of("video off", "left"), events);
        // Once the user has left, subscribing to their id maps to Invalid_Param.
        assertEquals(MobileRTCRawDataError.MobileRTCRawData_Invalid_Param,
                ErrorCodeMapping.mapping(helper.subscribe((int) bob, 0, delegate.getRecevHandle())));
    }

    @Test
    public void shareAndAudioOfTheMeetingArrive() {
        long bob = ConfEngine.join("Bob", false);
        ConfEngine.setSharing(bob, true);
        ConfEngine.setAudio(bob, true);
        RTCVideoRawDataDelegate delegate = new RTCVideoRawDataDelegate(frames);
        RTCConferenceEventUI.getInstance().addListener(audio);

        assertEquals(0, RTCConference.getInstance().getShareRawDataHelper().subscribe((int) bob, 0, delegate.getRecevHandle()));
        assertEquals(0, RTCConference.getInstance().getAudioRawDataHelper().start());
        idle();

        assertTrue(events.contains("share " + ConfEngine.SHARE_WIDTH + "x" + ConfEngine.SHARE_HEIGHT));
        // Expected audio length: samples in 66 ms at AUDIO_SAMPLE_RATE, truncated, times 2. A rate
        // of 44100 would give 2910 (2910.6 truncated) times 2 = 5820.
        int bytes = (int) (ConfEngine.AUDIO_SAMPLE_RATE * 66 / 1000) * 2;
        assertTrue(events.contains("audio " + bob + " " + bytes));
        // Audio arrives both for the joined user and for this user's own node.
        assertTrue(events.contains("audio " + ConfEngine.myNodeId + " " + bytes));
    }

    @Test
    public void cameraTurnsWithTheDisplayWhenTheDeviceRuns() {
        // Registers a back camera mounted at 90 degrees and turns the display by 90, the two
        // inputs the helper combines into ConfEngine.rotation.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        WindowManager wm = (WindowManager) VideoBoxApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        shadowOf(wm.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        // a helper of this test's application, whose display it reads (the conference's keeps an earlier one's)
        RTCConference.getInstance().getVideoRawDataHelper().stopReceiveChannel();
        RTCVideoRawDataHelper helper = new RTCVideoRawDataHelper();

        assertEquals(0, helper.startReceiveChannel());
        // camera at 90 degrees plus the display's 90: turned by 180
        assertEquals(2, ConfEngine.rotation);
    }
}
