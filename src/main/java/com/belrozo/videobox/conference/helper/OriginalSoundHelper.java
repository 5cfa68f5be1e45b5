package com.belrozo.videobox.conference.helper;

import com.belrozo.stub.ConfEngine;
import com.belrozo.videobox.confapp.ConfMgr;

/**
 * The microphone's original sound, without noise suppression, where the account offers it.
 */
public class OriginalSoundHelper {

    public static boolean isOriginalSoundSupported() {
        return ConfMgr.getInstance().isConfConnected() && ConfEngine.originalSoundOffered;
    }

    public static boolean isOriginalSoundEnabled() {
        return isOriginalSoundSupported() && ConfEngine.originalSound;
    }
}
