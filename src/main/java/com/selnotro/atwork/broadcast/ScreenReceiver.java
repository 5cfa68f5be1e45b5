/*
 * Forwards screen-on, screen-off and user-present (unlock) broadcasts to the single
 * ScreenActionListener given at construction, and ignores any other action. The receiver does not
 * register itself. Whoever creates it must register it for these actions, and Android delivers
 * screen on and off only to receivers registered at runtime.
 */
package com.selnotro.atwork.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnotro.atwork.listener.ScreenActionListener;

/**
 * 屏幕状态广播接收者
 */
@SuppressWarnings("all")
public class ScreenReceiver extends BroadcastReceiver {
    private ScreenActionListener mScreenActionListener;

    /**
     * The listener may be null. Each branch checks for null first, so onReceive then does nothing.
     */
    public ScreenReceiver(ScreenActionListener screenActionListener) {
        mScreenActionListener = screenActionListener;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // getAction can return null. The constant-first equals calls below then simply fail to
        // match instead of throwing.
        String action = intent.getAction();

        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            if(null != mScreenActionListener){
                mScreenActionListener.onScreenOn();
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            //锁屏
            if(null != mScreenActionListener){
                mScreenActionListener.onScreenOff();
            }
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            //解锁
            if(null != mScreenActionListener){
                mScreenActionListener.onScreenUserPresent();
            }
        }
    }
}
