/*
 * Tests sharing a view's content from the host of an instant meeting. A bitmap set on an
 * SDKShareView becomes ConfEngine's share frame, with this user marked as sharing and shown as
 * ConfMgr's active share user, until the share stops. Setup logs in, builds the main activity and
 * starts the meeting without checking the result, and teardown ends the meeting and stops the
 * server. Repeating a start or a stop returns WRONG_USEAGE. A start is refused with NO_PERMISSION
 * while another user is sharing, and with WRONG_USEAGE outside a meeting.
 */
package us.zoom.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.belrozo.stub.ConfEngine;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.sdk.SDKShareView;
import com.selnotro.atwork.LocalServer;
import com.selnotro.atwork.modules.main.activity.MainActivity;
import com.selnotro.atwork.stub.AppServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InMeetingShareControllerTest {

    private AppServerStub server;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        server = LocalServer.startLoggedIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ZoomSDK.getInstance().startInstantMeeting(main);
    }

    @After
    public void stop() {
        ConfEngine.endMeeting();
        server.stop();
    }

    private InMeetingShareController share() {
        // The controller is looked up anew on each call and is not cached.
        return ZoomSDK.getInstance().getInMeetingService().getInMeetingShareController();
    }

    private SDKShareView imageView() {
        // A 40×30 image, so the frame size checked after the share starts can be compared with
        // these numbers.
        Bitmap image = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        SDKShareView view = new SDKShareView(main);
        assertTrue(view.setImageBitmap(image));
        return view;
    }

    @Test
    public void anImageShareShowsTheImageToTheOthersUntilItStops() {
        InMeetingShareController share = share();
        long me = ConfEngine.myNodeId;
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, share.startShareViewContent(imageView()));
        // Runs the work posted by the share start before its effects are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ConfEngine.user(me).sharing);
        assertEquals(me, ConfMgr.getInstance().getShareObj().getActiveUserID());
        assertEquals(40, ConfEngine.shareFrame.getWidth());
        assertEquals(30, ConfEngine.shareFrame.getHeight());
        assertEquals(MobileRTCSDKError.SDKERR_WRONG_USEAGE, share.startShareViewContent(imageView()));

        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, share.stopShareViewContent());
        assertFalse(ConfEngine.user(me).sharing);
        // Stopping clears the frame as well as the sharing flag.
        assertNull(ConfEngine.shareFrame);
        assertEquals(MobileRTCSDKError.SDKERR_WRONG_USEAGE, share.stopShareViewContent());
    }

    @Test
    public void noShareStartsWhileAnotherUserSharesOrOutsideAMeeting() {
        long bob = ConfEngine.join("Bob", false);
        ConfEngine.setSharing(bob, true);
        assertEquals(MobileRTCSDKError.SDKERR_NO_PERMISSION, share().startShareViewContent(imageView()));
        // A refused start leaves this user's sharing flag off.
        assertFalse(ConfEngine.user(ConfEngine.myNodeId).sharing);

        ConfEngine.endMeeting();
        assertEquals(MobileRTCSDKError.SDKERR_WRONG_USEAGE, share().startShareViewContent(imageView()));
    }
}
