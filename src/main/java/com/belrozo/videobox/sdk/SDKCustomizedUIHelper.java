package com.belrozo.videobox.sdk;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;

/**
 * Whether the meeting runs with the app's own (customised) meeting UI.
 */
public class SDKCustomizedUIHelper {

    public static boolean isCustomizedUIMode() {
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        return context != null && context.getSDKConfContext().isEnableCustomizedUIFeature();
    }
}
