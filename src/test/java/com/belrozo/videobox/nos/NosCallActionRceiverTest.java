/*
 * Checks the incoming-call notification's two actions by sending each action's saved intent
 * straight to the call-action receiver. The first action accepts the pushed call, and the second
 * leaves it ringing. Both remove the call notification.
 */
package com.belrozo.videobox.nos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.belrozo.stub.PTEngine;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.util.NotificationMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NosCallActionRceiverTest {

    /**
     * Reads the call notification's action at the given position and unwraps its pending intent,
     * so the test can deliver it without a real notification tap.
     */
    private static Intent action(ShadowNotificationManager notifications, int index) {
        Notification notification = notifications.getNotification(NotificationMgr.CALL_NOTIFICATION_ID);
        return shadowOf(notification.actions[index].actionIntent).getSavedIntent();
    }

    @Test
    public void callNotificationAcceptsThePushedCallOrGoesAway() {
        Application app = RuntimeEnvironment.getApplication();
        VideoBoxApplication.initialize(app, 0);
        // A signed-in user is set up before calls are pushed.
        PTApp.getInstance().signIn("u-me", "atwork", "lina");
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        PTEngine.Call first = PTEngine.pushIncomingCall("Bob", "812345678");
        new NosCallActionRceiver().onReceive(app, action(notifications, 0));
        // The first action accepts the call and removes the notification.
        assertEquals(PTEngine.CALL_ACCEPTED, first.state);
        assertNull(notifications.getNotification(NotificationMgr.CALL_NOTIFICATION_ID));

        PTEngine.Call second = PTEngine.pushIncomingCall("Carol", "812345679");
        new NosCallActionRceiver().onReceive(app, action(notifications, 1));
        // The second action leaves the call ringing but still removes the notification.
        assertEquals(PTEngine.CALL_RINGING, second.state);
        assertNull(notifications.getNotification(NotificationMgr.CALL_NOTIFICATION_ID));
    }
}
