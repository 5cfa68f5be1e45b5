package com.belrozo.videobox.view;

/**
 * Hears the far-end camera pad: action 1 starts, 2 repeats, 3 stops a motion; direction 1 down, 2 up, 3 left,
 * 4 right (-1 outside the pad).
 */
public interface FeccListener {
    void onFeccClick(int action, int direction);
}
