/*
 * Wraps a native conference context handle and forwards each public call to a native method,
 * passing the handle as the first argument. The handle is set only in the constructor, so every
 * call goes to the same native object. The class never checks the handle for zero.
 */
package com.belrozo.videobox.confapp;

public class SDKConfContext {
    private static final String TAG = SDKConfContext.class.getSimpleName();
    private long mNativeHandle;


    public SDKConfContext(long nativeHandle) {
        this.mNativeHandle = 0;
        this.mNativeHandle = nativeHandle;
    }

    /**
     * A null sink returns before the native call, so any sink registered earlier stays in place.
     * Otherwise the sink's own native handle, not the Java object, is handed over.
     */
    public void setSDKMeetingEventSink(SDKMeetingEventSinkUI sdkMeetingEventSinkUI) {
        if (sdkMeetingEventSinkUI == null) {
            return;
        }
        setSDKMeetingEventSinkImpl(this.mNativeHandle, sdkMeetingEventSinkUI.getNativeHandle());
    }

    public int querySessionNetworkStatus(int channelType, boolean isFullInfo) {
        return querySessionNetworkStatusImpl(this.mNativeHandle, channelType, isFullInfo);
    }

    public boolean isEnableCustomizedUIFeature() {
        return isEnableCustomizedUIFeatureImpl(this.mNativeHandle);
    }

    public boolean isVaildCallForSDK(String str_caller_id, int caller_type) {
        return isVaildCallForSDKImpl(this.mNativeHandle, str_caller_id, caller_type);
    }

    public boolean configCustomizedUIMode(boolean is_enable) {
        return configCustomizedUIModeImpl(this.mNativeHandle, is_enable);
    }

    public String getCustomizedWaterMarkText() {
        return getCustomizedWaterMarkTextImpl(this.mNativeHandle);
    }

    /**
     * These native methods are bound through JNI by class and method name, so renaming them or the
     * class breaks the binding at runtime.
     */
    private native void setSDKMeetingEventSinkImpl(long nativeHandle, long nativeReceiverHandle);

    private native int querySessionNetworkStatusImpl(long nativeHandle, int channelType, boolean isFullInfo);

    private native boolean isEnableCustomizedUIFeatureImpl(long nativeHandle);

    private native boolean isVaildCallForSDKImpl(long nativeHandle, String str_caller_id, int caller_type);

    private native boolean configCustomizedUIModeImpl(long nativeHandle, boolean is_enable);

    private native String getCustomizedWaterMarkTextImpl(long nativeHandle);
}
