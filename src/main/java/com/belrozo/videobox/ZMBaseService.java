/*
 * Promotes the service to the foreground on Android O and later when it is started with the
 * boolean extra "isStartForegroundService" set to true. If a notification with id 4 is already
 * active, the service rebuilds that meeting notification and attaches to it; otherwise it posts an
 * empty notification with id 9 on the default service channel. Both onCreate and onStartCommand
 * route through handleStartIntent, and the foregroundEnabled flag gates both.
 */
package com.belrozo.videobox;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;

import com.belrozo.videobox.util.NotificationMgr;
import com.belrozo.videobox.util.PreferenceUtil;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmOsUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.videomeetings.R;

public abstract class ZMBaseService extends Service {
    /**
     * A subclass can clear this before onCreate runs, which skips the start-intent handling
     * entirely in both lifecycle callbacks.
     */
    protected boolean foregroundEnabled = true;

    @Override
    public void onCreate() {
        super.onCreate();
        if (this.foregroundEnabled) {
            // With a null intent the foreground request can never be true, so this call posts
            // nothing; only onStartCommand, with a real intent, can promote the service.
            handleStartIntent(null);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (this.foregroundEnabled) {
            handleStartIntent(intent);
        }
        return 2;
    }

    private void handleStartIntent(Intent intent) {
        if (ZmOsUtils.isAtLeastO()) {
            boolean startForegroundRequested = false;
            // A missing extra reads as false, so ordinary starts never trigger foreground
            // promotion.
            if (intent != null && intent.getBooleanExtra("isStartForegroundService", false)) {
                startForegroundRequested = true;
            }
            if (intent != null) {
                ZMLog.d(getClass().getName(), "isStartForegroundService=" + intent.getBooleanExtra("isStartForegroundService", false));
            }
            if (startForegroundRequested) {
                // Reuse the meeting notification if it is already shown, otherwise post a placeholder one
                if (isConfNotificationActive()) {
                    startConfNotification();
                } else {
                    startDefaultForeground();
                }
            }
        }
    }

    /**
     * Builds the meeting notification under id 4, the same id isConfNotificationActive searches
     * for. It is final, so subclasses can call it but not replace it.
     */
    protected final void startConfNotification() {
        Intent intent = new Intent(this, IntegrationActivity.class);
        intent.setAction(IntegrationActivity.ACTION_OPEN_CONF);
        // 268435456 is PendingIntent.FLAG_CANCEL_CURRENT, so any earlier PendingIntent for this
        // intent is cancelled first; Android 12 and later also need its mutability.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 268435456 | PendingIntent.FLAG_IMMUTABLE);
        String title = getString(R.string.zm_app_name);
        String contentText = getString(R.string.zm_msg_conf_in_progress);
        int smallIcon = R.drawable.zm_conf_notification;
        if (ZmOsUtils.isAtLeastL()) {
            smallIcon = R.drawable.zm_conf_notification_5_0;
        }
        int color = getResources().getColor(R.color.zm_notification_icon_bg);
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.zm_launcher);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
        if (ZmOsUtils.isAtLeastO()) {
            // An empty or missing stored id falls back to the default service channel id, which is
            // also the one startDefaultForeground uses.
            String channelId = PreferenceUtil.readStringValue("sdk_conf_notification_channel_id", "");
            if (ZmStringUtils.isEmptyOrNull(channelId)) {
                channelId = "zoom_service_notification_channel_id";
            }
            // On O and later, the channel-less builder created above is discarded and replaced by
            // one bound to the channel.
            builder = createBuilderWithChannel(channelId);
            builder.setChannelId(channelId);
        }
        builder.setWhen(0).setSmallIcon(smallIcon).setColor(color).setContentTitle(title).setContentText(contentText).setOnlyAlertOnce(true).setContentIntent(contentIntent);
        // The bitmap is decoded in every case, but it is attached only on API 21+ when the boolean
        // resource is true.
        if (ZmOsUtils.isAtLeastL() && getResources().getBoolean(R.bool.zm_config_show_large_icon_in_notification_on_api21_above)) {
            builder.setLargeIcon(largeIcon);
        }
        // Reusing id 4 replaces any existing meeting notification rather than adding a second one.
        startForeground(4, builder.build());
    }

    /**
     * A channel that already exists is passed back to createNotificationChannel unchanged. Only a
     * missing channel is created fresh, with the localized name and badges turned off.
     */
    private NotificationCompat.Builder createBuilderWithChannel(String channelId) {
        NotificationCompat.Builder builder;
        if (ZmOsUtils.isAtLeastO()) {
            NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);
            if (notificationChannel == null) {
                notificationChannel = new NotificationChannel(channelId, getResources().getString(R.string.zm_service_notification_channel_name_43235), 2);
                if (notificationChannel.canShowBadge()) {
                    notificationChannel.setShowBadge(false);
                }
            }
            notificationManager.createNotificationChannel(notificationChannel);
            builder = new NotificationCompat.Builder(this, channelId);
        } else {
            builder = new NotificationCompat.Builder(this);
        }
        return builder;
    }

    /**
     * Called only from the O-and-later branch, where the two-argument Notification.Builder
     * constructor is available. The empty notification exists so that startForeground has
     * something to show.
     */
    private void startDefaultForeground() {
        NotificationChannel notificationChannel = new NotificationChannel("zoom_service_notification_channel_id", NotificationMgr.getServiceChannelName(getApplicationContext()), 2);
        if (notificationChannel.canShowBadge()) {
            notificationChannel.setShowBadge(false);
        }
        ((NotificationManager) getSystemService("notification")).createNotificationChannel(notificationChannel);
        startForeground(9, new Notification.Builder(getApplicationContext(), "zoom_service_notification_channel_id").build());
    }

    private boolean isConfNotificationActive() {
        // getActiveNotifications needs API 23, so on older versions this always reports false. Any
        // exception during the lookup is also treated as false.
        if (ZmOsUtils.isAtLeastM()) {
            try {
                NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService("notification");
                if (notificationManager != null) {
                    for (StatusBarNotification statusBarNotification : notificationManager.getActiveNotifications()) {
                        // Only the id is compared, so any active notification of this app with id
                        // 4 counts, regardless of tag or channel.
                        if (statusBarNotification.getId() == 4) {
                            return true;
                        }
                    }
                }
            } catch (Exception unused) {
            }
        }
        return false;
    }
}
