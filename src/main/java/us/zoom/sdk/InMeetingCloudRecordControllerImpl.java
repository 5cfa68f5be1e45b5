/*
 * Starts, stops, pauses and resumes cloud recording through the conference's RecordMgr and reports
 * its state. All four actions go through act with a code from 0 to 3, which checks the meeting
 * state and the recording permission before calling. The query methods answer false when there is
 * no record manager.
 */
package us.zoom.sdk;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.RecordMgr;

class InMeetingCloudRecordControllerImpl implements InMeetingCloudRecordController {

    /**
     * Code 0 starts recording, 1 stops it, 2 calls pauseCMR(true) and 3 calls pauseCMR(false). A
     * refused call gives SDKERR_WRONG_USEAGE, as a wrong meeting state does.
     */
    private static MobileRTCSDKError act(int action) {
        if (!MeetingStateGuard.checkMeetingState(true)) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        RecordMgr record = ConfMgr.getInstance().getRecordMgr();
        // canStartCMR gates every action, stop and resume included.
        if (!record.canStartCMR()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        boolean done = action == 0 ? record.startCMR() : action == 1 ? record.stopRecord() : record.pauseCMR(action == 2);
        return done ? MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_WRONG_USEAGE;
    }

    @Override
    public boolean isCloudRecordEnabled() {
        RecordMgr record = ConfMgr.getInstance().getRecordMgr();
        return record != null && record.canStartCMR();
    }

    @Override
    public boolean isRecordingMeetingOnCloud() {
        RecordMgr record = ConfMgr.getInstance().getRecordMgr();
        return record != null && record.isRecordingInProgress();
    }

    @Override
    public boolean isCloudRecordPaused() {
        RecordMgr record = ConfMgr.getInstance().getRecordMgr();
        return record != null && record.isCMRPaused();
    }

    @Override
    public boolean isCloudRecordInProgress() {
        // Paused recording counts as recording but not as in progress.
        return isRecordingMeetingOnCloud() && !isCloudRecordPaused();
    }

    @Override
    public boolean isMeetingBeingRecording() {
        RecordMgr record = ConfMgr.getInstance().getRecordMgr();
        return record != null && record.theMeetingisBeingRecording();
    }

    @Override
    public MobileRTCSDKError startCloudRecord() {
        return act(0);
    }

    @Override
    public MobileRTCSDKError stopCloudRecord() {
        return act(1);
    }

    @Override
    public MobileRTCSDKError pauseCloudRecord() {
        return act(2);
    }

    @Override
    public MobileRTCSDKError resumeCloudRecord() {
        return act(3);
    }
}
