package com.belrozo.videobox.ptapp;

import android.content.Context;

import com.belrozo.stub.PTEngine;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.util.NotificationMgr;

import us.zoom.androidlib.util.ZMLog;

/**
 * The calls pushed to this user: shows each as the call notification, and answers it.
 */
public class IncomingCallManager {

    private static final String TAG = "IncomingCallManager";

    private static IncomingCallManager instance;

    private Context mContext;

    public static synchronized IncomingCallManager getInstance() {
        if (instance == null) {
            instance = new IncomingCallManager();
        }
        return instance;
    }

    public void initialize(Context context) {
        mContext = context.getApplicationContext();
    }

    /** A call pushed to this user, with the body the call notification's actions carry. */
    public void onIncomingCall(String callBody) {
        Context context = mContext != null ? mContext : VideoBoxApplication.getNonNullInstance();
        NotificationMgr.showCallNotification(context, callBody);
    }

    /** Answers the ringing call, with or without audio; the call notification goes. */
    public boolean acceptCall(Context context, boolean audioOn) {
        NotificationMgr.removeCallNotification(context);
        boolean accepted = PTEngine.acceptIncomingCall(audioOn);
        ZMLog.i(TAG, "acceptCall: %b", accepted);
        return accepted;
    }

    /** Declines the ringing call; the call notification goes. */
    public boolean declineCall(Context context) {
        NotificationMgr.removeCallNotification(context);
        return PTEngine.declineIncomingCall();
    }
}
