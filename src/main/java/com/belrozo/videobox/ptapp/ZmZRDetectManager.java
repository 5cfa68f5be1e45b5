package com.belrozo.videobox.ptapp;

import us.zoom.androidlib.util.ZMLog;

/**
 * Keeps the pairing code of the room system that the ultrasound detection heard last.
 */
public class ZmZRDetectManager {

    private static final String TAG = "ZmZRDetectManager";

    private static ZmZRDetectManager instance;

    private String mPairCode;

    public static synchronized ZmZRDetectManager getInstance() {
        if (instance == null) {
            instance = new ZmZRDetectManager();
        }
        return instance;
    }

    public void onUltraSoundDetectReturnPairCode(String pairCode) {
        ZMLog.i(TAG, "room detected: %s", pairCode);
        mPairCode = pairCode;
    }

    public String getDetectedPairCode() {
        return mPairCode;
    }
}
