package com.belrozo.videobox.view;

import android.os.Handler;

/**
 * While the pad is held, repeats the motion in its current direction every 300 ms.
 */
class FeccRepeatTask implements Runnable {

    private int direction;
    private Handler handler;
    private FeccListener listener;

    void setup(int direction, Handler handler, FeccListener listener) {
        this.direction = direction;
        this.handler = handler;
        this.listener = listener;
    }

    void setDirection(int direction) {
        this.direction = direction;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onFeccClick(2, direction);
        }
        handler.postDelayed(this, 300);
    }
}
