package com.belrozo.videobox;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.belrozo.stub.ConfEngine;
import com.belrozo.videobox.mainboard.Mainboard;

/**
 * The SDK's application context in the host app, made by {@link #initialize}, which starts the engine.
 */
public class VideoBoxApplication extends ContextWrapper {

    private static VideoBoxApplication instance;

    private VideoBoxApplication(Context base) {
        super(base);
    }

    /** Once for the app's Application; processType: 0 for the app's own process. */
    public static synchronized void initialize(Context context, int processType) {
        Context app = context.getApplicationContext();
        if (instance != null && instance.getBaseContext() == app) {
            return;
        }
        instance = new VideoBoxApplication(app);
        Mainboard.initialize(instance);
    }

    public static VideoBoxApplication getInstance() {
        return instance;
    }

    public static VideoBoxApplication getNonNullInstance() {
        if (instance == null) {
            throw new IllegalStateException("VideoBoxApplication is not initialized");
        }
        return instance;
    }

    public static Context getGlobalContext() {
        return instance;
    }

    public static Context getZoomSDKApplicatonContext() {
        return instance;
    }

    /** Stops the conference service, which ends the meeting it runs. */
    /** The SDK runs inside the app with its phone and messaging, not as a meeting-only SDK. */
    public boolean isSDKMode() {
        return false;
    }

    public void stopConfService() {
        ConfEngine.stopConfService();
        stopService(new Intent(this, ConfService.class));
    }

    /** Runs the task on the main thread, after what runs there now. */
    public void runOnMainThread(Runnable runnable) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(runnable);
    }

    /** Tells the account side that the conference process stopped. */
    public void notifyConfProcessStopped() {
        ConfEngine.confProcessStopped();
    }

    /** Asks the user to let the app run without battery optimization, so calls reach it. */
    public void requestIgnoreBatteryOptimization() {
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.parse("package:" + getPackageName()));
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
