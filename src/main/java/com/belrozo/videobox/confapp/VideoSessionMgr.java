package com.belrozo.videobox.confapp;

import android.hardware.Camera;

import com.belrozo.nydus.NydusUtil;
import com.belrozo.stub.ConfEngine;

/**
 * This user's camera in the meeting: the device in use, its rotation and mirroring.
 */
public class VideoSessionMgr {

    public String getDefaultDevice() {
        return ConfEngine.defaultDevice;
    }

    public boolean setDefaultDevice(String deviceId) {
        ConfEngine.defaultDevice = deviceId;
        return true;
    }

    /** The front camera, else the first one; null without a camera. */
    public String getDefaultCameraToUse() {
        int front = NydusUtil.getFrontCameraId();
        if (front >= 0) {
            return String.valueOf(front);
        }
        return Camera.getNumberOfCameras() > 0 ? "0" : null;
    }

    /** action: one of SSB_MC_VIDEO_ROTATION_ACTION. */
    public boolean rotateDevice(int action, long deviceHandle) {
        ConfEngine.rotation = action;
        return true;
    }

    public void updateRotation(int action) {
        ConfEngine.rotation = action;
    }

    public int getLastRotation() {
        return ConfEngine.rotation;
    }

    public boolean isMirrorEffect() {
        return ConfEngine.mirror;
    }

    public void setMirrorEffect(boolean mirror) {
        ConfEngine.mirror = mirror;
    }

    /** Rotates this user's video for the display's rotation (Surface.ROTATION_*). */
    public boolean rotateMyVideo(String deviceId, int displayRotation) {
        if (deviceId == null) {
            return false;
        }
        ConfEngine.rotation = displayRotation;
        return true;
    }

    /** The user shown as active video (deck), else the loudest other user (speaker); 0 when none. */
    public long getActiveDeckUserID(boolean deck) {
        if (deck) {
            return ConfEngine.pinnedNodeId != 0 ? ConfEngine.pinnedNodeId : ConfEngine.myNodeId;
        }
        for (ConfEngine.User user : ConfEngine.users()) {
            if (user.nodeId != ConfEngine.myNodeId && user.audioOn && !user.silent) {
                return user.nodeId;
            }
        }
        return 0;
    }


    public boolean startMyVideo() {
        ConfEngine.setVideo(ConfEngine.myNodeId, true);
        return true;
    }

    public boolean stopMyVideo() {
        ConfEngine.setVideo(ConfEngine.myNodeId, false);
        return true;
    }

    public boolean setPinnedUser(long nodeId) {
        return ConfEngine.pin(nodeId);
    }

    /** This user's setting: join without the video preview. */
    public boolean neverConfirmVideoPrivacyWhenJoinMeeting() {
        return ConfEngine.neverConfirmVideoPrivacy;
    }

    public void setNeverConfirmVideoPrivacyWhenJoinMeeting(boolean never) {
        ConfEngine.neverConfirmVideoPrivacy = never;
    }

    // ---- the far-end camera

    /** The user whose camera this user controls; 0 when none. */
    public long getCameraControlUserId() {
        return ConfEngine.cameraControlOf;
    }

    /** action 1 starts, 2 goes on with, 3 stops a motion (SSB_MC_FECC_PTZF_MOTION_TYPE) of that user's camera. */
    public boolean handleFECCCmd(int action, long nodeId, int motion) {
        return ConfEngine.controlCamera(nodeId, action, motion);
    }
}
