/*
 * Tests SDK services used around meetings: scheduling, listing, editing and deleting meetings;
 * account data; sending and checking SMS codes; pairing and calling out to room systems; and
 * direct share. The state comes from PTEngine and ConfEngine. Every registered listener appends to
 * one shared events list in call order, so asserts use indexes that count all events earlier in
 * the same test, and callbacks report before the call that caused them returns. Handlers passed to
 * callbacks are kept in fields so that later steps can use them.
 */
package us.zoom.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belrozo.stub.ConfEngine;
import com.belrozo.stub.PTEngine;
import com.selnotro.atwork.LocalServer;
import com.selnotro.atwork.modules.main.activity.MainActivity;
import com.selnotro.atwork.stub.AppServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkServicesTest {

    /**
     * A number that the SMS service accepts with country code 86, unlike "12345".
     */
    private static final String PHONE = "13800138000";

    private AppServerStub server;
    private Application app;
    private final List<Object> events = new ArrayList<>();
    /**
     * Both fields stay null until the matching callback has run.
     */
    private IZoomVerifySMSVerificationCodeHandler verifier;
    private IDirectShareViaMeetingIDOrPairingCodeHandler shareHandler;

    @Before
    public void start() throws Exception {
        server = LocalServer.startLoggedIn();
        // The activity is built only for its setup, and the result is not kept.
        Robolectric.buildActivity(MainActivity.class).setup();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        ConfEngine.endMeeting();
        server.stop();
    }

    private PreMeetingService preMeetingService() {
        PreMeetingService service = ZoomSDK.getInstance().getPreMeetingService();
        // Each call adds another listener, so calling this twice in one test would record each
        // meeting list twice.
        service.addListener(new PreMeetingServiceListener() {
            public void onListMeeting(int result, List<Long> list) {
                events.add(list);
            }

            public void onScheduleMeeting(int result, long meetingUniqueId) {
            }

            public void onUpdateMeeting(int result, long meetingUniqueId) {
            }

            public void onDeleteMeeting(int result) {
            }
        });
        return service;
    }

    private MeetingItem item(String topic, int minutes) {
        MeetingItem item = new MeetingItem();
        item.setMeetingTopic(topic);
        item.setPassword("2468");
        // Starts one hour ahead (3,600,000 ms). Every item has the passcode 2468; the topic and
        // duration vary so that validation can be tested.
        item.setStartTime(System.currentTimeMillis() + 3_600_000);
        item.setDurationInMinutes(minutes);
        return item;
    }

    @Test
    public void preMeetingServiceListsSchedulesEditsAndDeletesMeetings() {
        PreMeetingService service = preMeetingService();
        MeetingItem item = item("Planning", 30);
        assertEquals(PreMeetingService.ScheduleOrEditMeetingError.SUCCESS, service.scheduleMeeting(item));
        // Scheduling writes the new unique id and meeting number into the item that was passed in.
        long id = item.getMeetingUniqueId();
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, service.listMeeting());
        // The list reported by onListMeeting is the first event, because the listener was added
        // just before.
        assertTrue(((List<?>) events.get(0)).contains(id));

        // Edits the stored copy. Joining by number with the passcode then shows the edited topic
        // on ConfEngine.
        MeetingItem stored = service.getMeetingItemByUniqueId(id);
        stored.setMeetingTopic("Planning, moved");
        assertEquals(PreMeetingService.ScheduleOrEditMeetingError.SUCCESS, service.editMeeting(stored));
        String number = String.valueOf(item.getMeetingNumber());
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, ZoomSDK.getInstance().joinMeeting(app, number, "2468"));
        assertEquals("Planning, moved", ConfEngine.topic);
        ConfEngine.endMeeting();

        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, service.deleteMeeting(id));
        assertNull(service.getMeetingItemByUniqueId(id));
        // Once deleted, the meeting can no longer be joined.
        assertEquals(MobileRTCSDKError.SDKERR_OTHER_ERROR, ZoomSDK.getInstance().joinMeeting(app, number, "2468"));
    }

    @Test
    public void aMeetingNeedsATopicAndADurationAndAnExistingIdToChange() {
        PreMeetingService service = preMeetingService();
        // An empty topic gives INVAILD_MEETING_TOPIC and a duration of 0 gives INVALID_PARAMETER.
        // Editing an item that was never scheduled is refused, and so is deleting id -1.
        assertEquals(PreMeetingService.ScheduleOrEditMeetingError.INVAILD_MEETING_TOPIC, service.scheduleMeeting(item("", 30)));
        assertEquals(PreMeetingService.ScheduleOrEditMeetingError.INVALID_PARAMETER, service.scheduleMeeting(item("Retro", 0)));
        assertEquals(PreMeetingService.ScheduleOrEditMeetingError.INVALID_PARAMETER, service.editMeeting(item("Retro", 30)));
        assertEquals(MobileRTCSDKError.SDKERR_INVALID_PARAMETER, service.deleteMeeting(-1));
    }

    @Test
    public void accountServiceGivesTheSignedInAccountsData() {
        // The account data are set on PTEngine.account before the service reads them. The first
        // element of a schedule-for entry comes back as the user's email, and the dial-in country
        // is null because none was set.
        PTEngine.account.email = "lina@atwork.example";
        PTEngine.account.cloudRecording = true;
        PTEngine.account.scheduleFor.add(new String[] {"fang@atwork.example", "Fang", "Wang"});
        AccountService account = ZoomSDK.getInstance().getAccountService();
        assertEquals("lina", account.getAccountName());
        assertEquals("lina@atwork.example", account.getAccountEmail());
        assertTrue(account.isCloudRecordingSupported());
        assertEquals("fang@atwork.example", account.getCanScheduleForUsersList().get(0).getEmail());
        assertNull(account.getAvailableDialInCountry());
    }

    private SmsService smsService() {
        SmsService sms = ZoomSDK.getInstance().getSmsService();
        // The verify callback records only the result. The retrieve callback also keeps the
        // handler used for the next check.
        sms.addListener(new SmsListener() {
            public void onNeedRealNameAuthMeetingNotification(List<ZoomSDKCountryCode> codes, String country,
                                                              IZoomRetrieveSMSVerificationCodeHandler handler) {
            }

            public void onVerifySMSVerificationCodeResultNotification(MobileRTCSMSVerificationError error) {
                events.add(error);
            }

            public void onRetrieveSMSVerificationCodeResultNotification(MobileRTCSMSVerificationError error,
                                                                        IZoomVerifySMSVerificationCodeHandler handler) {
                events.add(error);
                verifier = handler;
            }
        });
        return sms;
    }

    @Test
    public void smsServiceSendsACodeToAPhoneAndChecksIt() {
        SmsService sms = smsService();
        // The retrieve call returns true when the request is accepted, and its callback records
        // Success before the call returns.
        assertTrue(sms.getResendSMSVerificationCodeHandler().retrieve("86", PHONE));
        assertEquals(MobileRTCSMSVerificationError.SMSVerificationError_Success, events.get(0));
        // ConfEngine keeps sent codes keyed by the country code, a space and the phone number.
        String code = ConfEngine.smsSent.get("86 " + PHONE);

        // Appending a digit makes the code wrong, so the check reports VerifyCodeIncorrect. The
        // right code then succeeds, and checking it a second time reports Unknown.
        verifier.verify("86", PHONE, code + "0");
        assertEquals(MobileRTCSMSVerificationError.SMSVerificationError_VerifyCodeIncorrect, events.get(1));
        sms.getReVerifySMSVerificationCodeHandler().verify("86", PHONE, code);
        assertEquals(MobileRTCSMSVerificationError.SMSVerificationError_Success, events.get(2));
        sms.getReVerifySMSVerificationCodeHandler().verify("86", PHONE, code);
        assertEquals(MobileRTCSMSVerificationError.SMSVerificationError_Unknown, events.get(3));
    }

    @Test
    public void aCodeGoesOnlyToAValidNumberOnceForEachHandler() {
        SmsService sms = smsService();
        IZoomRetrieveSMSVerificationCodeHandler retriever = sms.getResendSMSVerificationCodeHandler();
        // An invalid number is still accepted by retrieve, but the callback reports
        // InvalidPhoneNum and no code is stored. The same handler then refuses a valid number,
        // because each handler sends only once.
        assertTrue(retriever.retrieve("86", "12345"));
        assertEquals(MobileRTCSMSVerificationError.SMSVerificationError_InvalidPhoneNum, events.get(0));
        assertNull(ConfEngine.smsSent.get("86 12345"));
        assertFalse(retriever.retrieve("86", PHONE));
        // This setter takes the phone number first and the country code second, the reverse of
        // retrieve, and it refuses the invalid number.
        assertFalse(sms.setDefaultCellPhoneInfo("12345", "86"));

        boolean china = false;
        for (ZoomSDKCountryCode country : sms.getSupportPhoneNumberCountryList()) {
            // Passes if any listed country has the id CN with the code 86.
            china |= country.getCountryId().equals("CN") && country.getCountryCode().equals("86");
        }
        assertTrue(china);
    }

    private InviteRoomSystemHelper roomHelper() {
        InviteRoomSystemHelper helper = ZoomSDK.getInstance().getInviteRoomSystemHelper();
        helper.addEventListener(new InviteRoomSystemListener() {
            public void onParingRoomSystemResult(PairingRoomSystemResult result, long meetingNumber) {
                events.add(result);
            }

            public void onCallOutRoomSystemStatusChanged(CallOutRoomSystemStatus status) {
                events.add(status);
            }
        });
        return helper;
    }

    private IDirectShareServiceHelper directShare() {
        IDirectShareServiceHelper share = ZoomSDK.getInstance().getPreMeetingService().getDirectShareService();
        share.setEvent((status, handler) -> {
            events.add(status);
            shareHandler = handler;
        });
        return share;
    }

    @Test
    public void roomSystemIsPairedByCodeCalledOutAndCancelledAndSharedToByCode() {
        // Pairing and call-out need a running meeting to bring the room into.
        ZoomSDK.getInstance().startInstantMeeting(app);
        PTEngine.Room boardRoom = PTEngine.addRoom("Board room", null, "1001", RoomSystemDevice.ROOMDEVICE_H323,
                RoomSystemDevice.ROOMENCRYPT_AUTO);
        PTEngine.Room lobby = PTEngine.addRoom("Lobby", null, "1002", RoomSystemDevice.ROOMDEVICE_SIP,
                RoomSystemDevice.ROOMENCRYPT_AUTO);
        InviteRoomSystemHelper helper = roomHelper();
        // A room's pairing code brings it into the meeting as the second user, named after the
        // room.
        assertTrue(helper.sendMeetingPairingCode(Long.parseLong(ConfEngine.meetingNumber), boardRoom.pairingCode));
        assertEquals(PairingRoomSystemResult.PairingRoomSystem_Success, events.get(0));
        assertEquals("Board room", ConfEngine.users().get(1).name);

        RoomSystemDevice device = null;
        for (RoomSystemDevice d : helper.getRoomDevices()) {
            // Keeps the last device named "Lobby", or null if there is none.
            device = d.getName().equals("Lobby") ? d : device;
        }
        assertTrue(helper.callOutRoomSystem(device));
        assertEquals(CallOutRoomSystemStatus.CallOutRoomSystem_Ring, events.get(1));
        // A call-out can be cancelled once; the second cancel finds nothing to cancel.
        assertTrue(helper.cancelCallOutRoomSystem());
        assertFalse(helper.cancelCallOutRoomSystem());

        IDirectShareServiceHelper share = directShare();
        // Direct share first asks for a meeting ID or a pairing code. The lobby's code puts it
        // into share mode, and PTEngine.directShareRoom becomes the lobby.
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, share.startDirectShare());
        assertEquals(DirectShareStatus.DirectShare_Need_MeetingID_Or_PairingCode, events.get(2));
        shareHandler.tryWithPairingCode(lobby.pairingCode);
        assertEquals(DirectShareStatus.DirectShare_In_Direct_Share_Mode, events.get(3));
        assertEquals(lobby, PTEngine.directShareRoom);
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, share.stopDirectShare());
        assertFalse(share.isDirectShareInProgress());
    }

    @Test
    public void roomsAreRefusedByWrongCodeMeetingOrAddressAndARoomInTheMeetingIsBusy() {
        InviteRoomSystemHelper helper = roomHelper();
        PTEngine.Room room = PTEngine.addRoom("Annex", null, "1003", RoomSystemDevice.ROOMDEVICE_BOTH,
                RoomSystemDevice.ROOMENCRYPT_NO);
        RoomSystemDevice device = new RoomSystemDevice("Annex", null, "1003", RoomSystemDevice.ROOMDEVICE_SIP, 0);
        // Outside a meeting the call-out is refused and adds no event, as the list checked below
        // shows.
        assertFalse(helper.callOutRoomSystem(device));
        ZoomSDK.getInstance().startInstantMeeting(app);
        long number = Long.parseLong(ConfEngine.meetingNumber);
        // In order: a wrong pairing code, a wrong meeting number, a correct pairing, a call-out to
        // the room already in the meeting (Busy), and a call-out to an address no room has
        // (Failed).
        helper.sendMeetingPairingCode(number, room.pairingCode + "0");
        helper.sendMeetingPairingCode(number + 1, room.pairingCode);
        helper.sendMeetingPairingCode(number, room.pairingCode);
        helper.callOutRoomSystem(device);
        helper.callOutRoomSystem(new RoomSystemDevice("Nowhere", null, "1999", RoomSystemDevice.ROOMDEVICE_SIP, 0));
        assertEquals(List.of(PairingRoomSystemResult.PairingRoomSystem_Paringcode_Not_Exist,
                PairingRoomSystemResult.PairingRoomSystem_Meeting_Not_Exist, PairingRoomSystemResult.PairingRoomSystem_Success,
                CallOutRoomSystemStatus.CallOutRoomSystem_Busy, CallOutRoomSystemStatus.CallOutRoomSystem_Failed), events);

        IDirectShareServiceHelper share = directShare();
        share.startDirectShare();
        shareHandler.tryWithPairingCode(room.pairingCode + "0");
        shareHandler.tryWithMeetingNumber(number);
        // The five room events fill indexes 0 to 4, so the direct-share events start at 5. A wrong
        // pairing code is rejected, and the meeting number then enters share mode.
        assertEquals(List.of(DirectShareStatus.DirectShare_Need_MeetingID_Or_PairingCode,
                DirectShareStatus.DirectShare_WrongMeetingID_Or_SharingKey, DirectShareStatus.DirectShare_In_Direct_Share_Mode),
                events.subList(5, 8));
        share.stopDirectShare();
    }
}
