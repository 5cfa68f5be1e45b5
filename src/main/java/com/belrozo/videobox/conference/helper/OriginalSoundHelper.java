package com.belrozo.videobox.conference.helper;

import com.belrozo.videobox.confapp.AudioSessionMgr;
import com.belrozo.videobox.confapp.ConfMgr;

/**
 * The microphone's original sound, without noise suppression, where the account offers it.
 */
public class OriginalSoundHelper {

    public static boolean isOriginalSoundSupported() {
        AudioSessionMgr audio = ConfMgr.getInstance().getAudioObj();
        return audio != null && audio.isSupportMicKeepOriInput();
    }

    public static boolean isOriginalSoundEnabled() {
        return isOriginalSoundSupported() && ConfMgr.getInstance().getAudioObj().isMicKeepOriInputEnabled();
    }
}
