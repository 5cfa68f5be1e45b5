/*
 * Walks RTCVideoSourceHelper through one meeting. A pre-processor registered before the meeting
 * starts receives frames at ConfEngine.VIDEO_WIDTH. A video source then installed is initialized
 * and started, and the frame it sends comes back as this user's own subscribed video. Setting the
 * source to null stops and uninitializes it. The anonymous source logs its lifecycle callbacks
 * into events and keeps the sender from onInitialize for the test to push a frame. The one-second
 * sleeps keep each change outside the helper's one-change-a-second limit.
 */
package us.zoom.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrozo.stub.ConfEngine;
import com.belrozo.videobox.VideoBoxApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import us.zoom.sdk.MobileRTCSDKError;
import us.zoom.sdk.ZoomSDKPreProcessRawData;
import us.zoom.sdk.ZoomSDKPreProcessor;
import us.zoom.sdk.ZoomSDKVideoCapability;
import us.zoom.sdk.ZoomSDKVideoSender;
import us.zoom.sdk.ZoomSDKVideoSource;

@RunWith(RobolectricTestRunner.class)
public class RTCVideoSourceHelperTest {

    private final List<String> events = new ArrayList<>();
    /**
     * Set only in onInitialize, so it stays null until setVideoSource has initialized the source;
     * sendVideoFrame must come after that.
     */
    private ZoomSDKVideoSender sender;
    /**
     * -1 until a frame of this user's own video is delivered to myVideo.
     */
    private int myLuma = -1;

    private final ZoomSDKVideoSource source = new ZoomSDKVideoSource() {
        @Override
        public void onInitialize(ZoomSDKVideoSender videoSender, List<ZoomSDKVideoCapability> list, ZoomSDKVideoCapability suggested) {
            sender = videoSender;
            events.add("initialize " + suggested.width + "x" + suggested.height);
        }

        @Override
        public void onPropertyChange(List<ZoomSDKVideoCapability> list, ZoomSDKVideoCapability suggested) {
        }

        @Override
        public void onStartSend() {
            events.add("start");
        }

        @Override
        public void onStopSend() {
            events.add("stop");
        }

        @Override
        public void onUninitialized() {
            events.add("uninitialized");
        }
    };

    private final RTCVideoRawDataDelegate.RTCVideoRawDataListener myVideo = new RTCVideoRawDataDelegate.SimpleRTCVideoRawDataListener() {
        @Override
        public void onVideoRawDataReceived(ByteBuffer y, ByteBuffer u, ByteBuffer v, boolean isLandscape, int height,
                                           int width, int length, long frame) {
            myLuma = y.get(0) & 0xff;
        }
    };

    @After
    public void endMeeting() {
        ConfEngine.endMeeting();
    }

    @Test
    public void preProcessorSetBeforeTheMeetingThenCustomSourceFramesComeBackAsMyVideo() throws InterruptedException {
        VideoBoxApplication.initialize(RuntimeEnvironment.getApplication(), 0);
        // Ends any running meeting, since the test needs the pre-processor in place before a
        // meeting starts.
        ConfEngine.endMeeting();
        RTCVideoSourceHelper helper = RTCVideoSourceHelper.getInstance();
        final List<ZoomSDKPreProcessRawData> seen = new ArrayList<>();
        // Method reference: each pre-processed frame object is appended to seen.
        ZoomSDKPreProcessor preProcessor = seen::add;

        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, helper.setVideoPreProcessor(preProcessor));
        ConfEngine.startMeeting("812345678", "Weekly", "secret", "Ann");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(seen.isEmpty());
        assertEquals(ConfEngine.VIDEO_WIDTH, seen.get(0).getWidth());

        Thread.sleep(1100); // the helper allows one change a second
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, helper.setVideoSource(source));
        // The source is initialized with a suggested 160x120 capability and told to start at once.
        assertEquals(List.of("initialize 160x120", "start"), events);

        int w = 64, h = 48;
        // One Y plane of w*h bytes plus U and V planes of a quarter of that each: 64*48*3/2 = 4608
        // bytes, every one set to 200.
        ByteBuffer frame = ByteBuffer.allocateDirect(w * h * 3 / 2);
        for (int i = 0; i < frame.capacity(); i++) {
            frame.put(i, (byte) 200);
        }
        // The frame is sent before subscribing; idling afterwards delivers it, and a first luma of
        // 200 shows the subscribed video is the sent frame.
        sender.sendVideoFrame(frame, w, h, w, 0);
        RTCVideoRawDataDelegate delegate = new RTCVideoRawDataDelegate(myVideo);
        RTCConference.getInstance().getVideoRawDataHelper().subscribe((int) ConfEngine.myNodeId, 0, delegate.getRecevHandle());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(200, myLuma);

        Thread.sleep(1100);
        // The time of the change lets the assertion below tell a refusal apart from a retry that
        // came a full second later on a slow machine.
        long changed = System.currentTimeMillis();
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, helper.setVideoSource(null));
        assertEquals(List.of("initialize 160x120", "start", "stop", "uninitialized"), events);
        MobileRTCSDKError again = helper.setVideoSource(source);
        // Success is accepted only when at least 1000 ms have passed since the null change.
        assertTrue("a second change within a second is refused",
                again == MobileRTCSDKError.SDKERR_WRONG_USEAGE || System.currentTimeMillis() - changed >= 1000);
    }
}
