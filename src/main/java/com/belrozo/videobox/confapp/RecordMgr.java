package com.belrozo.videobox.confapp;

import com.belrozo.stub.ConfEngine;

/**
 * The meeting's cloud recording, which the host and co-hosts start, pause, resume and stop.
 */
public class RecordMgr {

    public boolean canStartCMR() {
        ConfEngine.User me = ConfEngine.user(ConfEngine.myNodeId);
        return me != null && me.role != ConfEngine.ROLE_ATTENDEE;
    }

    public boolean startCMR() {
        if (!canStartCMR() || ConfEngine.recording) {
            return false;
        }
        if (ConfEngine.recordingDisclaimer) {
            return ConfEngine.ask(ConfEngine.CONF_STATUS_RECORDING_DISCLAIMER, null);
        }
        ConfEngine.recordingPaused = false;
        ConfEngine.setRecording(ConfEngine.myNodeId, true);
        return true;
    }

    public boolean stopRecord() {
        if (!canStartCMR() || !ConfEngine.recording) {
            return false;
        }
        ConfEngine.recordingPaused = false;
        ConfEngine.setRecording(ConfEngine.myNodeId, false);
        return true;
    }

    /** Pauses (true) or resumes (false) the recording in progress. */
    public boolean pauseCMR(boolean pause) {
        if (!canStartCMR() || !ConfEngine.recording || ConfEngine.recordingPaused == pause) {
            return false;
        }
        ConfEngine.recordingPaused = pause;
        ConfUI.getInstance().onConfStatusChanged2(ConfEngine.CONF_STATUS_RECORD, ConfEngine.myNodeId);
        return true;
    }

    public boolean isCMRPaused() {
        return ConfEngine.recordingPaused;
    }

    /** This user's recording is on. */
    public boolean isRecordingInProgress() {
        return ConfEngine.recording && canStartCMR();
    }

    public boolean theMeetingisBeingRecording() {
        return ConfEngine.recording;
    }

    /** This user stays in the meeting that is being recorded. */
    public void agreeContinueRecording() {
        ConfEngine.answer(ConfEngine.CONF_STATUS_RECORDING_REMINDER);
    }

    /** This user won't stay in the meeting that is being recorded, and leaves it. */
    public void disagreeContinueRecording() {
        ConfEngine.answer(ConfEngine.CONF_STATUS_RECORDING_REMINDER);
    }
}
