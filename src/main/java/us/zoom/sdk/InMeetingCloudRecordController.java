package us.zoom.sdk;

/**
 * Zoom meeting's cloud recording related controls.
 */
public interface InMeetingCloudRecordController {

    /**
     * Check whether the host has enabled cloud recording or not.
     *
     * @return Whether cloud recording is enabled or not.
     */
	public boolean isCloudRecordEnabled();

    /**
     * Check whether current meeting information is recording or not.
     *
     * @return Whether current meeting information is being recording or not.
     */
    public boolean isRecordingMeetingOnCloud();

    /**
     * Check whether cloud recording is paused.
     *
     * @return Whether cloud recording is paused or not. true: pause; false: not pause.
     */
    public boolean isCloudRecordPaused();

    /**
     * Check whether cloud recording is started.
     *
     * @return Whether cloud recording is started or not. true: started; false: not started.
     */
    public boolean isCloudRecordInProgress();
    
    /**
     * Check whether there's an ongoing recording process (either local or cloud recording).
     *
     * @return Whether there's an ongoing recording process.
     */
    public boolean isMeetingBeingRecording();

    /**
     * Start cloud recording.
     * <p><strong>Note:</strong>Before starting cloud recording or local recording, the host needs to check whether the recording operation is in progress or not.</p>
     * <p><strong>Note:</strong>It is necessary to check the conference status before using Boolean isMeetingBeingRecording(), Boolean isRecordingMeetingOnCloud() 
     * and Boolean isCloudRecordInProgress(). 
     * It does not work before joining the meeting or after leaving the meeting.</p>
     * @return Whether this method is called successfully.
     */
    public MobileRTCSDKError startCloudRecord();

    /**
     * End cloud recording.
     *
     * @return Whether this method is called successfully.
     */
    public MobileRTCSDKError stopCloudRecord();

    /**
     * Pause cloud recording.
     * <p>When recording is paused, no resources will be occupied.</p>
     * <p>For example, you need to pause during lunch break and activate recording at the end of the break.</p>
     *
     * @return Whether this method is called successfully.
     */
    public MobileRTCSDKError pauseCloudRecord();

    /**
     * Resume cloud recording.
     *
     * @return Whether this method is called successfully.
     */
    public MobileRTCSDKError resumeCloudRecord();
}
