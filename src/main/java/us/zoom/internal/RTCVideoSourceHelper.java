/*
 * Installs either a frame pre-processor or an external video source into the conference's raw-data
 * helper, and stores the caller's choice until the conference app exists. The public setters store
 * the delegate while the conference app is absent, and onConfAppCreated applies it later; when
 * both were stored, only the pre-processor is applied. Both apply paths share lastTime, so a
 * second apply within 1000 ms of the last one is rejected, and installing a pre-processor first
 * clears the external source. Native events reach callers through RTCVideoRawDataDelegate
 * wrappers. A status listener registered in the constructor tears everything down on message types
 * 0 and 1.
 */
package us.zoom.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.belrozo.nydus.NydusUtil;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.SdkConfUIBridge;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.mainboard.Mainboard;
import com.belrozo.videobox.sdk.SDKVideoSourceObserver;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.sdk.MobileRTCSDKError;
import us.zoom.sdk.ZoomSDKPreProcessRawData;
import us.zoom.sdk.ZoomSDKPreProcessor;
import us.zoom.sdk.ZoomSDKVideoCapability;
import us.zoom.sdk.ZoomSDKVideoSource;

public class RTCVideoSourceHelper {
    private static final String TAG = "RTCVideoSourceHelper";
    private ZoomSDKPreProcessor sdkPreProcessorDelegate;
    private ZoomSDKVideoSource sdkVideoSourceDelegate;

    private RTCVideoRawDataDelegate processorDelegate;
    private RTCVideoRawDataCB videoRawDataCB;

    /**
     * Shared by both apply paths. It is set after every attempt that passes the early checks,
     * whether or not it succeeds; 0 disables the throttle.
     */
    private long lastTime = 0L;//记录上一次设置的时间
    private final int MAX_DURATION = 1000;//毫秒
    private Handler handler = null;

    private SdkConfUIBridge.ISDKConfUIListener mSDKConfUIListener = new SdkConfUIBridge.SimpleSDKConfUIListener() {
        @Override
        public boolean onConfStatusChanged2(int msgType, long value) {
            boolean handled = true;
            switch (msgType) {
            case 0:
            case 1:
                // Reset before each teardown call so neither is rejected by the 1000 ms window
                // that the previous call just restarted.
                lastTime = 0L;
                setExternalVideoSource(null);
                lastTime = 0L;
                setInternalVideoPreProcessor(null);
                // Cleared so onConfAppCreated cannot re-apply a delegate stored before this status
                // change.
                sdkPreProcessorDelegate = null;
                sdkVideoSourceDelegate = null;
                videoRawDataCB = null;
                break;
            default:
                break;
            }
            // Reports the message as handled for every type, including those it ignores.
            return handled;
        }
    };

    private static volatile RTCVideoSourceHelper instance = null;

    /**
     * Double-checked locking on a volatile field, so at most one instance and one listener
     * registration exist.
     */
    public static RTCVideoSourceHelper getInstance() {
        if (instance == null) {
            synchronized (RTCVideoSourceHelper.class) {
                if (instance == null) {
                    instance = new RTCVideoSourceHelper();
                }
            }
        }
        return instance;
    }

    private RTCVideoSourceHelper() {
        // The main-looper handler runs releaseOldCB's delayed cleanup.
        handler = new Handler(Looper.getMainLooper());
        SdkConfUIBridge.getInstance().addListener(mSDKConfUIListener);
    }

    public MobileRTCSDKError setVideoPreProcessor(ZoomSDKPreProcessor sdkPreProcessorDelegate) {

        // The deferred branch returns success without registering anything; the real result only
        // shows in onConfAppCreated's log.
        if (Mainboard.getMainboard().isSDKConfAppCreated()) {
            return setInternalVideoPreProcessor(sdkPreProcessorDelegate);
        } else { //无法在sdkconfapp创建前设置
            this.sdkPreProcessorDelegate = sdkPreProcessorDelegate;
            return MobileRTCSDKError.SDKERR_SUCCESS;
        }
    }

    public MobileRTCSDKError setVideoSource(ZoomSDKVideoSource videoSourceDelegate) {

        if (Mainboard.getMainboard().isSDKConfAppCreated()) {
            return setExternalVideoSource(videoSourceDelegate);
        } else { //无法在sdkconfapp创建前设置
            this.sdkVideoSourceDelegate = videoSourceDelegate;
            return MobileRTCSDKError.SDKERR_SUCCESS;
        }
    }

    /**
     * Applies whatever the setters stored while the conference app was absent.
     */
    public void onConfAppCreated() {
        if (sdkPreProcessorDelegate != null) { //设置PreProcessor
            ZoomSDKPreProcessor deferred = sdkPreProcessorDelegate;
            // The field is cleared first because setInternalVideoPreProcessor rejects an argument
            // identical to the stored field with SDKERR_INVALID_PARAMETER.
            sdkPreProcessorDelegate = null;
            MobileRTCSDKError result = setInternalVideoPreProcessor(deferred);

            ZMLog.d(TAG, "useInternalVideoPreProcessor:" + result);
        } else if (sdkVideoSourceDelegate != null) { //设置外部数据源
            // The stored source is left in place; setExternalVideoSource compares against
            // videoRawDataCB, not this field.
            MobileRTCSDKError result = setExternalVideoSource(sdkVideoSourceDelegate);
            ZMLog.d(TAG, "useExternalVideoSource:" + result);
        }
    }

    public MobileRTCSDKError setInternalVideoPreProcessor(ZoomSDKPreProcessor sdkPreProcessorDelegate) {
        // Example: lastTime 10000 and now 10400 give 400 < 1000, so SDKERR_WRONG_USEAGE; from
        // 11000 the call proceeds.
        if (System.currentTimeMillis() - lastTime < MAX_DURATION) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;//操作过于频繁
        }

        RTCConference conference = RTCConference.getInstance();
        if (conference == null) {
            return MobileRTCSDKError.SDKERR_UNINITIALIZE;
        }

        // Its result is ignored; with no external callback installed it just returns
        // SDKERR_WRONG_USEAGE.
        setExternalVideoSource(null);//重置上一次设置的外部数据源

        int result;

        // Created once and reused, so unregistering passes the same handle that registering did.
        if (processorDelegate == null) {
            processorDelegate = new RTCVideoRawDataDelegate(processorListener);
        }

        // Passing the instance already set, or null when none is set, is rejected here.
        if (this.sdkPreProcessorDelegate == sdkPreProcessorDelegate) {
            return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        }

        // Stored before registering so processorListener can forward frames as soon as
        // registration succeeds.
        this.sdkPreProcessorDelegate = sdkPreProcessorDelegate;

        if (sdkPreProcessorDelegate == null) {
            result = conference.getVideoRawDataHelper().unRegisterRawDataPreProcessor(processorDelegate.getRecevHandle());
        } else {
            result = conference.getVideoRawDataHelper().registerRawDataPreProcessor(processorDelegate.getRecevHandle());
        }
        lastTime = System.currentTimeMillis();
        if (result != 0) { //设置失败后,重置sdkPreProcessorDelegate
            this.sdkPreProcessorDelegate = null;
        }
        ZMLog.d(TAG, "setInternalVideoPreProcessor:" + result);
        return mappingRawDataError(result);
    }

    /**
     * Releases the sender at once. After 100 ms on the main thread, it frees the delegate only if
     * queryByHandle returns 0 for its handle; otherwise the old callback stays as it is and the
     * check is not repeated.
     */
    private void releaseOldCB() {
        // Captured locally because videoRawDataCB is replaced or nulled right after this method
        // returns.
        final RTCVideoRawDataCB releaseCB = videoRawDataCB;
        if (releaseCB != null) {
            if (releaseCB.sender != null) {
                releaseCB.sender.release();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int result = RTCConference.getInstance().getVideoRawDataHelper().queryByHandle(releaseCB.delegate.getRecevHandle());
                    if (result == 0) {
                        if (releaseCB.delegate != null) {
                            releaseCB.delegate.release();
                        }
                        releaseCB.sender = null;
                        releaseCB.videoSource = null;
                        releaseCB.delegate = null;
                    }
                }
            }, 100L);
        }
    }

    public MobileRTCSDKError setExternalVideoSource(ZoomSDKVideoSource videoSource) {
        RTCConference conference = RTCConference.getInstance();
        if (conference == null) {
            return MobileRTCSDKError.SDKERR_UNINITIALIZE;
        }

        if (System.currentTimeMillis() - lastTime < MAX_DURATION) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;//操作过于频繁
        }

        if (videoRawDataCB != null && videoRawDataCB == videoSource) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        // Clearing when nothing is installed is rejected.
        if (videoSource == null && videoRawDataCB == null) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        // Installing the source that is already wrapped is rejected.
        if (videoSource != null && videoRawDataCB != null && videoSource == videoRawDataCB.videoSource) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        //清空XSDK里的旧delegate
        if (videoRawDataCB != null) {
            // The old callback is released before the new one is registered, and the field is
            // nulled so the failure path below cannot release it twice.
            releaseOldCB();
            videoRawDataCB = null;
        }

        int result;

        if (videoSource == null) {
            // Handle 0 tells the raw-data helper to drop the external source.
            result = conference.getVideoRawDataHelper().setExternalVideoSource(0L);
        } else {
            // Chain: caller's source is wrapped by RTCVideoRawDataCB, which listens on an
            // RTCVideoRawDataDelegate whose handle goes to native code.
            videoRawDataCB = new RTCVideoRawDataCB(videoSource);
            videoRawDataCB.delegate = new RTCVideoRawDataDelegate(videoRawDataCB);
            result = conference.getVideoRawDataHelper().setExternalVideoSource(videoRawDataCB.delegate.getRecevHandle());
        }

        if (result == 0) {
            VideoSessionMgr videoSessionMgr = ConfMgr.getInstance().getVideoObj();
            // 外部数据源设置成功之后, 更新摄像头状态（已当前使用中的设置）
            String device = videoSessionMgr.getDefaultDevice();
            if (device != null) {
                // Devices whose name contains "zoom_virtual" get rotation 0 and no mirroring.
                if (device.contains("zoom_virtual")) {
                    //外部摄像头不应该进行镜像处理
                    videoSessionMgr.updateRotation(0);
                    videoSessionMgr.setMirrorEffect(false);
                } else {
                    try {
                        // A device name that is not numeric skips the mirror update, but the
                        // display-based rotation below still runs.
                        int devType = Integer.parseInt(device);
                        //后置摄像头不应该进行镜像处理
                        videoSessionMgr.setMirrorEffect(NydusUtil.isFrontCamera(device) && !NydusUtil.isCameraMirror(devType));
                    } catch (NumberFormatException e) {
                    }
                    Context context = VideoBoxApplication.getNonNullInstance();
                    if (context != null) {
                        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        // Rotation follows the default display's current rotation.
                        videoSessionMgr.rotateMyVideo(device, wm.getDefaultDisplay().getRotation());
                    }
                }
            }
            SDKVideoSourceObserver.getInstance().onVideoSourceChanged();
        } else if (videoRawDataCB != null) {
            releaseOldCB();
            videoRawDataCB = null;
        }
        lastTime = System.currentTimeMillis();
        ZMLog.d(TAG, "setExternalVideoSource:" + result);
        return mappingRawDataError(result);
    }

    /**
     * Maps 0 to success; any other code becomes the constant that many places after
     * SDKERR_OTHER_ERROR in declaration order. For example, 3 gives the third constant after it,
     * or SDKERR_OTHER_ERROR itself when the enum has fewer constants than that.
     */
    private MobileRTCSDKError mappingRawDataError(int errorCode) {
        if (errorCode == 0) {
            return MobileRTCSDKError.SDKERR_SUCCESS;
        }

        int index = MobileRTCSDKError.SDKERR_OTHER_ERROR.ordinal() + errorCode;
        if (index < MobileRTCSDKError.values().length) {
            return MobileRTCSDKError.values()[index];
        } else {
            return MobileRTCSDKError.SDKERR_OTHER_ERROR;
        }
    }

    /**
     * The field is read on every frame, so frames are dropped while no pre-processor is set;
     * yuvPtr is passed through unchanged.
     */
    private RTCVideoRawDataDelegate.RTCVideoRawDataListener processorListener = new RTCVideoRawDataDelegate.SimpleRTCVideoRawDataListener() {

        @Override
        public void onPreProcessRawData(int format, int width, int height,
                                        int frameLength, int animType, int rawDataType,
                                        boolean isFrontCamera, long yuvPtr) {
            if (sdkPreProcessorDelegate != null) {
                ZoomSDKPreProcessRawData rawData = new ZoomSDKPreProcessRawData(
                        isFrontCamera,
                        format,
                        width,
                        height,
                        frameLength,
                        animType,
                        rawDataType,
                        yuvPtr);
                sdkPreProcessorDelegate.onPreProcessRawData(rawData);
            }
        }
    };

    /**
     * Converts native capability items into ZoomSDKVideoCapability lists and forwards each
     * lifecycle event to one caller-supplied source.
     */
    class RTCVideoRawDataCB extends RTCVideoRawDataDelegate.SimpleRTCVideoRawDataListener {
        RTCVideoSender sender;
        ZoomSDKVideoSource videoSource;
        RTCVideoRawDataDelegate delegate;

        public RTCVideoRawDataCB(ZoomSDKVideoSource videoSource) {
            this.videoSource = videoSource;
        }

        @Override
        public void onInitialize(long sender, List<VideoCapabilityItem> itemList, VideoCapabilityItem currentItem) {
            if (videoSource != null) {
                // Kept on the wrapper so releaseOldCB can release it when this source is replaced.
                this.sender = new RTCVideoSender(sender);
                List<ZoomSDKVideoCapability> sdkCapabilities;

                // A null item list yields an empty list, so the source never receives null
                // capabilities; a null current item is forwarded as null.
                if (itemList != null) {
                    sdkCapabilities = new ArrayList<>(itemList.size());
                } else {
                    sdkCapabilities = new ArrayList<>(1);
                }
                if (itemList != null) {
                    for (VideoCapabilityItem item : itemList) {
                        sdkCapabilities.add(new ZoomSDKVideoCapability(item.width, item.height, item.frame));
                    }
                }

                ZoomSDKVideoCapability curSdkCap = null;
                if (currentItem != null) {
                    curSdkCap = new ZoomSDKVideoCapability(currentItem.width, currentItem.height, currentItem.frame);
                }
                videoSource.onInitialize(this.sender, sdkCapabilities, curSdkCap);
            }
        }

        @Override
        public void onPropertyChange(List<VideoCapabilityItem> itemList, VideoCapabilityItem currentItem) {
            if (videoSource != null) {
                List<ZoomSDKVideoCapability> sdkCapabilities;
                if (itemList != null) {
                    sdkCapabilities = new ArrayList<>(itemList.size());
                } else {
                    sdkCapabilities = new ArrayList<>(1);
                }

                if (itemList != null) {
                    for (VideoCapabilityItem item : itemList) {
                        sdkCapabilities.add(new ZoomSDKVideoCapability(item.width, item.height, item.frame));
                    }
                }
                ZoomSDKVideoCapability curSdkCap = null;
                if (currentItem != null) {
                    curSdkCap = new ZoomSDKVideoCapability(currentItem.width, currentItem.height, currentItem.frame);
                }

                videoSource.onPropertyChange(sdkCapabilities, curSdkCap);
            }
        }

        @Override
        public void onStartSend() {
            // After releaseOldCB clears videoSource, late events from the native side are ignored.
            if (videoSource != null) {
                videoSource.onStartSend();
            }
        }

        @Override
        public void onStopSend() {
            if (videoSource != null) {
                videoSource.onStopSend();
            }
        }

        @Override
        public void onUninitialize() {
            if (videoSource != null) {
                videoSource.onUninitialized();
            }
        }


    }
}
