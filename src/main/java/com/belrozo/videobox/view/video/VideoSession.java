package com.belrozo.videobox.view.video;

import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.ConfMgr;

/**
 * The meeting screen's video scene.
 */
public class VideoSession {

    /** The host doesn't let hands be raised. */
    public boolean isRaiseHandBlocked() {
        CmmConfStatus status = ConfMgr.getInstance().getConfStatusObj();
        return status == null || !status.isAllowRaiseHand();
    }
}
