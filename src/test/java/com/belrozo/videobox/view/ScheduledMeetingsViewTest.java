/*
 * A single Robolectric test that brings up a logged-in local server and the main activity, deletes
 * every meeting the account engine holds, and opens the chat activity from the intent the main
 * activity launched. ShadowLooper.idleMainLooper drains the main looper after each load so the
 * list and its empty panel can be checked once loading has finished.
 */
package com.belrozo.videobox.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belrozo.stub.PTEngine;
import com.belrozo.videobox.IMActivity;
import com.selnotro.atwork.LocalServer;
import com.selnotro.atwork.modules.main.activity.MainActivity;
import com.selnotro.atwork.stub.AppServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import us.zoom.videomeetings.R;

/**
 * The chat screen's scheduled meetings list over the account engine: listed when the screen opens, and again when pulled down.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduledMeetingsViewTest {

    @Test
    public void listsTheMeetingsAndAgainWhenPulledDown() throws Exception {
        AppServerStub server = LocalServer.startLoggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Every existing meeting is deleted first, so the list is known to start empty and the
        // no-items panel must show.
        for (PTEngine.Meeting meeting : PTEngine.meetings()) {
            PTEngine.deleteMeeting(meeting.id);
        }
        main.open("Meeting chat");
        ActivityController<IMActivity> screen = Robolectric.buildActivity(IMActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        IMActivity chat = screen.get();
        ((ViewGroup) chat.findViewById(R.id.imTabs)).getChildAt(3).performClick();
        ScheduledMeetingsView view = (ScheduledMeetingsView) ((ViewGroup) chat.findViewById(R.id.imTabContent)).getChildAt(3);
        ListView list = view.findViewById(R.id.meetingsListView);
        View noItems = view.findViewById(R.id.panelNoItemMsg);

        ShadowLooper.idleMainLooper();
        // After the initial load has run, refreshing is off and the empty panel shows.
        assertFalse(view.isRefreshing());
        assertEquals(View.VISIBLE, noItems.getVisibility());

        // The screen goes through a full restart before the meeting is scheduled, so the new
        // meeting can appear only through the pull-down, not through the screen reopening.
        screen.pause().stop().restart().start().resume();
        PTEngine.scheduleMeeting("Design review", "2468", System.currentTimeMillis() + 3_600_000, 30);
        // A synthetic drag from y 10 to y 400 over 100 ms pulls the list down 390 px, enough to
        // start a refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 50, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 50, 400, 0));
        // Refreshing is true before any idle, so the refresh starts on touch and finishes only
        // when the looper runs.
        assertTrue(view.isRefreshing());
        ShadowLooper.idleMainLooper();
        assertFalse(view.isRefreshing());
        // Once loaded, the scheduled meeting hides the empty panel and its row text contains the
        // topic.
        assertEquals(View.GONE, noItems.getVisibility());
        assertTrue(((String) list.getItemAtPosition(1)).contains("Design review"));

        server.stop();
    }
}
