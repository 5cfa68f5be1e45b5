/*
 * Robolectric tests of the messenger against a signed-in local server, which starts before and
 * stops after each test. One test checks that opening meeting chat from the main screen starts the
 * messenger for the server's user. The other follows a contact request from arrival to acceptance.
 */
package com.belrozo.videobox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrozo.stub.PTEngine;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.selnotro.atwork.LocalServer;
import com.selnotro.atwork.modules.main.activity.MainActivity;
import com.selnotro.atwork.stub.AppServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class IMActivityTest {

    private AppServerStub server;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        server = LocalServer.startLoggedIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void meetingChatOpensTheMessengerOfTheSignedInUser() {
        // open only starts an intent; the activity is built from that intent so its views can be
        // read.
        main.open("Meeting chat");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(IMActivity.class.getName(), intent.getComponent().getClassName());
        IMActivity chat = Robolectric.buildActivity(IMActivity.class, intent).setup().get();

        assertEquals(LocalServer.USER_ID, PTApp.getInstance().getZoomMessenger().getMyself().getJid());
        assertEquals("lina", ((TextView) chat.findViewById(R.id.txtTitle)).getText().toString());
        // The first child of the tab content being visible is taken to mean the channels tab is
        // shown.
        assertEquals("on the channels tab", View.VISIBLE, ((ViewGroup) chat.findViewById(R.id.imTabContent)).getChildAt(0).getVisibility());
    }

    @Test
    public void anAcceptedContactRequestMakesItsSenderAContactAndIsRead() {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        // An incoming request counts as unread and does not yet make the sender a contact.
        PTEngine.requestContact("bo@atwork", "bo@example.com", "Hi, it's Bo");
        assertEquals(1, messenger.getUnreadRequestCount());
        assertFalse(messenger.isMyContact("bo@atwork"));

        // With the stub's connection down, acceptance fails and leaves the request unanswered, so
        // the same call succeeds once the connection is back.
        PTEngine.connectionGood = false;
        assertFalse(messenger.ackBuddySubscribe("bo@atwork", true));
        PTEngine.connectionGood = true;
        assertTrue(messenger.ackBuddySubscribe("bo@atwork", true));

        assertTrue(messenger.isMyContact("bo@atwork"));
        assertEquals(0, messenger.getUnreadRequestCount());
        assertEquals(PTEngine.REQUEST_ACCEPTED, messenger.getSubscribeRequestAt(0).getRequestStatus());
        // A second answer to the same request is refused, even a decline.
        assertFalse("answered once", messenger.ackBuddySubscribe("bo@atwork", false));
    }
}
