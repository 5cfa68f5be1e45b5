/*
 * Tests InMeetingAnnotationController in an instant meeting started from MainActivity against a
 * logged-in LocalServer. In one test, the presenter's pen stroke is recorded in AnnoDataMgr and
 * sent with the share, then undone, redone and cleared together with another user's stroke. In the
 * other, a viewer clears only its own stroke and loses annotation once the sharer disables it.
 * AnnoDataMgr is reached through getInstance, so stop ends its annotation before ending the
 * meeting and the server.
 */
package us.zoom.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belrozo.annotate.AnnoDataMgr;
import com.belrozo.annotate.AnnoToolType;
import com.belrozo.stub.ConfEngine;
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

import java.util.List;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class InMeetingAnnotationControllerTest {

    private AppServerStub server;
    /**
     * Activity that hosts the share view and is passed to startInstantMeeting.
     */
    private MainActivity main;

    @Before
    public void start() throws Exception {
        server = LocalServer.startLoggedIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ZoomSDK.getInstance().startInstantMeeting(main);
    }

    @After
    public void stop() {
        AnnoDataMgr.getInstance().stopAnnotation();
        ConfEngine.endMeeting();
        server.stop();
    }

    private InMeetingAnnotationController annotation() {
        return ZoomSDK.getInstance().getInMeetingService().getInMeetingAnnotationController();
    }

    /** This user's finger across the share view's annotation layer, from (x1, y) to (x2, y). */
    public static void drawLine(SDKShareView view, float x1, float x2, float y) {
        ViewGroup container = view.findViewById(R.id.shareContainer);
        // The annotation layer is taken to be the container's last child, the one drawn on top.
        View layer = container.getChildAt(container.getChildCount() - 1);
        // All three touch events share one timestamp, so the gesture takes no time.
        long t = SystemClock.uptimeMillis();
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, y, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x2, y, 0));
    }

    @Test
    public void thePresenterDrawsUndoesAndClearsOnTheShare() {
        // The shared content is a 60x40 bitmap; after start(true) this user counts as presenter,
        // as the assertion below checks.
        Bitmap image = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        SDKShareView view = new SDKShareView(main);
        view.setImageBitmap(image);
        main.setContentView(view);
        view.start(true);
        InMeetingAnnotationController annotation = annotation();
        assertTrue(annotation.isPresenter());
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, annotation.startAnnotation());
        annotation.setToolColor(Color.RED);
        annotation.setToolWidth(6);

        // Idling first flushes earlier share output; resetting shareFrame then means a non-null
        // value can only come from the stroke.
        shadowOf(Looper.getMainLooper()).idle();
        ConfEngine.shareFrame = null;
        drawLine(view, 10, 50, 20);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("the stroke is sent with the share", ConfEngine.shareFrame);
        List<AnnoDataMgr.Stroke> strokes = AnnoDataMgr.getInstance().getStrokes();
        assertEquals(1, strokes.size());
        assertEquals(ConfEngine.myNodeId, strokes.get(0).owner);
        assertEquals(AnnoToolType.ANNO_TOOL_TYPE_PEN, strokes.get(0).tool);
        assertEquals(Color.RED, strokes.get(0).color);
        assertEquals(6, strokes.get(0).width);
        // Three points: down at x=10, the move at (10+50)/2 = 30, and up at x=50, all at y=20.
        assertEquals(3, strokes.get(0).points.size());

        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, annotation.undo());
        assertTrue(AnnoDataMgr.getInstance().getStrokes().isEmpty());
        annotation.redo();
        assertEquals(1, AnnoDataMgr.getInstance().getStrokes().size());

        // A stroke owned by another user; the presenter's clear removes it as well, unlike a
        // viewer's clear in the next test.
        AnnoDataMgr.getInstance().draw(ConfEngine.join("Bob", false), 5, 5, 20, 5);
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, annotation.clear());
        assertTrue(AnnoDataMgr.getInstance().getStrokes().isEmpty());
    }

    @Test
    public void aViewerClearsOnlyItsOwnStrokesAndAnnotatesOnlyWhileTheSharerLetsIt() {
        // With nothing shared yet, starting annotation is wrong usage.
        assertEquals(MobileRTCSDKError.SDKERR_WRONG_USEAGE, annotation().startAnnotation());
        long bob = ConfEngine.join("Bob", false);
        ConfEngine.setSharing(bob, true);
        SDKShareView view = new SDKShareView(main);
        main.setContentView(view);
        // Attaching the view to the other user's share makes this user a viewer rather than the
        // presenter.
        view.onShareUnitCreated(bob);
        InMeetingAnnotationController annotation = annotation();
        assertFalse(annotation.isPresenter());
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, annotation.startAnnotation());
        drawLine(view, 10, 50, 20);
        AnnoDataMgr.getInstance().draw(bob, 5, 5, 20, 5);

        // The viewer's clear removes its own line and keeps the sharer's stroke.
        annotation.clear();
        List<AnnoDataMgr.Stroke> strokes = AnnoDataMgr.getInstance().getStrokes();
        assertEquals(1, strokes.size());
        assertEquals(bob, strokes.get(0).owner);

        // When the sharer turns viewer annotation off, the view is hidden and undo becomes wrong
        // usage.
        ConfEngine.setShareAnnotation(bob, false);
        assertEquals(View.GONE, view.getVisibility());
        assertTrue(annotation.isViewerAnnotationDisabled());
        assertEquals(MobileRTCSDKError.SDKERR_WRONG_USEAGE, annotation.undo());
    }
}
