package com.belrozo.videobox.confapp;

import com.belrozo.stub.ConfEngine;

/**
 * The meeting's status as this user sees it.
 */
public class CmmConfStatus {

    public boolean isMyself(long nodeId) {
        return nodeId != 0 && nodeId == ConfEngine.myNodeId;
    }
}
