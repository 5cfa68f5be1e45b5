package com.belrozo.videobox.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the SDK's screens from any context: outside an activity, in a new task.
 */
public class ActivityLauncher {

    public static void launch(Context context, Intent intent) {
        startActivity(context, intent);
    }

    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
