/*
 * Checks that asking whether the logged-in user has confirmed a bing goes to the stub server. The
 * answer is true for a bing the user confirmed and false for one confirmed only by another user.
 */
package com.selnotro.atwork.manager;

import static org.junit.Assert.assertEquals;

import com.selnotro.atwork.LocalServer;
import com.selnotro.atwork.stub.AppServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BingManagerTest {

    @Test
    public void selfConfirmOfABingIsAskedOfTheServer() throws Exception {
        AppServerStub server = LocalServer.startLoggedIn();
        try {
            // bing-1 is confirmed by the logged-in user.
            server.addBingConfirm("bing-1", LocalServer.USER_ID);
            // bing-2 is confirmed only by another user.
            server.addBingConfirm("bing-2", "u-other");
            final List<Boolean> answers = new ArrayList<>();
            BingManager.getInstance().querySelfConfirm("bing-1", answers::add);
            // Waiting for the first answer before asking the second keeps the list in the order
            // the questions were asked.
            LocalServer.waitFor(() -> answers.size() == 1);
            BingManager.getInstance().querySelfConfirm("bing-2", answers::add);
            LocalServer.waitFor(() -> answers.size() == 2);
            assertEquals(List.of(true, false), answers);
        } finally {
            server.stop();
        }
    }
}
