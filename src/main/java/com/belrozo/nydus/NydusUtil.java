package com.belrozo.nydus;

import android.hardware.Camera;

/**
 * The camera engine's view of the device's cameras.
 */
public class NydusUtil {

    /** The first front-facing camera, or -1. */
    public static int getFrontCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return id;
            }
        }
        return -1;
    }

    public static void getCameraInfo(int id, Camera.CameraInfo info) {
        Camera.getCameraInfo(id, info);
    }

    /** The angle the camera's image must be turned by to stand upright. */
    public static int getRealCameraOrientation(int id) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        return info.orientation;
    }

    /** Whether the device delivers this camera's image mirrored; the cameras here deliver it as it is. */
    public static boolean isCameraMirror(int id) {
        return false;
    }

    public static boolean isFrontCamera(String deviceId) {
        try {
            int id = Integer.parseInt(deviceId);
            if (id < 0 || id >= Camera.getNumberOfCameras()) {
                return false;
            }
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(id, info);
            return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }
}
