/*
 * Stand-in for the meeting SDK's native libraries on the Java side: the JNI functions of stubs/jni call it.
 */
package com.belrozo.stub;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import us.zoom.internal.VideoCapabilityItem;

/**
 * The Java side of the JNI stand-ins in stubs/jni: each native method of the SDK (Class.method) is bound to a C
 * function that calls Class_method here, with the object first for an instance method. Each hands the call to the
 * stand-in engine, {@link ConfEngine}.
 */
public final class ConfNatives {

    private ConfNatives() {
    }

    private static long init(Object thiz) {
        return ConfEngine.register(thiz);
    }

    private static void uninit(long handle) {
        ConfEngine.unregister(handle);
    }

    // ---- native libraries of us.zoom.util and us.zoom.cptshare

    public static void AndroidContext_initAppPackageName(String packageName) {
        ConfEngine.packageName = packageName;
    }

    // ---- com.belrozo.videobox.confapp.SDKConfContext

    public static void SDKConfContext_setSDKMeetingEventSinkImpl(Object thiz, long handle, long sink) {
        ConfEngine.meetingEventSink = sink;
    }

    public static int SDKConfContext_querySessionNetworkStatusImpl(Object thiz, long handle, int channelType, boolean isFullInfo) {
        if (channelType < 0 || channelType >= ConfEngine.networkLevel.length) {
            return 0;
        }
        if (!isFullInfo) {
            return ConfEngine.networkLevel[channelType];
        }
        // the full information: the level, and the number of users sending on the channel above it
        int senders = 0;
        for (ConfEngine.User user : ConfEngine.users()) {
            if (channelType == 0 ? user.audioOn : channelType == 1 ? user.videoOn : user.sharing) {
                senders++;
            }
        }
        return ConfEngine.networkLevel[channelType] | senders << 8;
    }

    public static boolean SDKConfContext_isEnableCustomizedUIFeatureImpl(Object thiz, long handle) {
        return ConfEngine.customizedUIMode;
    }

    public static boolean SDKConfContext_isVaildCallForSDKImpl(Object thiz, long handle, String callerId, int callerType) {
        for (ConfEngine.User user : ConfEngine.users()) {
            if (user.jid.equals(callerId)) {
                return true;
            }
        }
        return false;
    }

    public static boolean SDKConfContext_configCustomizedUIModeImpl(Object thiz, long handle, boolean enable) {
        if (!ConfEngine.inMeeting) {
            return false;
        }
        ConfEngine.customizedUIMode = enable;
        return true;
    }

    /** The watermark shows who watches: the user's name and the meeting number. */
    public static String SDKConfContext_getCustomizedWaterMarkTextImpl(Object thiz, long handle) {
        ConfEngine.User me = ConfEngine.user(ConfEngine.myNodeId);
        if (!ConfEngine.watermark || me == null) {
            return null;
        }
        return me.name + " " + ConfEngine.meetingNumber;
    }

    // ---- event sinks

    public static long SDKMeetingEventSinkUI_nativeInit(Object thiz) {
        return init(thiz);
    }

    public static void SDKMeetingEventSinkUI_nativeUninit(Object thiz, long handle) {
        uninit(handle);
    }

    public static long SdkConfInjectorMgr_nativeInit(Object thiz) {
        ConfEngine.injector = init(thiz);
        return ConfEngine.injector;
    }

    public static void SdkConfInjectorMgr_nativeUnInit(Object thiz, long handle) {
        if (ConfEngine.injector == handle) {
            ConfEngine.injector = 0;
        }
        uninit(handle);
    }

    public static long PTAppAPI4SDKSinkUI_nativeInit(Object thiz) {
        return init(thiz);
    }

    public static void PTAppAPI4SDKSinkUI_nativeUninit(Object thiz, long handle) {
        uninit(handle);
    }

    public static long RTCConferenceEventUI_nativeInit(Object thiz) {
        return init(thiz);
    }

    public static void RTCConferenceEventUI_nativeUninit(Object thiz, long handle) {
        uninit(handle);
    }

    public static long RTCVideoRawDataDelegate_nativeInit(Object thiz) {
        return init(thiz);
    }

    public static void RTCVideoRawDataDelegate_nativeUninit(Object thiz, long handle) {
        uninit(handle);
    }

    public static void IMAudioSessionMgrUI_nativeInit(Object thiz) {
    }

    // ---- com.belrozo.videobox.ptapp.mm.IMAudioSessionMgr: the audio device

    public static int IMAudioSessionMgr_StartUltraSoundDetectionImpl(Object thiz) {
        if (ConfEngine.ultrasoundDetection) {
            return 1;
        }
        ConfEngine.ultrasoundDetection = true;
        ConfEngine.detectRoom();
        return 0;
    }

    public static int IMAudioSessionMgr_StopUltraSoundDetectionImpl(Object thiz) {
        if (!ConfEngine.ultrasoundDetection) {
            return 1;
        }
        ConfEngine.ultrasoundDetection = false;
        return 0;
    }

    /**
     * The stub plays no sound: a path to an existing file is only stored in
     * ConfEngine.playingFile, so isInPlayingVoice reports true until stopPlaySoundFile is called,
     * whereas the SDK's native audio session actually plays the voice file.
     */
    public static boolean IMAudioSessionMgr_playVoiceImpl(Object thiz, String filePath) {
        if (filePath == null || !new File(filePath).isFile()) {
            return false;
        }
        ConfEngine.playingFile = filePath;
        return true;
    }

    /**
     * The stub records nothing and writes nothing to filePath, which is checked only for null; it
     * just sets ConfEngine.recordingVoice, whereas the SDK's native audio session records the
     * voice into that file.
     */
    public static boolean IMAudioSessionMgr_startRecordImpl(Object thiz, String filePath) {
        if (ConfEngine.recordingVoice || filePath == null) {
            return false;
        }
        ConfEngine.recordingVoice = true;
        return true;
    }

    public static boolean IMAudioSessionMgr_stopRecordImpl(Object thiz) {
        boolean was = ConfEngine.recordingVoice;
        ConfEngine.recordingVoice = false;
        return was;
    }

    public static boolean IMAudioSessionMgr_setLoudspeakerStatusImpl(Object thiz, boolean loudspeaker) {
        ConfEngine.loudspeaker = loudspeaker;
        return true;
    }

    /** The microphone's level while it is in use (recording or in a meeting unmuted), else 0. */
    public static int IMAudioSessionMgr_getMicLevelImpl(Object thiz) {
        ConfEngine.User me = ConfEngine.user(ConfEngine.myNodeId);
        boolean inUse = ConfEngine.recordingVoice || (me != null && me.audioOn);
        return inUse ? Math.max(0, Math.min(100, ConfEngine.micInput)) : 0;
    }

    public static boolean IMAudioSessionMgr_stopPlaySoundFileImpl(Object thiz) {
        boolean was = ConfEngine.playingFile != null;
        ConfEngine.playingFile = null;
        return was;
    }

    public static boolean IMAudioSessionMgr_isInRecordingImpl(Object thiz) {
        return ConfEngine.recordingVoice;
    }

    public static boolean IMAudioSessionMgr_isInPlayingVoiceImpl(Object thiz) {
        return ConfEngine.playingFile != null;
    }

    // ---- us.zoom.internal.RTCConference

    public static void RTCConference_startRawDataImpl(Object thiz) {
        ConfEngine.rawData = true;
    }

    public static void RTCConference_heartBeatForRawDataImpl(Object thiz) {
        if (ConfEngine.rawData) {
            ConfEngine.schedule();
        }
    }

    public static void RTCConference_stopRawDataImpl(Object thiz) {
        ConfEngine.rawData = false;
        ConfEngine.videoSubscriptions.clear();
        ConfEngine.shareSubscriptions.clear();
        ConfEngine.recvChannel = ConfEngine.shareChannel = ConfEngine.audioChannel = false;
    }

    // ---- us.zoom.internal.RTCAudioRawDataHelper

    public static int RTCAudioRawDataHelper_startImpl(Object thiz, long eventUI, int memoryMode) {
        if (!ConfEngine.inMeeting) {
            return ConfEngine.RAW_NOT_IN_MEETING;
        }
        ConfEngine.eventUI = eventUI;
        ConfEngine.audioHeap = memoryMode == 1;
        ConfEngine.audioChannel = true;
        ConfEngine.schedule();
        return ConfEngine.RAW_OK;
    }

    public static int RTCAudioRawDataHelper_stopImpl(Object thiz) {
        if (!ConfEngine.audioChannel) {
            return ConfEngine.RAW_WRONG_USAGE;
        }
        ConfEngine.audioChannel = false;
        return ConfEngine.RAW_OK;
    }

    public static boolean RTCAudioRawDataHelper_canAddRefImpl(Object thiz, long handle) {
        return ConfEngine.frame(handle) != null;
    }

    public static void RTCAudioRawDataHelper_addRefImpl(Object thiz, long handle) {
        RTCVideoRawDataHelper_addRefImpl(thiz, handle);
    }

    public static int RTCAudioRawDataHelper_releaseRefImpl(Object thiz, long handle) {
        return ConfEngine.release(handle);
    }

    // ---- us.zoom.internal.RTCShareRawDataHelper

    public static int RTCShareRawDataHelper_startImpl(Object thiz, long eventUI, int memoryMode) {
        if (!ConfEngine.inMeeting) {
            return ConfEngine.RAW_NOT_IN_MEETING;
        }
        ConfEngine.shareHeap = memoryMode == 1;
        ConfEngine.shareChannel = true;
        return ConfEngine.RAW_OK;
    }

    public static int RTCShareRawDataHelper_subscribeImpl(Object thiz, int userId, int renderType, long delegate) {
        return ConfEngine.subscribe(ConfEngine.shareSubscriptions, userId, delegate);
    }

    public static int RTCShareRawDataHelper_unSubscribeImpl(Object thiz, int userId, long delegate) {
        return ConfEngine.unsubscribe(ConfEngine.shareSubscriptions, userId, delegate);
    }

    public static int RTCShareRawDataHelper_stopImpl(Object thiz) {
        ConfEngine.shareChannel = false;
        ConfEngine.shareSubscriptions.clear();
        return ConfEngine.RAW_OK;
    }

    // ---- us.zoom.internal.RTCVideoRawDataHelper

    public static int RTCVideoRawDataHelper_startRawDataRecvChannelImpl(Object thiz, long eventUI, int memoryMode) {
        if (!ConfEngine.inMeeting) {
            return ConfEngine.RAW_NOT_IN_MEETING;
        }
        ConfEngine.eventUI = eventUI;
        ConfEngine.recvHeap = memoryMode == 1;
        ConfEngine.recvChannel = true;
        ConfEngine.User me = ConfEngine.user(ConfEngine.myNodeId);
        if (me != null && me.videoOn) {
            // the camera runs: its device handle is where rotations go
            ConfEngine.runningDevice = ConfEngine.register("camera");
            ConfEngine.call(ConfEngine.object(eventUI), "onDeviceRunning", ConfEngine.runningDevice);
        }
        return ConfEngine.RAW_OK;
    }

    public static int RTCVideoRawDataHelper_stopRawDataRecvChannelImpl(Object thiz) {
        if (!ConfEngine.recvChannel) {
            return ConfEngine.RAW_WRONG_USAGE;
        }
        ConfEngine.recvChannel = false;
        ConfEngine.videoSubscriptions.clear();
        return ConfEngine.RAW_OK;
    }

    public static int RTCVideoRawDataHelper_startSendChannelImpl(Object thiz) {
        if (!ConfEngine.inMeeting) {
            return ConfEngine.RAW_NOT_IN_MEETING;
        }
        ConfEngine.sendChannel = true;
        return ConfEngine.RAW_OK;
    }

    public static int RTCVideoRawDataHelper_stopSendChannelImpl(Object thiz) {
        if (!ConfEngine.sendChannel) {
            return ConfEngine.RAW_WRONG_USAGE;
        }
        ConfEngine.sendChannel = false;
        return ConfEngine.RAW_OK;
    }

    public static int RTCVideoRawDataHelper_subscribeImpl(Object thiz, int userId, int renderType, long delegate) {
        return ConfEngine.subscribe(ConfEngine.videoSubscriptions, userId, delegate);
    }

    public static int RTCVideoRawDataHelper_unSubscribeImpl(Object thiz, int userId, long delegate) {
        return ConfEngine.unsubscribe(ConfEngine.videoSubscriptions, userId, delegate);
    }

    public static boolean RTCVideoRawDataHelper_canAddRefImpl(Object thiz, long frame) {
        return ConfEngine.frame(frame) != null;
    }

    public static void RTCVideoRawDataHelper_addRefImpl(Object thiz, long frame) {
        synchronized (ConfEngine.class) {
            ConfEngine.Frame f = ConfEngine.frame(frame);
            if (f != null) {
                f.refs++;
            }
        }
    }

    public static int RTCVideoRawDataHelper_releaseRefImpl(Object thiz, long frame) {
        return ConfEngine.release(frame);
    }

    /** 0 when the engine no longer uses the delegate of this handle, so that it may be released. */
    public static int RTCVideoRawDataHelper_queryByHandleImpl(Object thiz, long delegate) {
        return delegate != 0 && (delegate == ConfEngine.externalSource || delegate == ConfEngine.preProcessor) ? 1 : 0;
    }

    public static ByteBuffer RTCVideoRawDataHelper_getYBufferImpl(Object thiz, int size, long frame) {
        ConfEngine.Frame f = ConfEngine.frame(frame);
        return f == null || size > f.y.capacity() ? null : f.y;
    }

    public static ByteBuffer RTCVideoRawDataHelper_getUBufferImpl(Object thiz, int size, long frame) {
        ConfEngine.Frame f = ConfEngine.frame(frame);
        return f == null || size > f.u.capacity() ? null : f.u;
    }

    public static ByteBuffer RTCVideoRawDataHelper_getVBufferImpl(Object thiz, int size, long frame) {
        ConfEngine.Frame f = ConfEngine.frame(frame);
        return f == null || size > f.v.capacity() ? null : f.v;
    }

    /** A delegate's custom video source replaces the camera; 0 gives the camera back. */
    public static int RTCVideoRawDataHelper_setExternalVideoSourceImpl(Object thiz, long delegate) {
        if (!ConfEngine.inMeeting) {
            return ConfEngine.RAW_NOT_IN_MEETING;
        }
        if (delegate != 0 && delegate != -1 && ConfEngine.object(delegate) == null) {
            return ConfEngine.RAW_INVALID_PARAM;
        }
        long old = ConfEngine.externalSource;
        if (old != 0) {
            ConfEngine.call(ConfEngine.object(old), "onStopSend");
            ConfEngine.call(ConfEngine.object(old), "onUninitialize");
            ConfEngine.unregister(ConfEngine.sender);
            ConfEngine.sender = 0;
            ConfEngine.sentFrame = null;
        }
        ConfEngine.externalSource = delegate == -1 ? 0 : delegate;
        if (ConfEngine.externalSource != 0) {
            ConfEngine.sender = ConfEngine.register("sender");
            List<VideoCapabilityItem> items = new ArrayList<>();
            items.add(new VideoCapabilityItem(ConfEngine.VIDEO_WIDTH, ConfEngine.VIDEO_HEIGHT, 15));
            items.add(new VideoCapabilityItem(ConfEngine.VIDEO_WIDTH * 2, ConfEngine.VIDEO_HEIGHT * 2, 15));
            Object source = ConfEngine.object(delegate);
            ConfEngine.call(source, "onInitialize", ConfEngine.sender, items, items.get(0));
            ConfEngine.call(source, "onStartSend");
            ConfEngine.schedule();
        }
        return ConfEngine.RAW_OK;
    }

    public static int RTCVideoRawDataHelper_registerRawDataPreProcessorImpl(Object thiz, long delegate, long eventUI) {
        if (!ConfEngine.inMeeting || !ConfEngine.sendChannel) {
            return ConfEngine.inMeeting ? ConfEngine.RAW_WRONG_USAGE : ConfEngine.RAW_NOT_IN_MEETING;
        }
        if (ConfEngine.object(delegate) == null) {
            return ConfEngine.RAW_INVALID_PARAM;
        }
        ConfEngine.preProcessor = delegate;
        ConfEngine.schedule();
        return ConfEngine.RAW_OK;
    }

    public static int RTCVideoRawDataHelper_unRegisterRawDataPreProcessorImpl(Object thiz, long delegate) {
        if (ConfEngine.preProcessor != delegate) {
            return ConfEngine.RAW_INVALID_PARAM;
        }
        ConfEngine.preProcessor = 0;
        return ConfEngine.RAW_OK;
    }

    public static int RTCVideoRawDataHelper_startPreviewImpl(Object thiz, String deviceId, long handle) {
        ConfEngine.preview = true;
        ConfEngine.defaultDevice = deviceId;
        return ConfEngine.RAW_OK;
    }

    public static int RTCVideoRawDataHelper_stopPreviewImpl(Object thiz, long handle) {
        ConfEngine.preview = false;
        return ConfEngine.RAW_OK;
    }

    public static int RTCVideoRawDataHelper_rotateCurrentLocalDeviceImpl(Object thiz, int rotation, long device) {
        if (device != ConfEngine.runningDevice) {
            return ConfEngine.RAW_INVALID_PARAM;
        }
        ConfEngine.rotation = rotation;
        return ConfEngine.RAW_OK;
    }

    /** A frame of the custom video source, which becomes this user's video. */
    public static void RTCVideoRawDataHelper_sendRawDataImpl(Object thiz, long sender, ByteBuffer frame, int width,
                                                             int height, int stride, int format) {
        if (sender == 0 || sender != ConfEngine.sender || frame == null) {
            return;
        }
        ByteBuffer copy = ByteBuffer.allocate(frame.capacity());
        ByteBuffer src = frame.duplicate();
        src.rewind();
        copy.put(src);
        ConfEngine.sentFrame = copy;
        ConfEngine.sentWidth = width;
        ConfEngine.sentHeight = height;
    }

    // ---- the SMS verification of a meeting that asks for the user's phone (real-name check)

    public static long SMSHelper_nativeInit(Object thiz) {
        ConfEngine.smsHelper = init(thiz);
        return ConfEngine.smsHelper;
    }

    public static void SMSHelper_nativeUnInit(Object thiz, long handle) {
        uninit(handle);
    }

    public static boolean SMSHelper_enableZoomAuthRealNameMeetingUIShownImpl(Object thiz, boolean enable) {
        ConfEngine.realNameUIShown = enable;
        return true;
    }

    public static boolean SMSHelper_setDefaultCellPhoneInfoImpl(Object thiz, String countryCode, String phone) {
        if (!ConfEngine.isValidPhone(countryCode, phone)) {
            return false;
        }
        ConfEngine.defaultPhone = countryCode + " " + phone;
        return true;
    }

    public static long SMSHelper_getResendSMSVerificationCodeHandlerImpl(Object thiz) {
        return ConfEngine.register("retrieve");
    }

    public static long SMSHelper_getReVerifySMSVerificationCodeHandlerImpl(Object thiz) {
        return ConfEngine.register("verify");
    }

    public static byte[] SMSHelper_getSupportPhoneNumberCountryListImpl(Object thiz) {
        return ConfEngine.smsCountries();
    }

    /** Each handle is used once. */
    public static boolean RTCRetrieveSMSVerificationCodeHandler_retrieveImpl(Object thiz, String countryCode, String phone, long handle) {
        if (ConfEngine.object(handle) == null) {
            return false;
        }
        uninit(handle);
        ConfEngine.sendSmsCode(countryCode, phone);
        return true;
    }

    public static boolean RTCRetrieveSMSVerificationCodeHandler_cancelAndLeaveMeetingImpl(Object thiz, long handle) {
        return cancelAndLeave(handle);
    }

    public static void RTCVerifySMSVerificationCodeHandler_verifyImpl(Object thiz, String code, String countryCode, String phone, long handle) {
        if (ConfEngine.object(handle) != null) {
            uninit(handle);
            ConfEngine.checkSmsCode(countryCode, phone, code);
        }
    }

    public static boolean RTCVerifySMSVerificationCodeHandler_cancelAndLeaveMeetingImpl(Object thiz, long handle) {
        return cancelAndLeave(handle);
    }

    private static boolean cancelAndLeave(long handle) {
        if (ConfEngine.object(handle) == null) {
            return false;
        }
        uninit(handle);
        ConfEngine.endMeeting();
        return true;
    }
}
