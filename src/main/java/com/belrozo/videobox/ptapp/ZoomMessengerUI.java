package com.belrozo.videobox.ptapp;

import us.zoom.androidlib.util.IListener;

/**
 * The messaging engine's events.
 */
public class ZoomMessengerUI {

    public interface IZoomMessengerUIListener extends IListener {
    }
}
