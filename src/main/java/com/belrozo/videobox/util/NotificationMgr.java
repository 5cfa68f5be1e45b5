/*
 * Posts the incoming-call notification under one fixed id, so a later call replaces the shown one
 * and removeCallNotification takes it down; the contact-request notification is cancelled by its
 * own id. Each action button sends the call body in a broadcast to the call action receiver, which
 * tells accept from decline by the intent's action. On Android O and later the high-importance
 * call channel is created before posting, because the notification is built for that channel id.
 */
package com.belrozo.videobox.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.belrozo.videobox.nos.NosCallActionRceiver;

import us.zoom.androidlib.utils.ZmOsUtils;
import us.zoom.videomeetings.R;

/**
 * The SDK's notifications.
 */
public class NotificationMgr {

    /**
     * Public so other code can cancel or replace this same notification; posting again with this
     * id updates it in place.
     */
    public static final int CALL_NOTIFICATION_ID = 11;
    private static final int SUBSCRIBE_REQUEST_NOTIFICATION_ID = 12;
    private static final String CALL_CHANNEL_ID = "sdk_call_notification_channel_id";

    /** The incoming call, with actions that accept it or dismiss the notification. */
    public static void showCallNotification(Context context, String callBody) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (ZmOsUtils.isAtLeastO()) {
            // Creating a channel that already exists only updates its name, so this is done on
            // every call.
            manager.createNotificationChannel(new NotificationChannel(CALL_CHANNEL_ID,
                    context.getString(R.string.zm_call_notification_channel_name), NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CALL_CHANNEL_ID)
                .setSmallIcon(android.R.drawable.sym_call_incoming)
                .setContentTitle(context.getString(R.string.zm_call_notification_title))
                .addAction(0, context.getString(R.string.zm_btn_accept), callAction(context, "nos_call_accept", callBody))
                .addAction(0, context.getString(R.string.zm_btn_decline), callAction(context, "nos_call_cancel", callBody));
        manager.notify(CALL_NOTIFICATION_ID, builder.build());
    }

    private static PendingIntent callAction(Context context, String action, String callBody) {
        Intent intent = new Intent(context, NosCallActionRceiver.class).setAction(action).putExtra("call_body", callBody);
        // The request code is the action's hash, so accept and decline get separate pending
        // intents. FLAG_UPDATE_CURRENT puts the newest call body into a pending intent that
        // already exists for that action, and FLAG_IMMUTABLE stops the receiving side from
        // changing the intent.
        return PendingIntent.getBroadcast(context, action.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** The name of the channel of the SDK's services' notifications. */
    public static String getServiceChannelName(Context context) {
        return context.getString(R.string.zm_service_notification_channel_name_43235);
    }

    public static void removeCallNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels only the notification with this id; other notifications of the app stay.
        manager.cancel(CALL_NOTIFICATION_ID);
    }

    /** The notification of new contact requests, once the user sees them. */
    public static void cancelSubscribeRequestNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(SUBSCRIBE_REQUEST_NOTIFICATION_ID);
    }
}
