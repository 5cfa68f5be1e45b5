package com.belrozo.videobox;

import android.content.Context;
import android.content.Intent;

import us.zoom.androidlib.app.ZMActivity;

/**
 * The SDK's launcher screen.
 */
public class LauncherActivity extends ZMActivity {

    public static void showLauncherActivity(Context context) {
        context.startActivity(new Intent(context, LauncherActivity.class));
    }

    /** Opens the launcher with what another screen was asked (such as a share), to carry on once the SDK is ready. */
    public static void showLauncherActivityWithIntent(Context context, Intent intent) {
        context.startActivity(new Intent(intent).setClass(context, LauncherActivity.class));
    }
}
