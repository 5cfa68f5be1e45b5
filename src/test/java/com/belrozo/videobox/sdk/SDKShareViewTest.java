/*
 * Drives the SDK share view inside an instant meeting, shown as the main activity's content.
 * Content comes from an image file, a web page or a whiteboard. Starting the share pushes frames
 * into the conference stub's share frame, and stopping ends the share. The test checks that frame
 * sizes match the source, that web pages keep being captured, and that whiteboard annotation
 * strokes take the chosen tool settings. Clock steps on the main looper let the capture run
 * between checks.
 */
package com.belrozo.videobox.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belrozo.annotate.AnnoDataMgr;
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

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import us.zoom.sdk.InMeetingAnnotationControllerTest;
import us.zoom.sdk.ZoomSDK;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class SDKShareViewTest {

    private AppServerStub server;
    private MainActivity main;
    private SDKShareView view;

    @Before
    public void start() throws Exception {
        // The view needs a running meeting, so the meeting starts before the view is created.
        // Idling afterwards lets layout and posted work finish before tests measure the view.
        server = LocalServer.startLoggedIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ZoomSDK.getInstance().startInstantMeeting(main);
        view = new SDKShareView(main);
        main.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stop() {
        // Annotation is stopped before the meeting ends, and the server is stopped last.
        AnnoDataMgr.getInstance().stopAnnotation();
        ConfEngine.endMeeting();
        server.stop();
    }

    /**
     * Advances the main looper by the given milliseconds so delayed capture work can run.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void sharesAnImageAWebPageAndAWhiteboardWithAnnotation() throws Exception {
        File png = new File(main.getCacheDir(), "slide.png");
        ImageIO.write(new BufferedImage(50, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        // A missing file is refused. Setting the same image twice keeps one child in the container
        // because the second replaces the first.
        assertFalse(view.setImageUri(Uri.fromFile(new File(main.getCacheDir(), "missing.png"))));
        assertTrue(view.setImageUri(Uri.fromFile(png)));
        assertTrue(view.setImageUri(Uri.fromFile(png)));
        assertEquals("the first image is replaced", 1, ((ViewGroup) view.findViewById(R.id.shareContainer)).getChildCount());
        view.start(true);
        idle(10);
        // The captured frame has the 50 by 20 size of the written PNG, and stopping ends the
        // user's share.
        assertEquals(50, ConfEngine.shareFrame.getWidth());
        assertEquals(20, ConfEngine.shareFrame.getHeight());
        view.stop();
        assertFalse(ConfEngine.user(ConfEngine.myNodeId).sharing);

        // Only the https URL is accepted. The web view inside the container loads it.
        assertFalse(view.setUrl("ftp://example.com/notes"));
        assertTrue(view.setUrl("https://example.com/notes"));
        ViewGroup page = (ViewGroup) ((ViewGroup) view.findViewById(R.id.shareContainer)).getChildAt(0);
        assertEquals("https://example.com/notes", shadowOf((WebView) page.getChildAt(0)).getLastLoadedUrl());
        view.start(true);
        idle(10);
        // Clearing the frame and then idling 300 ms shows that capture repeats for a web page.
        ConfEngine.shareFrame = null;
        idle(300);
        assertNotNull("a web page is captured again and again", ConfEngine.shareFrame);
        view.stop();

        view.setWhiteboardBackground();
        view.start(true);
        view.startAnnotation();
        view.setToolColor(Color.BLUE);
        view.setToolWidth(8, false);
        idle(10);
        // A whiteboard frame is as wide as the view itself.
        assertEquals(view.getWidth(), ConfEngine.shareFrame.getWidth());
        InMeetingAnnotationControllerTest.drawLine(view, 20, 80, 40);
        // The stroke takes the blue colour and width 8 set just before drawing, and its third
        // point has an x of 80.
        AnnoDataMgr.Stroke stroke = AnnoDataMgr.getInstance().getStrokes().get(0);
        assertEquals(Color.BLUE, stroke.color);
        assertEquals(8, stroke.width);
        assertEquals(80f, stroke.points.get(2)[0], 0);
        view.eraseAll();
        assertTrue(AnnoDataMgr.getInstance().getStrokes().isEmpty());
        view.stop();
        // Erasing removes every stroke, and stopping the whiteboard share leaves no share frame.
        assertNull(ConfEngine.shareFrame);
    }
}
