/*
 * Posts a PBX message notification on a high-importance channel, which is created first on Android
 * O and later so the post never targets a missing channel.
 */
package com.belrozo.videobox.sip.server;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

import com.belrozo.videobox.view.sip.sms.PbxSmsActivity;

import us.zoom.androidlib.utils.ZmOsUtils;
import us.zoom.videomeetings.R;

/**
 * The phone's notifications.
 */
public class SipNotificationHelper {

    private static final String MESSAGE_CHANNEL_ID = "sip_message_notification_channel_id";

    /** A new PBX message: titled with the session's name, one notification per session, which opens the session. */
    public static void showMessageNotification(Context context, String sessionId, String text, Bitmap avatar) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (ZmOsUtils.isAtLeastO()) {
            // Creating a channel that already exists does not make a second one, so this may run
            // before every post.
            manager.createNotificationChannel(new NotificationChannel(MESSAGE_CHANNEL_ID,
                    context.getString(R.string.zm_sip_sms_notification_channel_name), NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, MESSAGE_CHANNEL_ID)
                .setSmallIcon(android.R.drawable.sym_action_chat)
                .setContentTitle(SipMessageManager.getSessionDisplayName(sessionId, false))
                .setContentText(text)
                .setLargeIcon(avatar)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, sessionId.hashCode(),
                        new Intent(context, PbxSmsActivity.class).putExtra(PbxSmsActivity.EXTRA_SESSION_ID, sessionId),
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        // Using tag sessionId with id 0 makes a later message from the same session replace the
        // earlier notification instead of adding one; the request code sessionId.hashCode() with
        // FLAG_UPDATE_CURRENT gives each session its own request code and refreshes its extra.
        manager.notify(sessionId, 0, builder.build());
    }
}
