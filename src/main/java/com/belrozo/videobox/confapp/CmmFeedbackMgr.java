package com.belrozo.videobox.confapp;

import com.belrozo.stub.ConfEngine;

/**
 * The feedback the meeting's users give.
 */
public class CmmFeedbackMgr {

    public int getAllFeedbackCount() {
        return ConfEngine.feedback.size();
    }

    /** As host or co-host. */
    public boolean clearAllFeedback() {
        return ConfEngine.clearAllFeedback();
    }
}
