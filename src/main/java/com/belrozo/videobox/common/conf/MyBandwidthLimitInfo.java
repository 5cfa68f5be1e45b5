package com.belrozo.videobox.common.conf;

import com.belrozo.stub.ConfEngine;

/**
 * This user's bandwidth limit: the video it may not send or receive.
 */
public class MyBandwidthLimitInfo {

    public boolean isDisableSendVideo() {
        return ConfEngine.noSendVideo;
    }

    public boolean isDisableReceiveVideo() {
        return ConfEngine.noReceiveVideo;
    }
}
