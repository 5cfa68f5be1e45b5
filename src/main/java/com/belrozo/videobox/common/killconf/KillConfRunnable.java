/*
 * A Runnable that stops the conference service. init should be called before run to set the
 * callback and whether to notify that the conf process stopped; without it, neither happens.
 */
package com.belrozo.videobox.common.killconf;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.ptapp.PTApp;

import us.zoom.androidlib.util.ZMLog;

/**
 * Stops the conf service, optionally notifies that the conf process stopped,
 * then dispatches the idle message of PTApp.
 */
public final class KillConfRunnable implements Runnable {
    private static final String TAG = "ZMKillConfInPtRunnable";
    private KillCallback callback;
    private boolean notifyOnStop = false;

    public final void init(KillCallback callback, boolean notifyOnStop) {
        this.callback = callback;
        this.notifyOnStop = notifyOnStop;
    }


    @Override
    public final void run() {
        VideoBoxApplication application = VideoBoxApplication.getInstance();
            ZMLog.i(TAG, "KillConfInPtRunnable kill");
            // With no application instance the stop steps are skipped, but the idle dispatch and
            // the callback still run.
            if (application != null) {
                application.stopConfService();
                if (notifyOnStop) {
                    application.notifyConfProcessStopped();
                }
            }
        PTApp.getInstance().dispatchIdleMessage();
        // The callback fires last, after the idle message has been dispatched.
        if (callback != null) {
            callback.onKillConf();
        }
    }
}
