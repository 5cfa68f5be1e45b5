package com.belrozo.videobox.mainboard;

import android.content.Context;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ConfUI;
import com.belrozo.videobox.confapp.SDKMeetingEventSinkUI;
import com.belrozo.videobox.confapp.SdkConfUIBridge;
import com.belrozo.videobox.confapp.qa.ZoomQAUI;
import com.belrozo.videobox.ptapp.SdkConfInjectorMgr;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.internal.RTCVideoSourceHelper;

/**
 * The SDK's engine in this process: loads its native libraries and joins its event classes, and knows whether the
 * engine has created the SDK's conference app (a meeting is running).
 */
public class Mainboard {

    private static final String TAG = "Mainboard";

    private static Mainboard mainboard;

    private boolean mSDKConfAppCreated;

    private Mainboard() {
    }

    public static synchronized Mainboard getMainboard() {
        return mainboard;
    }

    /** Starts the engine once. */
    public static synchronized void initialize(Context context) {
        if (mainboard != null) {
            return;
        }
        System.loadLibrary("videobox");
        us.zoom.util.AndroidContext.initFromContext(context);
        us.zoom.cptshare.AndroidContext.initFromContext(context);
        ConfUI.getInstance().addListener(SdkConfUIBridge.getInstance());
        ZoomQAUI.getInstance().addListener(SdkConfUIBridge.getInstance());
        SdkConfInjectorMgr.getInstance().initialize();
        final Mainboard board = new Mainboard();
        ConfUI.getInstance().addListener(new ConfUI.SimpleConfUIListener() {
            @Override
            public boolean onConfStatusChanged2(int status, long data) {
                if (status == 1) {
                    board.mSDKConfAppCreated = false;
                }
                return true;
            }
        });
        mainboard = board;
        ZMLog.i(TAG, "initialized");
    }

    public boolean isInitialized() {
        return true;
    }

    public boolean isSDKConfAppCreated() {
        return mSDKConfAppCreated;
    }

    /** Called by the engine once it has created the conference app of a meeting. */
    private void onSDKConfAppCreated() {
        mSDKConfAppCreated = true;
        SdkConfUIBridge.getInstance().resetMeetignData();
        ConfMgr.getInstance().getConfContext().getSDKConfContext().setSDKMeetingEventSink(SDKMeetingEventSinkUI.getInstance());
        RTCVideoSourceHelper.getInstance().onConfAppCreated();
    }
}
