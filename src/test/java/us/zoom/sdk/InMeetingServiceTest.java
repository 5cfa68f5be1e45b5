/*
 * Tests the in-meeting service and its audio, video, chat, cloud-recording, waiting-room and
 * raw-video controllers against ConfEngine, with this user as host of an instant meeting started
 * from the main activity. Setup logs in through LocalServer, starts the meeting, registers a
 * recording listener and drains the main looper, then clears the events list so that it holds only
 * what each test causes. Teardown removes the listener, ends the meeting, drains the looper and
 * stops the server. Callbacks are checked as strings in the shared events list, so any assert on
 * events must come after idle(), which runs the posted notifications. Some tests end the instant
 * meeting and join one scheduled by another host, so that they act as an attendee.
 */
package us.zoom.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrozo.stub.ConfEngine;
import com.selnotro.atwork.LocalServer;
import com.selnotro.atwork.modules.main.activity.MainActivity;
import com.selnotro.atwork.stub.AppServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The in-meeting service and its controllers, in a meeting this user started on the conference engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class InMeetingServiceTest {

    private AppServerStub server;
    private InMeetingService service;
    private final List<String> events = new ArrayList<>();
    /**
     * A dynamic proxy records every InMeetingServiceListener callback without writing each method.
     * Each call is stored as the method name followed by Arrays.toString of its arguments; for
     * example, a join whose single argument is the list [7] is stored as "onMeetingUserJoin[[7]]".
     */
    private final InMeetingServiceListener listener = (InMeetingServiceListener) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{InMeetingServiceListener.class}, (proxy, method, args) -> {
                // Object methods are answered here and are not recorded as events: equals is
                // identity, hashCode is a constant, and toString is a fixed label.
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "listener";
                }
                // args is null for callbacks that take no arguments, and then only the method name
                // is recorded.
                events.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                return null;
            });

    @Before
    public void start() throws Exception {
        server = LocalServer.startLoggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The test needs the start to succeed, so every test begins inside a meeting with this
        // user as host.
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, ZoomSDK.getInstance().startInstantMeeting(main));
        service = ZoomSDK.getInstance().getInMeetingService();
        service.addListener(listener);
        // Draining the looper first lets the meeting-start notifications fire, and the clear that
        // follows drops them.
        idle();
        events.clear();
    }

    @After
    public void stop() {
        service.removeListener(listener);
        ConfEngine.endMeeting();
        // Runs the work posted by ending the meeting before the server stops.
        idle();
        server.stop();
    }

    private static void idle() {
        // Advances the Robolectric main-looper clock by 600 ms and runs everything due by then,
        // including posts that were delayed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void hostLocksRenamesPromotesAndExpelsUsersAndHearsThemJoinAndLeave() {
        long me = service.getMyUserID();
        // A second argument of false puts the user straight into the meeting; true sends them to
        // the waiting room, as waitingRoomUserIsAdmitted shows.
        long bob = ConfEngine.join("Bob", false);
        idle();
        assertTrue(events.contains("onMeetingUserJoin[[" + bob + "]]"));
        // The user list holds this user first and then the other users in the order they joined.
        assertEquals(Arrays.asList(me, bob), service.getInMeetingUserList());
        InMeetingUserInfo info = service.getUserInfoById(bob);
        assertEquals("Bob", info.getUserName());
        assertEquals(InMeetingUserInfo.InMeetingUserRole.USERROLE_ATTENDEE, info.getInMeetingUserRole());
        assertEquals(InMeetingUserInfo.InMeetingUserRole.USERROLE_HOST, service.getMyUserInfo().getInMeetingUserRole());

        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, service.lockMeeting(true));
        assertTrue(service.isMeetingLocked());
        // While the meeting is locked, ConfEngine.join refuses new users and returns 0 instead of
        // a node id.
        assertEquals(0, ConfEngine.join("Eve", false));

        // The rename and the co-host change return at once, but their callbacks and the updated
        // user info are checked only after the looper has run.
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, service.changeName("Robert", bob));
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, service.assignCohost(bob));
        idle();
        assertEquals("Robert", service.getUserInfoById(bob).getUserName());
        assertEquals(InMeetingUserInfo.InMeetingUserRole.USERROLE_COHOST, service.getUserInfoById(bob).getInMeetingUserRole());
        assertTrue(events.contains("onUserNameChanged[" + bob + ", Robert]"));
        assertTrue(events.contains("onMeetingCoHostChanged[" + bob + "]"));

        // After handing host to the other user, this user loses host rights, so the removal below
        // is refused, but canReclaimHost still returns true and reclaimHost restores host.
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, service.makeHost(bob));
        assertTrue(service.isHostUser(bob));
        assertFalse(service.isMeetingHost());
        assertTrue(service.canReclaimHost());
        assertEquals(MobileRTCSDKError.SDKERR_NO_PERMISSION, service.removeUser(bob));
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, service.reclaimHost());
        assertTrue(service.isMeetingHost());

        // A removal is reported through the leave callback, and the removed user's info lookup
        // then returns null.
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, service.removeUser(bob));
        idle();
        assertTrue(events.contains("onMeetingUserLeave[[" + bob + "]]"));
        assertNull(service.getUserInfoById(bob));
        assertEquals(Collections.singletonList(me), service.getInMeetingUserList());
    }

    @Test
    public void anAttendeeMayNotLockOrRenameOthersAndCommandsWithin500msAreRefused() throws Exception {
        // Ends the instant meeting and joins one scheduled with another host, using an empty
        // passcode and the display name "lina", so this user is now an attendee. The first entry
        // of users() is that host.
        ConfEngine.endMeeting();
        ConfEngine.scheduleMeeting("912000001", "Review", "", "Carol");
        assertEquals(ConfEngine.JOIN_OK, ConfEngine.joinMeeting("912000001", "", "lina"));
        long carol = ConfEngine.users().get(0).nodeId;
        // As an attendee, this user may rename only itself. Locking, setting the topic and
        // renaming others return NO_PERMISSION, and a wrong host key claims nothing.
        assertEquals(MobileRTCSDKError.SDKERR_NO_PERMISSION, service.lockMeeting(true));
        assertEquals(MobileRTCSDKError.SDKERR_NO_PERMISSION, service.changeName("C", carol));
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, service.changeName("Lina", service.getMyUserID()));
        assertEquals(MobileRTCSDKError.SDKERR_NO_PERMISSION, service.setMeetingTopic("Mine"));
        assertFalse(service.claimHostWithHostKey("not-the-key"));

        // Each sleep exceeds 500 ms, so the earlier command cannot trigger the refusal of commands
        // that come too close together.
        Thread.sleep(510);
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, service.raiseMyHand());
        Thread.sleep(510);
        // The time is taken before lowerHand. If the retry lands within 500 ms of it, for example
        // 3 ms later, it must be refused with WRONG_USEAGE; success is accepted only when more
        // than 500 ms have passed, as can happen on a slow machine.
        long lowered = System.currentTimeMillis();
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, service.lowerHand(service.getMyUserID()));
        MobileRTCSDKError again = service.raiseMyHand();
        assertTrue("refused within 500 ms of the last command",
                again == MobileRTCSDKError.SDKERR_WRONG_USEAGE || System.currentTimeMillis() - lowered > 500);
    }

    @Test
    public void passcodeWithoutNamePromptAsksForThePasscode() {
        ConfEngine.endMeeting();
        ConfEngine.scheduleMeeting("912000003", "Review", "4321", "Carol");
        // Passing a null passcode to a meeting that has one leads to a callback with needPassword
        // true and needDisplayName false. Its last argument is a handler whose text varies, so the
        // event is matched by prefix.
        ConfEngine.joinMeeting("912000003", null, "lina");
        idle();
        assertTrue(events.stream().anyMatch(e -> e.startsWith("onMeetingNeedPasswordOrDisplayName[true, false,")));
    }

    @Test
    public void audioConnectsMutesSelfAndAllAndMutesOnEntry() {
        InMeetingAudioController audio = service.getInMeetingAudioController();
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, audio.disconnectAudio());
        assertFalse(audio.isAudioConnected());
        // Muting is wrong usage while audio is disconnected.
        assertEquals(MobileRTCSDKError.SDKERR_WRONG_USEAGE, audio.muteMyAudio(true));
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, audio.connectAudioWithVoIP());
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, audio.muteMyAudio(true));
        assertTrue(audio.isMyAudioMuted());

        long bob = ConfEngine.join("Bob", false);
        ConfEngine.setAudio(bob, true);
        // With false, attendees are muted and may not unmute themselves, which
        // isParticipantsUnmuteSelfAllowed then reports. The muted flag is visible on ConfEngine at
        // once.
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, audio.muteAllAttendeeAudio(false));
        assertFalse(ConfEngine.user(bob).audioOn);
        assertFalse(service.isParticipantsUnmuteSelfAllowed());
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, audio.setMuteOnEntry(true));
        assertTrue(audio.isMuteOnEntryOn());
        // With mute on entry set, a user who joins afterwards starts with audio off.
        assertFalse(ConfEngine.user(ConfEngine.join("Carol", false)).audioOn);
        idle();
        assertTrue(events.contains("onUserAudioStatusChanged[" + bob + ", Audio_Muted]"));
    }

    @Test
    public void videoStartsStopsAndPins() {
        InMeetingVideoController video = service.getInMeetingVideoController();
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, video.muteMyVideo(true));
        assertTrue(video.isMyVideoMuted());
        idle();
        assertTrue(events.contains("onUserVideoStatusChanged[" + service.getMyUserID() + ", Video_OFF]"));
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, video.muteMyVideo(false));
        assertFalse(video.isMyVideoMuted());
        long bob = ConfEngine.join("Bob", false);
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, video.pinVideo(true, bob));
        // 42 is not the node id of any user in the meeting, so the pin is refused with
        // INVALID_PARAMETER.
        assertEquals(MobileRTCSDKError.SDKERR_INVALID_PARAMETER, video.pinVideo(true, 42));
        idle();
        assertTrue(events.contains("onActiveVideoUserChanged[" + bob + "]"));
    }

    @Test
    public void chatGoesToEveryoneOrOneUserAsThePrivilegeAllows() {
        InMeetingChatController chat = service.getInMeetingChatController();
        long bob = ConfEngine.join("Bob", false);
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, chat.sendChatToGroup(InMeetingChatController.MobileRTCChatGroup.MobileRTCChatGroup_All, "hello"));
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, chat.sendChatToUser(bob, "hi Bob"));
        // ConfEngine records group and private messages alike as the sender's display name, a
        // colon and the text, in the order they were sent.
        assertEquals(Arrays.asList("lina: hello", "lina: hi Bob"), ConfEngine.chatMessages());
        assertTrue(chat.changeAttendeeChatPriviledge(InMeetingChatController.MobileRTCMeetingChatPriviledge.Everyone_Publicly));
        ConfEngine.chat(bob, 0, "from Bob");
        idle();
        // Setting Everyone_Publicly reaches the listener as privilege 2.
        assertTrue(events.contains("onSinkAttendeeChatPriviledgeChanged[2]"));
        assertTrue(events.stream().anyMatch(e -> e.startsWith("onChatMessageReceived")));

        // Rejoins as an attendee of a meeting scheduled by another host, so that the attendee chat
        // privilege applies to this user.
        ConfEngine.endMeeting();
        ConfEngine.scheduleMeeting("912000002", "Review", "", "Carol");
        ConfEngine.joinMeeting("912000002", "", "lina");
        long carol = ConfEngine.users().get(0).nodeId;
        // The privilege is set directly on ConfEngine. With 5, private chat is disabled and a
        // private message is refused; with 3, a message to the host goes through but group chat is
        // refused.
        ConfEngine.attendeeChatPrivilege = 5;
        assertTrue(chat.isPrivateChatDisabled());
        assertEquals(MobileRTCSDKError.SDKERR_NO_PERMISSION, chat.sendChatToUser(carol, "psst"));
        ConfEngine.attendeeChatPrivilege = 3;
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, chat.sendChatToUser(carol, "to the host"));
        assertEquals(MobileRTCSDKError.SDKERR_NO_PERMISSION, chat.sendChatToGroup(InMeetingChatController.MobileRTCChatGroup.MobileRTCChatGroup_All, "all"));
    }

    @Test
    public void cloudRecordingStartsAndStops() {
        InMeetingCloudRecordController record = service.getInMeetingCloudRecordController();
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, record.startCloudRecord());
        assertTrue(record.isCloudRecordInProgress());
        // Starting a recording that is already running is wrong usage.
        assertEquals(MobileRTCSDKError.SDKERR_WRONG_USEAGE, record.startCloudRecord());
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, record.pauseCloudRecord());
        assertTrue(record.isCloudRecordPaused());
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, record.stopCloudRecord());
        // Stopping ends a paused recording as well.
        assertFalse(record.isMeetingBeingRecording());
    }

    @Test
    public void waitingRoomUserIsAdmitted() {
        long bob = ConfEngine.join("Bob", true);
        InMeetingWaitingRoomController waitingRoom = service.getInMeetingWaitingRoomController();
        assertEquals(Collections.singletonList(bob), waitingRoom.getWaitingRoomUserList());
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, waitingRoom.admitToMeeting(bob));
        assertTrue(waitingRoom.getWaitingRoomUserList().isEmpty());
        // Admitting a user who is no longer waiting returns INVALID_PARAMETER.
        assertEquals(MobileRTCSDKError.SDKERR_INVALID_PARAMETER, waitingRoom.admitToMeeting(bob));
    }

    @Test
    public void rendererSubscribesToAUsersVideoAndGetsItsFrames() {
        long bob = ConfEngine.join("Bob", false);
        ConfEngine.setVideo(bob, true);
        List<ZoomSDKVideoRawData> frames = new ArrayList<>();
        ZoomSDKRenderer renderer = new ZoomSDKRenderer(new IZoomSDKVideoRawDataDelegate() {
            @Override
            public void onUserRawDataStatusChanged(UserRawDataStatus status) {
            }

            @Override
            public void onVideoRawDataFrame(ZoomSDKVideoRawData rawData) {
                frames.add(rawData);
            }
        });
        // While the first subscription is active, a second subscribe on the same renderer returns
        // WrongUsage.
        assertEquals(MobileRTCRawDataError.MobileRTCRawData_Success, renderer.subscribe(bob, ZoomSDKRawDataType.RAW_DATA_TYPE_VIDEO));
        assertEquals(MobileRTCRawDataError.MobileRTCRawData_WrongUsage, renderer.subscribe(bob, ZoomSDKRawDataType.RAW_DATA_TYPE_VIDEO));
        // Frames are delivered on the main looper, so none arrive before it runs. Each frame has
        // ConfEngine's stream width and a Y buffer.
        idle();
        assertFalse(frames.isEmpty());
        assertEquals(ConfEngine.VIDEO_WIDTH, frames.get(0).getStreamWidth());
        assertNotNull(frames.get(0).getyBuffer());
        assertEquals(MobileRTCRawDataError.MobileRTCRawData_Success, renderer.unSubscribe());
    }
}
