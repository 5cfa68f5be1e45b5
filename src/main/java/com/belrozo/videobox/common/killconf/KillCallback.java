package com.belrozo.videobox.common.killconf;

/**
 * A callback for kill.
 */
public interface KillCallback {
    /**
     * Implementations are passed in through KillConfRunnable.init.
     */
    void onKillConf();
}
