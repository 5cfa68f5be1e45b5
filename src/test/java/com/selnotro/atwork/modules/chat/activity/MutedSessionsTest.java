/*
 * Checks the screen behind the main screen's "Muted sessions" entry. Three sessions are stored,
 * each with a flag passed to insertSession. The test opens the screen and expects its list to hold
 * only the discussion session stored with true, showing its name then its last message text.
 */
package com.selnotro.atwork.modules.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnotro.atwork.LocalServer;
import com.selnotro.atwork.infrastructure.model.Session;
import com.selnotro.atwork.infrastructure.model.SessionType;
import com.selnotro.atwork.modules.main.activity.MainActivity;
import com.selnotro.atwork.stub.AppServerStub;
import com.velbevan.db.service.repository.SessionRepository;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MutedSessionsTest {

    private AppServerStub mServer;

    @After
    public void stopServer() {
        mServer.stop();
    }

    /**
     * Builds a session with only id, type, name and last message text set.
     */
    private static Session session(String id, SessionType type, String name, String lastMessage) {
        Session session = new Session();
        session.identifier = id;
        session.type = type;
        session.name = name;
        session.lastMessageText = lastMessage;
        return session;
    }

    @Test
    public void mutedSessionsEntryListsOnlyTheShieldedGroupSessions() throws Exception {
        mServer = LocalServer.startLoggedIn();
        SessionRepository sessions = SessionRepository.getInstance();
        // Of the three, only the Design session is both a discussion and inserted with true. The
        // Lunch discussion (false) and the user session (true) must both be left out.
        sessions.insertSession(session("d-design", SessionType.Discussion, "Design team", "Mockups attached"), true);
        sessions.insertSession(session("d-lunch", SessionType.Discussion, "Lunch", "Noodles?"), false);
        sessions.insertSession(session("u-zhao", SessionType.User, "Zhao Lei", "See you"), true);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.open("Muted sessions");
        DiscussionShieldSessionsActivity screen = Robolectric.buildActivity(DiscussionShieldSessionsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        RecyclerView list = (RecyclerView) screen.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        // Exactly one row must be shown: child 0 holds the name and child 1 the last message text.
        assertEquals(1, list.getChildCount());
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        assertEquals("Design team", ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals("Mockups attached", ((TextView) row.getChildAt(1)).getText().toString());
    }
}
