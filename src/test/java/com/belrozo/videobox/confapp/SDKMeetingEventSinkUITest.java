/*
 * Starts a stub meeting and checks two paths. Events fired through ConfEngine reach a listener on
 * SDKMeetingEventSinkUI in firing order with their arguments, and the SDK conference context
 * answers queries from the meeting's state. The listener is added after the meeting starts and
 * removed before it ends, so starting and ending the meeting record nothing.
 */
package com.belrozo.videobox.confapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belrozo.stub.ConfEngine;
import com.belrozo.videobox.VideoBoxApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDKMeetingEventSinkUITest {

    private final List<String> events = new ArrayList<>();

    /**
     * Overrides three callbacks of the simple listener and records each as a string with its
     * arguments.
     */
    private final SDKMeetingEventSinkUI.ISDKMeetingEventSinkUIListener listener = new SDKMeetingEventSinkUI.SimpleSDKMeetingEventSinkUIListener() {
        @Override
        public void onAllowDisallowStartVideoNotification(boolean isAllow) {
            events.add("video allowed " + isAllow);
        }

        @Override
        public void onAttendeeCanTalkStatusChanged(long userID, boolean isSelfAction, boolean isCTAllowed) {
            // Only the user id and the allowed flag are recorded; the self-action flag is dropped.
            events.add("talk " + userID + " " + isCTAllowed);
        }

        @Override
        public void onXMPPConnectResult(boolean isSuccess) {
            events.add("xmpp " + isSuccess);
        }
    };

    @Before
    public void startMeeting() {
        VideoBoxApplication.initialize(RuntimeEnvironment.getApplication(), 0);
        ConfEngine.startMeeting("812345678", "Weekly", "secret", "Ann");
        SDKMeetingEventSinkUI.getInstance().addListener(listener);
    }

    @After
    public void endMeeting() {
        SDKMeetingEventSinkUI.getInstance().removeListener(listener);
        ConfEngine.endMeeting();
    }

    @Test
    public void meetingEventsReachTheSinkListeners() {
        long bob = ConfEngine.join("Bob", false);
        ConfEngine.allowStartVideo(false);
        // The third argument arrives as isCTAllowed, which gives talk followed by the id and true.
        ConfEngine.setCanTalk(bob, false, true);
        ConfEngine.xmppConnected(true);

        assertEquals(Arrays.asList("video allowed false", "talk " + bob + " true", "xmpp true"), events);
    }

    @Test
    public void conferenceContextAnswersFromTheMeeting() {
        SDKConfContext context = ConfMgr.getInstance().getConfContext().getSDKConfContext();
        // Network level 4 is stored for the first argument 1 and read back through the context
        // with the same 1.
        ConfEngine.setNetworkLevel(1, 4);
        assertEquals(4, context.querySessionNetworkStatus(1, false));

        // configCustomizedUIMode returns true both when turning the mode on and when turning it
        // off, and the feature flag follows the last call.
        assertTrue(context.configCustomizedUIMode(true));
        assertTrue(context.isEnableCustomizedUIFeature());
        assertTrue(context.configCustomizedUIMode(false));
        assertFalse(context.isEnableCustomizedUIFeature());

        ConfEngine.setWatermark(false);
        assertNull(context.getCustomizedWaterMarkText());
        ConfEngine.setWatermark(true);
        // With the watermark on, its text is the screen name and the meeting number given to
        // startMeeting, joined by a space.
        assertEquals("Ann 812345678", context.getCustomizedWaterMarkText());
    }
}
