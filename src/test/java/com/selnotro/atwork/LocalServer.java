package com.selnotro.atwork;

import android.content.Context;

import com.belrozo.stub.PTEngine;
import com.selnotro.atwork.infrastructure.shared.BeeWorksTestApiData;
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo;
import com.selnotro.atwork.infrastructure.support.AtworkConfig;
import com.selnotro.atwork.stub.AppServerStub;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in app server on this machine, points the app's environment setting at it and puts a logged-in
 * user into the app's login store, as a user who logged in before would have it.
 */
public final class LocalServer {

    public static final String DOMAIN_ID = "atwork";
    public static final String USER_ID = "u-me";
    /** The meeting SDK's app, as the meeting servers have it registered. */
    public static final String MEETING_APP_KEY = "atwork-meetings";
    public static final String MEETING_APP_SECRET = "local-meeting-secret";

    private LocalServer() {
    }

    public static AppServerStub startLoggedIn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppServerStub server = AppServerStub.start();
        // birthday and join date half a year from today, outside every card's window
        Calendar halfAYearAway = Calendar.getInstance();
        halfAYearAway.add(Calendar.MONTH, -6);
        server.addUser(USER_ID, DOMAIN_ID, "lina", "Li Na", "female", halfAYearAway.getTimeInMillis(), halfAYearAway.getTimeInMillis());
        BeeWorksTestApiData.getInstance().setBeeWorksTestApiData(context, "local",
                "{\"config\":{\"apiUrl\":\"" + server.getBaseUrl() + "\",\"domainId\":\"" + DOMAIN_ID
                        + "\",\"zoom\":{\"appKey\":\"" + MEETING_APP_KEY + "\",\"appSecret\":\"" + MEETING_APP_SECRET + "\"}}}");
        PTEngine.registerSdkApp(MEETING_APP_KEY, MEETING_APP_SECRET);
        BeeWorksTestApiData.getInstance().setCurrentTestApiDataKey(context, "local");
        AtworkConfig.init(context);
        LoginUserInfo.getInstance().setLoginUser(context, USER_ID, DOMAIN_ID, "lina", server.issueAccessToken(USER_ID));
        return server;
    }

    /** Waits for the next day when this one ends within a minute, so that a test's "today" stays one day. */
    public static void awayFromMidnight() throws InterruptedException {
        Calendar midnight = Calendar.getInstance();
        midnight.add(Calendar.DAY_OF_MONTH, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long left = midnight.getTimeInMillis() - System.currentTimeMillis();
        if (left < 60_000) {
            Thread.sleep(left + 1000);
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }
}
