/*
 * Robolectric test of the conference service's foreground state. Started during a stub meeting,
 * the service must post the in-progress notification with id 4, and tapping it must open the
 * conference. Started with no meeting, it must stop itself.
 */
package com.belrozo.videobox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import com.belrozo.stub.ConfEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class ConfServiceTest {

    private static Intent start() {
        return new Intent(RuntimeEnvironment.getApplication(), ConfService.class).putExtra("isStartForegroundService", true);
    }

    @Test
    public void serviceIsInTheForegroundWithTheMeetingNotificationOnlyWhileInAMeeting() {
        VideoBoxApplication.initialize(RuntimeEnvironment.getApplication(), 0);
        ConfEngine.startMeeting("812345670", "Sync", "", "Ann");
        // create() then startCommand(0, 1) run onCreate and onStartCommand with flags 0 and start
        // id 1, as a real start would.
        ConfService service = Robolectric.buildService(ConfService.class, start()).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(4, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(service.getString(R.string.zm_msg_conf_in_progress), shadowOf(notification).getContentText());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(IntegrationActivity.ACTION_OPEN_CONF, open.getAction());
        ConfEngine.endMeeting();

        // A fresh instance started after the meeting has ended takes the idle path.
        ConfService idle = Robolectric.buildService(ConfService.class, start()).create().startCommand(0, 1).get();
        assertTrue(shadowOf(idle).isStoppedBySelf());
    }
}
