package com.belrozo.videobox.common.conf;

/**
 * This user's bandwidth limit: the video it may not send or receive.
 */
public class MyBandwidthLimitInfo {

    private final boolean disableSendVideo, disableReceiveVideo;

    public MyBandwidthLimitInfo(boolean disableSendVideo, boolean disableReceiveVideo) {
        this.disableSendVideo = disableSendVideo;
        this.disableReceiveVideo = disableReceiveVideo;
    }

    public boolean isDisableSendVideo() {
        return disableSendVideo;
    }

    public boolean isDisableReceiveVideo() {
        return disableReceiveVideo;
    }
}
