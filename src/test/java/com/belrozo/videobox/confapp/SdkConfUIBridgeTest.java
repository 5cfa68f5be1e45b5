/*
 * Checks that SdkConfUIBridge turns ConfEngine user, waiting-room and webinar attendee changes
 * into listener calls, recorded as strings in arrival order. The listener is added after the
 * meeting starts and removed before it ends, so only events the test triggers are recorded.
 */
package com.belrozo.videobox.confapp;

import static org.junit.Assert.assertEquals;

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
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkConfUIBridgeTest {

    private final List<String> events = new ArrayList<>();

    /**
     * Each override records its event and returns true.
     */
    private final SdkConfUIBridge.ISDKConfUIListener listener = new SdkConfUIBridge.SimpleSDKConfUIListener() {
        @Override
        public boolean onUserJoinEvent(List<Long> userList) {
            events.add("join " + userList);
            return true;
        }

        @Override
        public boolean onUserLeftEvent(List<Long> userList) {
            events.add("left " + userList);
            return true;
        }

        @Override
        public boolean onWaitingRoomUserJoinEvent(long nodeId) {
            events.add("waiting " + nodeId);
            return true;
        }

        @Override
        public boolean onWaitingRoomUserLeftEvent(long nodeId) {
            events.add("admitted " + nodeId);
            return true;
        }
    };

    @Before
    public void startMeeting() {
        VideoBoxApplication.initialize(RuntimeEnvironment.getApplication(), 0);
        ConfEngine.startMeeting("812345678", "Weekly", "secret", "Ann");
        SdkConfUIBridge.getInstance().addListener(listener);
    }

    @After
    public void endMeeting() {
        SdkConfUIBridge.getInstance().removeListener(listener);
        ConfEngine.endMeeting();
    }

    @Test
    public void userJoinAndLeaveReachListenersOnce() {
        long bob = ConfEngine.join("Bob", false);
        // A second join for the same user goes straight to ConfUI as a batch event. The single
        // join in the list shows the bridge passes each user's join on once.
        ConfUI.getInstance().onBatchUserEvent(0, new ArrayList<>(Collections.singletonList(bob)));
        ConfEngine.leave(bob);

        assertEquals(Arrays.asList("join [" + bob + "]", "left [" + bob + "]"), events);
    }

    @Test
    public void waitingRoomJoinAndLeaveFollowTheSilentMode() {
        // Joining with true puts the user in the waiting room. Taking the user out gives admitted
        // and then a normal join, and putting the user back gives left and then waiting.
        long carol = ConfEngine.join("Carol", true);
        ConfEngine.setInWaitingRoom(carol, false);
        ConfEngine.setInWaitingRoom(carol, true);

        assertEquals(Arrays.asList("waiting " + carol, "admitted " + carol, "join [" + carol + "]",
                "left [" + carol + "]", "waiting " + carol), events);
    }

    @Test
    public void webinarAttendeesLeaveWhenTheChatServerConnectionFails() {
        long dan = ConfEngine.addAttendee("Dan");
        ConfEngine.xmppConnected(true);
        // the Q&A user list, with Dan already in it, comes once the chat server is connected
        SdkConfUIBridge.getInstance().onUserListInitialized();
        // When the chat server connection drops, the attendee who joined through the user list is
        // reported as left.
        ConfEngine.xmppConnected(false);

        assertEquals(Arrays.asList("join [" + dan + "]", "left [" + dan + "]"), events);
    }
}
