/*
 * Tests MobileRTCVideoView and its manager in the customised-UI mode, which
 * PTEngine.customizedMeetingUI turns on before the meeting starts and teardown turns off. Units
 * are placed by percentages of the view. The tests check which users ConfEngine's video
 * subscriptions hold and whether anything is drawn in each unit's area. Subscriptions made by
 * other screens come first in that list, so the test counts them beforehand and skips them. With
 * the mode turned off through the conference context, the view hands out no manager.
 */
package us.zoom.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.belrozo.stub.ConfEngine;
import com.belrozo.stub.PTEngine;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class MobileRTCVideoViewTest {

    private AppServerStub server;
    private MobileRTCVideoView view;

    @Before
    public void start() throws Exception {
        server = LocalServer.startLoggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Set before the meeting starts so that the meeting runs in customised mode. It is reset
        // in stop() so that other tests get the default UI.
        PTEngine.customizedMeetingUI = true;
        ZoomSDK.getInstance().startInstantMeeting(main);
        view = new MobileRTCVideoView(main);
        main.setContentView(view);
        // Lays out the view so it has a size before drawn() makes a bitmap of it; createBitmap
        // rejects a width or height of 0.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stop() {
        PTEngine.customizedMeetingUI = false;
        ConfEngine.endMeeting();
        server.stop();
    }

    private static MobileRTCVideoUnitRenderInfo at(int x, int y) {
        // A unit a quarter of the view wide and high, placed at x and y percent.
        return new MobileRTCVideoUnitRenderInfo(x, y, 25, 25);
    }

    /** What the video view draws, once the engine's next frames have come. */
    private static Bitmap drawn(View videos) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Bitmap bitmap = Bitmap.createBitmap(videos.getWidth(), videos.getHeight(), Bitmap.Config.ARGB_8888);
        videos.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Whether a frame shows in the middle of the top unit at this place, a quarter of the view wide and high. */
    private static boolean shows(Bitmap frames, int xPercent) {
        // Samples the pixel at the unit's centre. For xPercent 25 and a width of 400 px, x = 400 ×
        // 37.5 / 100 = 150, and y at an eighth of the height is the middle of a unit 25% high at
        // the top. A fully transparent pixel means nothing was drawn there.
        return Color.alpha(frames.getPixel((int) (frames.getWidth() * (xPercent + 12.5) / 100), frames.getHeight() / 8)) != 0;
    }

    /** The users whose video the units show: the engine's subscriptions after those of other screens. */
    private static List<Long> shown(int otherScreens) {
        List<Long> users = new ArrayList<>();
        // Each subscription is an array whose first element is the user id. If no other screen
        // subscribed, the sublist is the whole list.
        for (long[] s : ConfEngine.videoSubscriptions.subList(otherScreens, ConfEngine.videoSubscriptions.size())) {
            users.add(s[0]);
        }
        return users;
    }

    @Test
    public void theManagerAddsMovesAndRemovesPreviewActiveAttendeeAndShareUnits() {
        MobileRTCVideoViewManager manager = view.getVideoViewManager();
        View videos = view.findViewById(R.id.videoContainer);
        long me = ConfEngine.myNodeId, bob = ConfEngine.join("Bob", false), carol = ConfEngine.join("Carol", false);
        ConfEngine.setVideo(bob, true);
        ConfEngine.setVideo(carol, true);
        // Counts the subscriptions that exist before any unit is added.
        int screens = ConfEngine.videoSubscriptions.size();
        assertTrue(manager.addPreviewVideoUnit(at(0, 0)));
        assertTrue(manager.addActiveVideoUnit(at(25, 0)));
        assertTrue(manager.addAttendeeVideoUnit(carol, at(50, 0)));
        // 12345 is no user in the meeting, so the unit is refused.
        assertFalse(manager.addAttendeeVideoUnit(12345, at(50, 50)));
        // The preview unit shows this user, the active unit shows the first joined user and the
        // attendee unit shows the user asked for, in the order the units were added.
        assertEquals(Arrays.asList(me, bob, carol), shown(screens));
        Bitmap frames = drawn(videos);
        assertTrue(shows(frames, 0) && shows(frames, 25) && shows(frames, 50));
        assertFalse(shows(frames, 75));

        // Moving the preview to 75% makes it draw there and no longer at 0%.
        manager.updatePreviewVideoUnit(at(75, 0));
        frames = drawn(videos);
        assertTrue(shows(frames, 75));
        assertFalse(shows(frames, 0));

        // A share unit is refused until that user is sharing, and then it adds one share
        // subscription for that user.
        assertFalse(manager.addShareVideoUnit(bob, new MobileRTCRenderInfo(0, 50, 100, 50)));
        ConfEngine.setSharing(bob, true);
        assertTrue(manager.addShareVideoUnit(bob, new MobileRTCRenderInfo(0, 50, 100, 50)));
        assertEquals(1, ConfEngine.shareSubscriptions.size());
        assertEquals(bob, ConfEngine.shareSubscriptions.get(0)[0]);
        View shareView = view.findViewById(R.id.shareView);
        assertEquals(View.VISIBLE, shareView.getVisibility());
        manager.updateShareVideoUnit(new MobileRTCRenderInfo(0, 40, 100, 60));
        // Render info is in percent, so a top of 40 gives a top margin of height × 40 / 100; for
        // example, a view 400 px high gives 160.
        assertEquals(videos.getHeight() * 40 / 100, ((RelativeLayout.LayoutParams) shareView.getLayoutParams()).topMargin);

        // Removing the preview drops this user's video subscription, and removing the share hides
        // the share view and empties the share subscriptions.
        manager.removePreviewVideoUnit();
        manager.removeShareVideoUnit();
        assertEquals(View.GONE, shareView.getVisibility());
        assertEquals(Arrays.asList(bob, carol), shown(screens));
        assertTrue(ConfEngine.shareSubscriptions.isEmpty());
        manager.removeAllVideoUnits();
        assertTrue(shown(screens).isEmpty());
    }

    @Test
    public void theManagerIsOnlyHandedOutInTheCustomisedUiMode() {
        // Turning customised mode off through the conference context makes the view return no
        // manager.
        ConfMgr.getInstance().getConfContext().getSDKConfContext().configCustomizedUIMode(false);
        assertNull(view.getVideoViewManager());
    }
}
