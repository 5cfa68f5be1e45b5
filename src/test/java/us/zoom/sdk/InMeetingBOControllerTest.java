/*
 * Exercises InMeetingBOController for breakout rooms in an instant meeting this user hosts. The
 * tests cover creating rooms and assigning users, starting, joining and stopping rooms, the rules
 * while rooms are open, which helpers each role receives, and help requests. The BO helpers name
 * users by the jid that ConfEngine.user holds for a node id, which jid() looks up. Each test gets
 * a fresh server and meeting. stop idles the main looper after ending the meeting, so work posted
 * to it during the end runs before the server is stopped.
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
import com.belrozo.videobox.confapp.ConfMgr;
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

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InMeetingBOControllerTest {

    private AppServerStub server;

    @Before
    public void start() throws Exception {
        server = LocalServer.startLoggedIn();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, ZoomSDK.getInstance().startInstantMeeting(RuntimeEnvironment.getApplication()));
    }

    @After
    public void stop() {
        ConfEngine.endMeeting();
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    private InMeetingBOController bo() {
        return ZoomSDK.getInstance().getInMeetingService().getInMeetingBOController();
    }

    /**
     * The node id must be one ConfEngine knows, such as myNodeId or an id returned by join.
     */
    private static String jid(long nodeId) {
        return ConfEngine.user(nodeId).jid;
    }

    @Test
    public void hostCreatesAssignsStartsJoinsAndStopsBreakoutRooms() {
        InMeetingBOController bo = bo();
        List<String> events = new ArrayList<>();
        // A dynamic proxy implements every listener method by recording its name, so the exact
        // callback order can be checked without overriding each method.
        bo.addListener((InMeetingBOControllerListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {InMeetingBOControllerListener.class}, (proxy, method, args) -> events.add(method.getName())));
        long bob = ConfEngine.join("Bob", false);
        IBOCreator creator = bo.getBOCreatorHelper();
        String red = creator.createBO("Red");
        String blue = creator.createBO("Blue");
        IBOData data = bo.getBODataHelper();
        // Two unassigned users before any assignment: this user and the one just joined.
        assertEquals(2, data.getUnassginedUserList().size());
        assertTrue(creator.assignUserToBO(jid(bob), red));
        assertTrue(creator.assignUserToBO(jid(ConfEngine.myNodeId), blue));
        // Red holds only the joined user, since this user went to Blue.
        assertEquals(Collections.singletonList(jid(bob)), data.getBOMeetingByID(red).getBoUserList());
        assertTrue(data.getUnassginedUserList().isEmpty());

        assertTrue(bo.getBOAdminHelper().startBO());
        assertTrue(bo.isBOStarted());
        // ConfEngine.joinBO moves the joined user into their room, so their status reads IN_BO.
        ConfEngine.joinBO(bob);
        assertEquals(BOCtrlUserStatus.BO_CTRL_USER_STATUS_IN_BO, data.getBOUserStatus(jid(bob)));
        // This user joins its own assigned room, Blue, through the attendee helper.
        assertTrue(bo.getBOAttendeeHelper().joinBo());
        assertTrue(bo.isInBOMeeting());
        assertEquals("Blue", data.getCurrentBoName());

        // Stopping takes everyone out of the rooms: the joined user's status falls back to
        // assigned but not joined.
        assertTrue(bo.getBOAdminHelper().stopBO());
        assertFalse(bo.isInBOMeeting());
        assertFalse(ConfMgr.getInstance().getUserById(bob).isInBOMeeting());
        assertEquals(BOCtrlUserStatus.BO_CTRL_USER_STATUS_ASSIGNED_NOT_JOIN, data.getBOUserStatus(jid(bob)));
        // The whole sequence is compared, so gaining or losing rights in a different order fails
        // the test.
        assertEquals(List.of("onHasCreatorRightsNotification", "onHasAdminRightsNotification",
                "onHasDataHelperRightsNotification", "onHasAssistantRightsNotification", "onHasAttendeeRightsNotification",
                "onLostAssistantRightsNotification", "onLostAttendeeRightsNotification"), events);
    }

    @Test
    public void openRoomsAreFixedAndTakeNewUsersOnlyFromAnAdmin() {
        InMeetingBOController bo = bo();
        IBOCreator creator = bo.getBOCreatorHelper();
        IBOAdmin admin = bo.getBOAdminHelper();
        // With no room created, starting is refused.
        assertFalse(admin.canStartBO());
        assertFalse(admin.startBO());
        String red = creator.createBO("Red");
        long bob = ConfEngine.join("Bob", false);
        assertTrue(admin.startBO());

        // While rooms are open the set is fixed: no new room, no removal and no ordinary
        // assignment. Only assignNewUserToRunningBO places the late user, and only once.
        assertNull(creator.createBO("Green"));
        assertFalse(creator.removeBO(red));
        assertFalse(creator.assignUserToBO(jid(bob), red));
        assertTrue(admin.assignNewUserToRunningBO(jid(bob), red));
        assertFalse(admin.assignNewUserToRunningBO(jid(bob), red));
        // No attendee helper is offered here, where this user was assigned to no room.
        assertNull(bo.getBOAttendeeHelper());
    }

    @Test
    public void aCoHostAdministersButCreatesNoRoomsAndAnAttendeeDoesNeither() {
        InMeetingBOController bo = bo();
        // The creator helper is fetched while this user is still host, then kept across the role
        // change.
        IBOCreator creator = bo.getBOCreatorHelper();
        ConfEngine.user(ConfEngine.myNodeId).role = ConfEngine.ROLE_COHOST;
        // As co-host no creator helper is returned, and the kept one refuses to create rooms.
        assertNull(bo.getBOCreatorHelper());
        assertNull(creator.createBO("Red"));
        assertNotNull(bo.getBOAdminHelper());
        ConfEngine.user(ConfEngine.myNodeId).role = ConfEngine.ROLE_ATTENDEE;
        // As an attendee, this user gets neither an admin nor a data helper.
        assertNull(bo.getBOAdminHelper());
        assertNull(bo.getBODataHelper());
    }

    @Test
    public void anAdminAnswersAHelpRequestInTheRoomOfTheUserAsking() {
        InMeetingBOController bo = bo();
        List<String> asking = new ArrayList<>();
        // Each help request that reaches the admin is reported by the asker's name.
        bo.getBOAdminHelper().setEvent(asking::add);
        String red = bo.getBOCreatorHelper().createBO("Red");
        long bob = ConfEngine.join("Bob", false);
        bo.getBOCreatorHelper().assignUserToBO(jid(bob), red);
        bo.getBOAdminHelper().startBO();
        // A request from a user not yet in their room is not passed on.
        ConfEngine.requestBOHelp(bob);
        assertTrue(asking.isEmpty());
        ConfEngine.joinBO(bob);
        ConfEngine.requestBOHelp(bob);
        assertEquals(List.of("Bob"), asking);
        // Joining on the request takes the admin into the asker's room, Red.
        assertTrue(bo.getBOAdminHelper().joinBOByUserRequest(jid(bob)));
        assertEquals("Red", bo.getBODataHelper().getCurrentBoName());
        // After the admin has joined on the request, ignoring it fails.
        assertFalse(bo.getBOAdminHelper().ignoreUserHelpRequest(jid(bob)));
    }
}
