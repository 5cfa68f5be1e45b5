/*
 * Process-wide singleton that holds the share, video and audio raw-data helpers. It also holds the
 * heap memory-mode flags that the helpers read when they start, and the start, heartbeat and stop
 * calls for raw data in native code. The helpers are created once, in the private constructor, and
 * each one registers its own conference-status listener.
 */
package us.zoom.internal;

public class RTCConference {

    /**
     * All three flags default to false, which the helpers turn into memory mode 0. Set a flag
     * before the matching helper's start for the change to take effect.
     */
    private boolean audioRawDataMemoryModeHeap = false;
    private boolean videoRawDataMemoryModeHeap = false;
    private boolean shareRawDataMemoryModeHeap = false;

    public boolean isAudioRawDataMemoryModeHeap() {
        return audioRawDataMemoryModeHeap;
    }

    public void setAudioRawDataMemoryModeHeap(boolean audioRawDataMemoryModeHeap) {
        this.audioRawDataMemoryModeHeap = audioRawDataMemoryModeHeap;
    }

    public boolean isVideoRawDataMemoryModeHeap() {
        return videoRawDataMemoryModeHeap;
    }

    public void setVideoRawDataMemoryModeHeap(boolean videoRawDataMemoryModeHeap) {
        this.videoRawDataMemoryModeHeap = videoRawDataMemoryModeHeap;
    }

    public boolean isShareRawDataMemoryModeHeap() {
        return shareRawDataMemoryModeHeap;
    }

    public void setShareRawDataMemoryModeHeap(boolean shareRawDataMemoryModeHeap) {
        this.shareRawDataMemoryModeHeap = shareRawDataMemoryModeHeap;
    }

    private static volatile RTCConference mRTCConference;

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once the instance
     * exists. The second null check stops two threads that both passed the first check from each
     * creating an instance.
     */
    public static RTCConference getInstance() {
        if (null == mRTCConference) {
            synchronized (RTCConference.class) {
                if (null == mRTCConference) {
                    mRTCConference = new RTCConference();
                }
            }
        }
        return mRTCConference;
    }

    private RTCShareRawDataHelper shareRawDataHelper;
    private RTCVideoRawDataHelper videoRawDataHelper;
    private RTCAudioRawDataHelper audioRawDataHelper;
    private boolean isStart = false;

    private RTCConference() {
        shareRawDataHelper = new RTCShareRawDataHelper();
        videoRawDataHelper = new RTCVideoRawDataHelper();
        audioRawDataHelper = new RTCAudioRawDataHelper();
    }

    public RTCShareRawDataHelper getShareRawDataHelper() {
        return shareRawDataHelper;
    }

    public RTCVideoRawDataHelper getVideoRawDataHelper() {
        return videoRawDataHelper;
    }

    public RTCAudioRawDataHelper getAudioRawDataHelper() {
        return audioRawDataHelper;
    }

    public void startRawData() {
        isStart = true;
        startRawDataImpl();
    }

    private native void startRawDataImpl();

    public void heartBeatForRawData() {
        heartBeatForRawDataImpl();
    }

    private native void heartBeatForRawDataImpl();

    public void stopRawData() {
        // Native stop is reached only after startRawData. A second stop, or a stop without a
        // start, returns at once.
        if (!isStart) {
            return;
        }
        stopRawDataImpl();
        isStart = false;
    }

    private native void stopRawDataImpl();

}
