/*
 * Checks that the UserAuth plugin gives the page the logged-in user, tokens and server details
 * issued by a local stub server. Setup starts the stub already logged in and opens the web screen.
 * After each test the stub is stopped. Most actions answer from a thread pool, so call polls until
 * the callback has a result. The tests check that the user token and the ticket map back to the
 * logged-in user on the server, that a refused access token passes the server's error text to the
 * page, and that an overdue token sends exactly one local token-expire broadcast.
 */
package com.selnotro.atwork.cordova.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selnotro.atwork.AtworkApplicationLike;
import com.selnotro.atwork.LocalServer;
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo;
import com.selnotro.atwork.modules.app.WebAppScreen;
import com.selnotro.atwork.stub.AppServerStub;

import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserAuthPluginOldTest {

    /**
     * Application context shared by the login store and the broadcast manager.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();
    private AppServerStub mServer;
    private PluginManager mHost;

    @Before
    public void openLoggedIn() throws Exception {
        // Starts the stub server with a user already logged in, so the plugin's requests carry a
        // valid access token.
        mServer = LocalServer.startLoggedIn();
        mHost = WebAppScreen.open().getPluginManager();
    }

    @After
    public void stopServer() {
        // Stops the stub after each test, so the next test can start its own.
        mServer.stop();
    }

    /** The first result of a call that answers from the thread pool. */
    private PluginResult call(String action) throws InterruptedException {
        // The nanosecond clock makes each callback id unique, so a repeated action never reads an
        // earlier call's results.
        String callbackId = action + System.nanoTime();
        mHost.exec("UserAuth", action, callbackId, "[]");
        // The result arrives from another thread, so this waits for it instead of idling the main
        // looper.
        LocalServer.waitFor(() -> !mHost.getResults(callbackId).isEmpty());
        return mHost.getResults(callbackId).get(0);
    }

    @Test
    public void pageGetsTheLoggedInUserAndATokenAndTicketTheServerIssuedToThem() throws Exception {
        JSONObject user = new JSONObject(call("getUserInfo").getMessage());
        assertEquals("Li Na", user.getString("name"));
        assertEquals("lina", user.getString("account_name"));

        String userToken = new JSONObject(call("getUserToken").getMessage()).getString("user_token");
        // The stub resolves the token back to the user it was issued to, which proves the plugin
        // fetched a real token and did not make one up.
        assertEquals(LocalServer.USER_ID, mServer.getUserIdOfUserToken(userToken));
        String ticket = new JSONObject(call("getUserTicket").getMessage()).getString("user_ticket");
        assertEquals(LocalServer.USER_ID, mServer.getUserIdOfTicket(ticket));
    }

    @Test
    public void refusedAccessTokenGivesThePageTheServersError() throws Exception {
        // Replaces the stored access token with one the stub rejects, keeping the same user and
        // domain.
        LoginUserInfo.getInstance().setLoginUser(mContext, LocalServer.USER_ID, LocalServer.DOMAIN_ID, "lina", "not-a-token");

        PluginResult result = call("getUserToken");

        assertEquals(PluginResult.Status.ERROR, result.getStatus());
        // The server's status and text reach the page in the "message" field, in the form
        // "401:access token invalid".
        assertEquals("401:access token invalid", new JSONObject(result.getMessage()).getString("message"));
    }

    @Test
    public void pageGetsTheAccessTokenAndServerThenReportsTheTokenOverdue() throws Exception {
        String accessToken = LoginUserInfo.getInstance().getLoginUserAccessToken(mContext);
        assertEquals(accessToken, new JSONObject(call("getAccessToken").getMessage()).getString("access_token"));
        assertEquals(mServer.getBaseUrl(), new JSONObject(call("getServerInfo").getMessage()).getString("api_url"));

        // A one-element array, so the anonymous receiver can count into a final local.
        final int[] expired = new int[1];
        LocalBroadcastManager.getInstance(mContext).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                expired[0]++;
            }
        }, new IntentFilter(AtworkApplicationLike.ACTION_TOKEN_EXPIRE));
        // onAccessTokenOverdue sends no result to the page; its only effect is the broadcast
        // counted below.
        assertTrue(WebAppScreen.exec(mHost, "UserAuth", "onAccessTokenOverdue", "[]").isEmpty());
        // Exactly one expiry broadcast is received for one overdue call.
        assertEquals(1, expired[0]);
    }
}
