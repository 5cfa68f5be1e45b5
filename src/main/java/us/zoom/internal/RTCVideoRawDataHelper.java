/*
 * Bridges raw video data between Java callers and native code. It opens and closes receive and
 * send channels and subscribes users. It forwards reference-count and plane-buffer calls on native
 * frame addresses, and keeps the local camera's rotation in step with the device. Rotation follows
 * two inputs: a sensor listener that maps the device angle to a rotation action code, and a
 * device-running event that stores the native handle every rotation call needs. The fields
 * lastHandle, sensorRotation and lastRotation are shared between listener callbacks and public
 * calls, and a conference status event 1 stops both channels and clears the virtual-device flag.
 */
package us.zoom.internal;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import com.belrozo.nydus.NydusUtil;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.SdkConfUIBridge;
import com.belrozo.videobox.confapp.VideoSessionMgr;

import java.nio.ByteBuffer;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.sdk.MobileRTCRawDataError;
import us.zoom.sdk.MobileRTCSDKError;

public class RTCVideoRawDataHelper {
    private static final String TAG = RTCVideoRawDataHelper.class.getSimpleName();

    /**
     * Rotation action codes passed to native code and to the session; getRotationAction maps 0,
     * 90, 180 and 270 degrees to 0, 1, 2 and 3.
     */
    private static final int SSB_MC_VIDEO_ROTATION_ACTION_0    = 0;
    private static final int SSB_MC_VIDEO_ROTATION_ACTION_CLOCK90 = 1;
    private static final int SSB_MC_VIDEO_ROTATION_ACTION_CLOCK180   = 2;
    private static final int SSB_MC_VIDEO_ROTATION_ACTION_ANTI_CLOCK90    = 3;

    private boolean isReceiveChannelStart = false;
    private boolean isSendChannelStart = false;
    private boolean isPreviewStarted = false;
    private Display display;
    /**
     * Native device handle from onDeviceRunning; 0 means none, and rotateCurrentLocalDevice then
     * returns a wrong-usage error without calling native code.
     */
    private long lastHandle = 0;
    /**
     * Rotation action code from the latest recognised sensor angle, or -1 before any reading and
     * after the receive channel stops; at -1 checkRotation uses the display rotation instead.
     */
    private int sensorRotation = -1;
    /**
     * Action last applied to the device, compared with sensorRotation so that repeated identical
     * sensor readings do not rotate again.
     */
    private int lastRotation = -1;
    private boolean isUseVirtualDevice;

    private native int startRawDataRecvChannelImpl(long nativeHandle, int memoryMode);
    private native int startSendChannelImpl();
    private native int stopSendChannelImpl();
    private native int stopRawDataRecvChannelImpl();
    private native int subscribeImpl(int userId, int renderType, long nativeHandle);
    private native int unSubscribeImpl(int userId, long nativeHandle);
    private native boolean canAddRefImpl(long bmpFrameBufferAddr);
    private native int queryByHandleImpl(long nativeHandle);
    private native void addRefImpl(long bmpFrameBufferAddr);
    private native int releaseRefImpl(long bmpFrameBufferAddr);
    private native ByteBuffer getYBufferImpl(int size, long bmpFrameBufferAddr);
    private native ByteBuffer getUBufferImpl(int size, long bmpFrameBufferAddr);;
    private native ByteBuffer getVBufferImpl(int size, long bmpFrameBufferAddr);;
    private native int setExternalVideoSourceImpl(long nativeHandle);
    private native int registerRawDataPreProcessorImpl(long userId, long nativeHandle);
    private native int startPreviewImpl(String deviceID, long nativeHandle);
    private native int stopPreviewImpl(long nativeHandle);
    private native int unRegisterRawDataPreProcessorImpl(long nativeHandle);
    private native int rotateCurrentLocalDeviceImpl(int rotation, long nativeHandle);
    private native void sendRawDataImpl(long nativeHandle, ByteBuffer y, int w, int h, int stride, int fmt);

    private SdkConfUIBridge.ISDKConfUIListener mSDKConfUIListener = new SdkConfUIBridge.SimpleSDKConfUIListener() {

        @Override
        public boolean onConfStatusChanged2(int event, long data) {
            // On status event 1 the session's default camera is restored, both channels are
            // stopped and virtual-device use is cleared.
            if (event == 1) {
                VideoSessionMgr session = ConfMgr.getInstance().getVideoObj();
                if (session != null) {
                    session.setDefaultDevice(session.getDefaultCameraToUse());
                }
                stopReceiveChannel();
                stopSendChannel();
                isUseVirtualDevice = false;
            }
            return true;
        }
    };
    public RTCVideoRawDataHelper() {
        // Field initializers, including the orientation listener and this event listener, run
        // before the constructor body, so both exist when they are registered and enabled here.
        RTCConferenceEventUI.getInstance().addListener(eventUIListener);
        SdkConfUIBridge.getInstance().addListener(mSDKConfUIListener);
        checkDisplayInit();
    }
    RTCConferenceEventUI.SimpleRTCConferenceEventUIListener eventUIListener = new RTCConferenceEventUI.SimpleRTCConferenceEventUIListener() {
        @Override
        public void onDeviceRunning(long lastUsedDevice) {
            // The handle is stored before the early return, so rotation calls still have it; only
            // the rotation step is skipped when the default device name contains the virtual
            // marker.
            lastHandle = lastUsedDevice;
            VideoSessionMgr videoSessionMgr = ConfMgr.getInstance().getVideoObj();
            if (videoSessionMgr != null) {
                String defaultDevice = videoSessionMgr.getDefaultDevice();
                if (defaultDevice != null && defaultDevice.contains("zoom_virtual")) {
                    return;
                }
            }
            // Forced, so the current rotation is re-sent to the newly running device even when it
            // matches lastRotation.
            checkRotation(true);
        }
    };
    private void checkRotation(boolean forceRotation) {
        checkDisplayInit();
        // With no sensor reading yet, the display rotation index times 90 gives degrees, for
        // example index 1 gives 90, which rotateMyDevice turns into an action code.
        if (sensorRotation == -1) {
            int rotationNow = display.getRotation() * 90;
            rotateMyDevice(rotationNow);
            return;
        }
        // Runs only when forced or when the sensor action differs from the last one applied, which
        // keeps the session and native device from being updated on every reading.
        if (forceRotation || lastRotation != sensorRotation) {
            rotateCurrentLocalDevice(sensorRotation);
            VideoSessionMgr session = ConfMgr.getInstance().getVideoObj();
            if (session != null) {
                session.updateRotation(sensorRotation);
            }
            lastRotation = sensorRotation;
        }
    }
    /**
     * Does its work only while display is null; the orientation listener is enabled even when no
     * context was available to fetch the display.
     */
    private void checkDisplayInit() {
        if (display == null) {
            Context ctx = VideoBoxApplication.getInstance();
            if (ctx != null) {
                WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
                display = windowManager.getDefaultDisplay();
            }
            mOrientationListener.enable();
        }
    }

    OrientationEventListener mOrientationListener = new OrientationEventListener(
            VideoBoxApplication.getZoomSDKApplicatonContext(),
            SensorManager.SENSOR_DELAY_NORMAL) {
        @Override
        public void onOrientationChanged(int orienation) {
            VideoSessionMgr videoSessionMgr = ConfMgr.getInstance().getVideoObj();
            if (videoSessionMgr != null) {
                String defaultDevice = videoSessionMgr.getDefaultDevice();
                if (defaultDevice != null && defaultDevice.contains("zoom_virtual")) {
                    return;
                }
            }

            // Angles outside the snap windows give -1, which equals ORIENTATION_UNKNOWN, and are
            // ignored, so readings between windows leave the rotation as it was.
            int realOrient = getOrientation(orienation);
            if (realOrient != ORIENTATION_UNKNOWN) {
                sensorRotation = getRotationAction(realOrient);
                if (lastRotation != sensorRotation) {
                    checkRotation(false);
                }
            }
        }
    };
    /**
     * Snaps a sensor angle to 0, 90, 180 or 270 only when it lies strictly within 10 degrees of
     * it; for example 95 gives 90, while 45 or 100 gives -1.
     */
    private int getOrientation(int sensorOrient) {
        if (sensorOrient >350 || sensorOrient< 10)
            return 0;
        if (sensorOrient >80 && sensorOrient< 100)
            return 90;
        if (sensorOrient >170 && sensorOrient< 190)
            return 180;
        if (sensorOrient >260 && sensorOrient< 280)
            return 270;

        return -1;//unknown
    }

    /**
     * Prefers the session's default device, falling back to its default camera when that is empty;
     * with no session it returns the front camera id as a string, or null if the id is negative.
     */
    private String getDefaultDevice() {
        VideoSessionMgr session = ConfMgr.getInstance().getVideoObj();
        if (session != null) {
            String defaultDevice = session.getDefaultDevice();
            if (ZmStringUtils.isEmptyOrNull(defaultDevice))
                defaultDevice = session.getDefaultCameraToUse();

            return defaultDevice;
        }

        int id = NydusUtil.getFrontCameraId();

        if (id >= 0)
            return String.valueOf(id);

        return null;
    }
    /**
     * Non-numeric, negative or null device ids give 0. Otherwise the camera's sensor orientation
     * is combined with the display angle rounded to a multiple of 90, subtracting or adding by
     * facing and mirroring; e.g. orientation 270, front-facing, not mirrored, display 90: degrees
     * = (135/90)*90 = 90, rotation = (270 - 90 + 360) % 360 = 180.
     */
    private int getRotation(String defaultDevice, int displayRotation) {
        if (defaultDevice ==null) {
            return 0;
        }
        int id = -1;
        try {
            id = Integer.parseInt(defaultDevice);
        }catch (NumberFormatException ex){

        }
        if (id < 0) {
            return 0;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        NydusUtil.getCameraInfo(id, info);
        int rotation = NydusUtil.getRealCameraOrientation(id);
        int degrees = ((displayRotation + 45) / 90) * 90;

        if (NydusUtil.isCameraMirror(id)) {
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                // Adding 360 before the modulo keeps the result non-negative when degrees exceeds
                // the camera orientation.
                rotation = (rotation - degrees + 360) % 360;
            } else {  // front-facing
                rotation = (rotation + degrees) % 360;
            }
        } else {
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                rotation = (rotation - degrees + 360) % 360;
            } else {  // back-facing
                rotation = (rotation + degrees) % 360;
            }
        }

        return rotation;
    }

    /**
     * Any rotation other than exactly 0, 90, 180 or 270 falls through the switch and yields action
     * 0.
     */
    private int getRotationAction(int displayOrient) {
        int action = 0;
        int rotation = getRotation(getDefaultDevice(), displayOrient);

        switch (rotation) {
            case 0:
                action = SSB_MC_VIDEO_ROTATION_ACTION_0;
                break;
            case 90:
                action = SSB_MC_VIDEO_ROTATION_ACTION_CLOCK90;
                break;
            case 180:
                action = SSB_MC_VIDEO_ROTATION_ACTION_CLOCK180;
                break;
            case 270:
                action = SSB_MC_VIDEO_ROTATION_ACTION_ANTI_CLOCK90;
                break;
        }
        return action;
    }

    /**
     * Used when no sensor reading exists: the session is told the action with a second argument of
     * 0, then the same action goes to the native device.
     */
    private int rotateMyDevice(int displayRotation) {
        int action = getRotationAction(displayRotation);

        ZMLog.i(TAG, "rotateCurrentLocalDevice: displayRotation=%d action=%d",
                displayRotation, action);

        VideoSessionMgr session = ConfMgr.getInstance().getVideoObj();
        if (session != null) {
            session.rotateDevice(action, 0);
        }

        return rotateCurrentLocalDevice(action);
    }

    /**
     * lastRotation is recorded even when the native call reports failure.
     */
    public int rotateCurrentLocalDevice(int action) {
        if (lastHandle == 0) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE.ordinal();
        }

        int ret = rotateCurrentLocalDeviceImpl(action, lastHandle);

        ZMLog.i(TAG, "rotateCurrentLocalDevice: ret=%d action=%d", ret, action);

        lastRotation = action;
        return ret;
    }

    public int startReceiveChannel() {
        if (isReceiveChannelStart)
            return MobileRTCRawDataError.MobileRTCRawData_Success.ordinal();
        
        // Clearing the handle makes rotation requests fail until onDeviceRunning supplies the new
        // device's handle.
        lastHandle = 0;
        int memoryMode = 0;
        // Memory mode 1 is passed in heap mode, 0 otherwise.
        if (RTCConference.getInstance().isVideoRawDataMemoryModeHeap()) {
            memoryMode = 1;
        }
        int ret = startRawDataRecvChannelImpl(RTCConferenceEventUI.getInstance().getNativeHandle(), memoryMode);
        ZMLog.i(TAG, "start: ret=%d", ret);

        VideoSessionMgr session = ConfMgr.getInstance().getVideoObj();
        if (session != null) {
            // Seeds lastRotation from the session so the first sensor reading rotates only on a
            // change.
            lastRotation = session.getLastRotation();
        }
        // The listener is enabled whatever the native result, but the started flag is set only on
        // success, so a failed start is retried by the next call or by subscribe.
        mOrientationListener.enable();

        if (ret == MobileRTCRawDataError.MobileRTCRawData_Success.ordinal())
            isReceiveChannelStart = true;
        return ret;
    }

    /**
     * Starts the receive channel on demand and ignores its result; a successful subscription for
     * user 0 marks the preview as started.
     */
    public int subscribe(int userId, int renderType, long handle) {
        if (!isReceiveChannelStart) {
            startReceiveChannel();
        }

        int ret = subscribeImpl(userId, renderType, handle);

        ZMLog.i(TAG, "subscribe: userId=%d,ret=%d", userId, ret);
        if (userId == 0 && ret == 0) {
            isPreviewStarted = true;
        }

        return ret;
    }

    public int unSubscribe(int userId, long handle) {

        ZMLog.i(TAG, "unSubscribe: userId=%d", userId);
        return unSubscribeImpl(userId, handle);
    }

    public int stopReceiveChannel() {
        // State is reset before the native stop, so it is cleared even if that call fails;
        // sensorRotation -1 makes the next rotation check use the display again.
        isReceiveChannelStart = false;
        isPreviewStarted = false;
        lastHandle = 0;
        mOrientationListener.disable();
        sensorRotation = -1;
        int ret = stopRawDataRecvChannelImpl();
        ZMLog.i(TAG, "stop ret=" + ret);
        return ret;
    }

    public int startSendChannel() {
        int ret = startSendChannelImpl();
        // The send flag changes only when the native call returns 0, both here and in
        // stopSendChannel.
        if (ret == 0) {
            isSendChannelStart = true;
        }
        return ret;
    }

    public int stopSendChannel() {
        int ret = stopSendChannelImpl();
        if (ret == 0) {
            isSendChannelStart = false;
        }
        return ret;
    }

    /**
     * -1 is treated as no frame buffer across these wrappers: canAddRef gives false, addRef does
     * nothing, releaseRef returns 0 and the buffer getters return null, without reaching native
     * code.
     */
    public boolean canAddRef(long inParam) {
        if (inParam == -1)
            return false;
        return canAddRefImpl(inParam);
    }

    public void addRef(long inParam) {
        if (inParam == -1)
            return;
        addRefImpl(inParam);
    }

    public int releaseRef(long inParam) {
        if (inParam == -1) {
            return 0;
        }
        return releaseRefImpl(inParam);
    }

    public int queryByHandle(long inParam) {
        return queryByHandleImpl(inParam);
    }

    public int setExternalVideoSource(long virtualVideoInstance) {
        // 0 and -1 both mean no external source; a real one starts the send channel first if
        // needed, and the native call runs in every case.
        isUseVirtualDevice = (virtualVideoInstance != 0 && virtualVideoInstance != -1);
        if (isUseVirtualDevice && !isSendChannelStart) {
            startSendChannel();
        }
        return setExternalVideoSourceImpl(virtualVideoInstance);
    }

    public boolean isUseVirtualDevice() {
        return isUseVirtualDevice;
    }

    public int registerRawDataPreProcessor(long videoRawDataInstance) {
        // The send channel is started lazily here as well, with its result ignored.
        if (!isSendChannelStart) {
            startSendChannel();
        }
        return registerRawDataPreProcessorImpl(videoRawDataInstance, RTCConferenceEventUI.getInstance().getNativeHandle());
    }

    public int unRegisterRawDataPreProcessor(long videoRawDataInstance) {
        return unRegisterRawDataPreProcessorImpl(videoRawDataInstance);
    }

    public void sendRawData(long videoRawDataInstance, ByteBuffer y, int w, int h, int stride, int fmt) {
        // -1 means no instance, so the frame is dropped.
        if (videoRawDataInstance == -1) {
            return;
        }
        sendRawDataImpl(videoRawDataInstance, y, w, h, stride, fmt);
    }

    public ByteBuffer getYBuffer(int size, long inParam) {
        if (inParam == -1) {
            return null;
        }
        return getYBufferImpl(size, inParam);
    }

    public ByteBuffer getUBuffer(int size, long inParam) {
        if (inParam == -1) {
            return null;
        }
        return getUBufferImpl(size, inParam);
    }

    public ByteBuffer getVBuffer(int size, long inParam) {
        if (inParam == -1) {
            return null;
        }
        return getVBufferImpl(size, inParam);
    }
}
