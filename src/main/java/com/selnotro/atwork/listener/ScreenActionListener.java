package com.selnotro.atwork.listener;

/**
 * Screen state changes, reported by ScreenReceiver.
 */
public interface ScreenActionListener {

    void onScreenOn();

    void onScreenOff();

    /** The user unlocked the device. */
    void onScreenUserPresent();
}
