/* Stand-in of the meeting SDK's native library libvideobox: each JNI function hands its call to com.belrozo.stub.ConfNatives. */
#include "natives.h"

JNIEXPORT void JNICALL Java_com_belrozo_videobox_confapp_SDKConfContext_setSDKMeetingEventSinkImpl(JNIEnv *env, jobject thiz, jlong a0, jlong a1)
{
    FORWARD_VOID("SDKConfContext_setSDKMeetingEventSinkImpl", "(Ljava/lang/Object;JJ)V", thiz, a0, a1);
}

JNIEXPORT jint JNICALL Java_com_belrozo_videobox_confapp_SDKConfContext_querySessionNetworkStatusImpl(JNIEnv *env, jobject thiz, jlong a0, jint a1, jboolean a2)
{
    FORWARD(Int, "SDKConfContext_querySessionNetworkStatusImpl", "(Ljava/lang/Object;JIZ)I", thiz, a0, a1, a2);
}

JNIEXPORT jboolean JNICALL Java_com_belrozo_videobox_confapp_SDKConfContext_isEnableCustomizedUIFeatureImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Boolean, "SDKConfContext_isEnableCustomizedUIFeatureImpl", "(Ljava/lang/Object;J)Z", thiz, a0);
}

JNIEXPORT jboolean JNICALL Java_com_belrozo_videobox_confapp_SDKConfContext_isVaildCallForSDKImpl(JNIEnv *env, jobject thiz, jlong a0, jstring a1, jint a2)
{
    FORWARD(Boolean, "SDKConfContext_isVaildCallForSDKImpl", "(Ljava/lang/Object;JLjava/lang/String;I)Z", thiz, a0, a1, a2);
}

JNIEXPORT jboolean JNICALL Java_com_belrozo_videobox_confapp_SDKConfContext_configCustomizedUIModeImpl(JNIEnv *env, jobject thiz, jlong a0, jboolean a1)
{
    FORWARD(Boolean, "SDKConfContext_configCustomizedUIModeImpl", "(Ljava/lang/Object;JZ)Z", thiz, a0, a1);
}

JNIEXPORT jstring JNICALL Java_com_belrozo_videobox_confapp_SDKConfContext_getCustomizedWaterMarkTextImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Object, "SDKConfContext_getCustomizedWaterMarkTextImpl", "(Ljava/lang/Object;J)Ljava/lang/String;", thiz, a0);
}

JNIEXPORT jlong JNICALL Java_com_belrozo_videobox_confapp_SDKMeetingEventSinkUI_nativeInit(JNIEnv *env, jobject thiz)
{
    FORWARD(Long, "SDKMeetingEventSinkUI_nativeInit", "(Ljava/lang/Object;)J", thiz);
}

JNIEXPORT void JNICALL Java_com_belrozo_videobox_confapp_SDKMeetingEventSinkUI_nativeUninit(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD_VOID("SDKMeetingEventSinkUI_nativeUninit", "(Ljava/lang/Object;J)V", thiz, a0);
}

JNIEXPORT jlong JNICALL Java_com_belrozo_videobox_ptapp_SdkConfInjectorMgr_nativeInit(JNIEnv *env, jobject thiz)
{
    FORWARD(Long, "SdkConfInjectorMgr_nativeInit", "(Ljava/lang/Object;)J", thiz);
}

JNIEXPORT void JNICALL Java_com_belrozo_videobox_ptapp_SdkConfInjectorMgr_nativeUnInit(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD_VOID("SdkConfInjectorMgr_nativeUnInit", "(Ljava/lang/Object;J)V", thiz, a0);
}

JNIEXPORT jlong JNICALL Java_com_belrozo_videobox_ptapp_PTAppAPI4SDKSinkUI_nativeInit(JNIEnv *env, jobject thiz)
{
    FORWARD(Long, "PTAppAPI4SDKSinkUI_nativeInit", "(Ljava/lang/Object;)J", thiz);
}

JNIEXPORT void JNICALL Java_com_belrozo_videobox_ptapp_PTAppAPI4SDKSinkUI_nativeUninit(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD_VOID("PTAppAPI4SDKSinkUI_nativeUninit", "(Ljava/lang/Object;J)V", thiz, a0);
}

JNIEXPORT jint JNICALL Java_com_belrozo_videobox_ptapp_mm_IMAudioSessionMgr_StartUltraSoundDetectionImpl(JNIEnv *env, jobject thiz)
{
    FORWARD(Int, "IMAudioSessionMgr_StartUltraSoundDetectionImpl", "(Ljava/lang/Object;)I", thiz);
}

JNIEXPORT jint JNICALL Java_com_belrozo_videobox_ptapp_mm_IMAudioSessionMgr_StopUltraSoundDetectionImpl(JNIEnv *env, jobject thiz)
{
    FORWARD(Int, "IMAudioSessionMgr_StopUltraSoundDetectionImpl", "(Ljava/lang/Object;)I", thiz);
}

JNIEXPORT jboolean JNICALL Java_com_belrozo_videobox_ptapp_mm_IMAudioSessionMgr_playVoiceImpl(JNIEnv *env, jobject thiz, jstring a0)
{
    FORWARD(Boolean, "IMAudioSessionMgr_playVoiceImpl", "(Ljava/lang/Object;Ljava/lang/String;)Z", thiz, a0);
}

JNIEXPORT jboolean JNICALL Java_com_belrozo_videobox_ptapp_mm_IMAudioSessionMgr_startRecordImpl(JNIEnv *env, jobject thiz, jstring a0)
{
    FORWARD(Boolean, "IMAudioSessionMgr_startRecordImpl", "(Ljava/lang/Object;Ljava/lang/String;)Z", thiz, a0);
}

JNIEXPORT jboolean JNICALL Java_com_belrozo_videobox_ptapp_mm_IMAudioSessionMgr_stopRecordImpl(JNIEnv *env, jobject thiz)
{
    FORWARD(Boolean, "IMAudioSessionMgr_stopRecordImpl", "(Ljava/lang/Object;)Z", thiz);
}

JNIEXPORT jboolean JNICALL Java_com_belrozo_videobox_ptapp_mm_IMAudioSessionMgr_setLoudspeakerStatusImpl(JNIEnv *env, jobject thiz, jboolean a0)
{
    FORWARD(Boolean, "IMAudioSessionMgr_setLoudspeakerStatusImpl", "(Ljava/lang/Object;Z)Z", thiz, a0);
}

JNIEXPORT jint JNICALL Java_com_belrozo_videobox_ptapp_mm_IMAudioSessionMgr_getMicLevelImpl(JNIEnv *env, jobject thiz)
{
    FORWARD(Int, "IMAudioSessionMgr_getMicLevelImpl", "(Ljava/lang/Object;)I", thiz);
}

JNIEXPORT jboolean JNICALL Java_com_belrozo_videobox_ptapp_mm_IMAudioSessionMgr_stopPlaySoundFileImpl(JNIEnv *env, jobject thiz)
{
    FORWARD(Boolean, "IMAudioSessionMgr_stopPlaySoundFileImpl", "(Ljava/lang/Object;)Z", thiz);
}

JNIEXPORT jboolean JNICALL Java_com_belrozo_videobox_ptapp_mm_IMAudioSessionMgr_isInRecordingImpl(JNIEnv *env, jobject thiz)
{
    FORWARD(Boolean, "IMAudioSessionMgr_isInRecordingImpl", "(Ljava/lang/Object;)Z", thiz);
}

JNIEXPORT jboolean JNICALL Java_com_belrozo_videobox_ptapp_mm_IMAudioSessionMgr_isInPlayingVoiceImpl(JNIEnv *env, jobject thiz)
{
    FORWARD(Boolean, "IMAudioSessionMgr_isInPlayingVoiceImpl", "(Ljava/lang/Object;)Z", thiz);
}

JNIEXPORT void JNICALL Java_com_belrozo_videobox_ptapp_mm_IMAudioSessionMgrUI_nativeInit(JNIEnv *env, jobject thiz)
{
    FORWARD_VOID("IMAudioSessionMgrUI_nativeInit", "(Ljava/lang/Object;)V", thiz);
}

JNIEXPORT void JNICALL Java_us_zoom_internal_RTCConference_startRawDataImpl(JNIEnv *env, jobject thiz)
{
    FORWARD_VOID("RTCConference_startRawDataImpl", "(Ljava/lang/Object;)V", thiz);
}

JNIEXPORT void JNICALL Java_us_zoom_internal_RTCConference_heartBeatForRawDataImpl(JNIEnv *env, jobject thiz)
{
    FORWARD_VOID("RTCConference_heartBeatForRawDataImpl", "(Ljava/lang/Object;)V", thiz);
}

JNIEXPORT void JNICALL Java_us_zoom_internal_RTCConference_stopRawDataImpl(JNIEnv *env, jobject thiz)
{
    FORWARD_VOID("RTCConference_stopRawDataImpl", "(Ljava/lang/Object;)V", thiz);
}

JNIEXPORT jlong JNICALL Java_us_zoom_internal_RTCConferenceEventUI_nativeInit(JNIEnv *env, jobject thiz)
{
    FORWARD(Long, "RTCConferenceEventUI_nativeInit", "(Ljava/lang/Object;)J", thiz);
}

JNIEXPORT void JNICALL Java_us_zoom_internal_RTCConferenceEventUI_nativeUninit(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD_VOID("RTCConferenceEventUI_nativeUninit", "(Ljava/lang/Object;J)V", thiz, a0);
}

JNIEXPORT jint JNICALL Java_us_zoom_internal_RTCAudioRawDataHelper_startImpl(JNIEnv *env, jobject thiz, jlong a0, jint a1)
{
    FORWARD(Int, "RTCAudioRawDataHelper_startImpl", "(Ljava/lang/Object;JI)I", thiz, a0, a1);
}

JNIEXPORT jint JNICALL Java_us_zoom_internal_RTCAudioRawDataHelper_stopImpl(JNIEnv *env, jobject thiz)
{
    FORWARD(Int, "RTCAudioRawDataHelper_stopImpl", "(Ljava/lang/Object;)I", thiz);
}

JNIEXPORT jboolean JNICALL Java_us_zoom_internal_RTCAudioRawDataHelper_canAddRefImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Boolean, "RTCAudioRawDataHelper_canAddRefImpl", "(Ljava/lang/Object;J)Z", thiz, a0);
}

JNIEXPORT void JNICALL Java_us_zoom_internal_RTCAudioRawDataHelper_addRefImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD_VOID("RTCAudioRawDataHelper_addRefImpl", "(Ljava/lang/Object;J)V", thiz, a0);
}

JNIEXPORT jint JNICALL Java_us_zoom_internal_RTCAudioRawDataHelper_releaseRefImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Int, "RTCAudioRawDataHelper_releaseRefImpl", "(Ljava/lang/Object;J)I", thiz, a0);
}

JNIEXPORT jint JNICALL Java_us_zoom_internal_RTCShareRawDataHelper_startImpl(JNIEnv *env, jobject thiz, jlong a0, jint a1)
{
    FORWARD(Int, "RTCShareRawDataHelper_startImpl", "(Ljava/lang/Object;JI)I", thiz, a0, a1);
}

JNIEXPORT jint JNICALL Java_us_zoom_internal_RTCShareRawDataHelper_subscribeImpl(JNIEnv *env, jobject thiz, jint a0, jint a1, jlong a2)
{
    FORWARD(Int, "RTCShareRawDataHelper_subscribeImpl", "(Ljava/lang/Object;IIJ)I", thiz, a0, a1, a2);
}

JNIEXPORT jint JNICALL Java_us_zoom_internal_RTCShareRawDataHelper_unSubscribeImpl(JNIEnv *env, jobject thiz, jint a0, jlong a1)
{
    FORWARD(Int, "RTCShareRawDataHelper_unSubscribeImpl", "(Ljava/lang/Object;IJ)I", thiz, a0, a1);
}

JNIEXPORT jint JNICALL Java_us_zoom_internal_RTCShareRawDataHelper_stopImpl(JNIEnv *env, jobject thiz)
{
    FORWARD(Int, "RTCShareRawDataHelper_stopImpl", "(Ljava/lang/Object;)I", thiz);
}

JNIEXPORT jint JNICALL Java_us_zoom_internal_RTCVideoRawDataHelper_startRawDataRecvChannelImpl(JNIEnv *env, jobject thiz, jlong a0, jint a1)
{
    FORWARD(Int, "RTCVideoRawDataHelper_startRawDataRecvChannelImpl", "(Ljava/lang/Object;JI)I", thiz, a0, a1);
}

JNIEXPORT jint JNICALL Java_us_zoom_internal_RTCVideoRawDataHelper_startSendChannelImpl(JNIEnv *env, jobject thiz)
{
    FORWARD(Int, "RTCVideoRawDataHelper_startSendChannelImpl", "(Ljava/lang/Object;)I", thiz);
}

JNIEXPORT jint JNICALL Java_us_zoom_internal_RTCVideoRawDataHelper_stopSendChannelImpl(JNIEnv *env, jobject thiz)
{
    FORWARD(Int, "RTCVideoRawDataHelper_stopSendChannelImpl", "(Ljava/lang/Object;)I", thiz);
}

JNIEXPORT jint JNICALL Java_us_zoom_internal_RTCVideoRawDataHelper_stopRawDataRecvChannelImpl(JNIEnv *env, jobject thiz)
{
    FORWARD(Int, "RTCVideoRawDataHelper_stopRawDataRecvChannelImpl", "(Ljava/lang/Object;)I", thiz);
}

JNIEXPORT jint JNICALL Java_us_zoom_internal_RTCVideoRawDataHelper_subscribeImpl(JNIEnv *env, jobject thiz, jint a0, jint a1, jlong a2)
{
    FORWARD(Int, "RTCVideoRawDataHelper_subscribeImpl", "(Ljava/lang/Object;IIJ)I", thiz, a0, a1, a2);
}

JNIEXPORT jint JNICALL Java_us_zoom_internal_RTCVideoRawDataHelper_unSubscribeImpl(JNIEnv *env, jobject thiz, jint a0, jlong a1)
{
    FORWARD(Int, "RTCVideoRawDataHelper_unSubscribeImpl", "(Ljava/lang/Object;IJ)I", thiz, a0, a1);
}

JNIEXPORT jboolean JNICALL Java_us_zoom_internal_RTCVideoRawDataHelper_canAddRefImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Boolean, "RTCVideoRawDataHelper_canAddRefImpl", "(Ljava/lang/Object;J)Z", thiz, a0);
}

JNIEXPORT jint JNICALL Java_us_zoom_internal_RTCVideoRawDataHelper_queryByHandleImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Int, "RTCVideoRawDataHelper_queryByHandleImpl", "(Ljava/lang/Object;J)I", thiz, a0);
}

JNIEXPORT void JNICALL Java_us_zoom_internal_RTCVideoRawDataHelper_addRefImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD_VOID("RTCVideoRawDataHelper_addRefImpl", "(Ljava/lang/Object;J)V", thiz, a0);
}

JNIEXPORT jint JNICALL Java_us_zoom_internal_RTCVideoRawDataHelper_releaseRefImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Int, "RTCVideoRawDataHelper_releaseRefImpl", "(Ljava/lang/Object;J)I", thiz, a0);
}

JNIEXPORT jobject JNICALL Java_us_zoom_internal_RTCVideoRawDataHelper_getYBufferImpl(JNIEnv *env, jobject thiz, jint a0, jlong a1)
{
    FORWARD(Object, "RTCVideoRawDataHelper_getYBufferImpl", "(Ljava/lang/Object;IJ)Ljava/nio/ByteBuffer;", thiz, a0, a1);
}

JNIEXPORT jobject JNICALL Java_us_zoom_internal_RTCVideoRawDataHelper_getUBufferImpl(JNIEnv *env, jobject thiz, jint a0, jlong a1)
{
    FORWARD(Object, "RTCVideoRawDataHelper_getUBufferImpl", "(Ljava/lang/Object;IJ)Ljava/nio/ByteBuffer;", thiz, a0, a1);
}

JNIEXPORT jobject JNICALL Java_us_zoom_internal_RTCVideoRawDataHelper_getVBufferImpl(JNIEnv *env, jobject thiz, jint a0, jlong a1)
{
    FORWARD(Object, "RTCVideoRawDataHelper_getVBufferImpl", "(Ljava/lang/Object;IJ)Ljava/nio/ByteBuffer;", thiz, a0, a1);
}

JNIEXPORT jint JNICALL Java_us_zoom_internal_RTCVideoRawDataHelper_setExternalVideoSourceImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Int, "RTCVideoRawDataHelper_setExternalVideoSourceImpl", "(Ljava/lang/Object;J)I", thiz, a0);
}

JNIEXPORT jint JNICALL Java_us_zoom_internal_RTCVideoRawDataHelper_registerRawDataPreProcessorImpl(JNIEnv *env, jobject thiz, jlong a0, jlong a1)
{
    FORWARD(Int, "RTCVideoRawDataHelper_registerRawDataPreProcessorImpl", "(Ljava/lang/Object;JJ)I", thiz, a0, a1);
}

JNIEXPORT jint JNICALL Java_us_zoom_internal_RTCVideoRawDataHelper_startPreviewImpl(JNIEnv *env, jobject thiz, jstring a0, jlong a1)
{
    FORWARD(Int, "RTCVideoRawDataHelper_startPreviewImpl", "(Ljava/lang/Object;Ljava/lang/String;J)I", thiz, a0, a1);
}

JNIEXPORT jint JNICALL Java_us_zoom_internal_RTCVideoRawDataHelper_stopPreviewImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Int, "RTCVideoRawDataHelper_stopPreviewImpl", "(Ljava/lang/Object;J)I", thiz, a0);
}

JNIEXPORT jint JNICALL Java_us_zoom_internal_RTCVideoRawDataHelper_unRegisterRawDataPreProcessorImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Int, "RTCVideoRawDataHelper_unRegisterRawDataPreProcessorImpl", "(Ljava/lang/Object;J)I", thiz, a0);
}

JNIEXPORT jint JNICALL Java_us_zoom_internal_RTCVideoRawDataHelper_rotateCurrentLocalDeviceImpl(JNIEnv *env, jobject thiz, jint a0, jlong a1)
{
    FORWARD(Int, "RTCVideoRawDataHelper_rotateCurrentLocalDeviceImpl", "(Ljava/lang/Object;IJ)I", thiz, a0, a1);
}

JNIEXPORT void JNICALL Java_us_zoom_internal_RTCVideoRawDataHelper_sendRawDataImpl(JNIEnv *env, jobject thiz, jlong a0, jobject a1, jint a2, jint a3, jint a4, jint a5)
{
    FORWARD_VOID("RTCVideoRawDataHelper_sendRawDataImpl", "(Ljava/lang/Object;JLjava/nio/ByteBuffer;IIII)V", thiz, a0, a1, a2, a3, a4, a5);
}

JNIEXPORT jlong JNICALL Java_us_zoom_internal_RTCVideoRawDataDelegate_nativeInit(JNIEnv *env, jobject thiz)
{
    FORWARD(Long, "RTCVideoRawDataDelegate_nativeInit", "(Ljava/lang/Object;)J", thiz);
}

JNIEXPORT void JNICALL Java_us_zoom_internal_RTCVideoRawDataDelegate_nativeUninit(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD_VOID("RTCVideoRawDataDelegate_nativeUninit", "(Ljava/lang/Object;J)V", thiz, a0);
}

JNIEXPORT jlong JNICALL Java_com_belrozo_videobox_ptapp_SMSHelper_nativeInit(JNIEnv *env, jobject thiz)
{
    FORWARD(Long, "SMSHelper_nativeInit", "(Ljava/lang/Object;)J", thiz);
}

JNIEXPORT void JNICALL Java_com_belrozo_videobox_ptapp_SMSHelper_nativeUnInit(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD_VOID("SMSHelper_nativeUnInit", "(Ljava/lang/Object;J)V", thiz, a0);
}

JNIEXPORT jboolean JNICALL Java_com_belrozo_videobox_ptapp_SMSHelper_enableZoomAuthRealNameMeetingUIShownImpl(JNIEnv *env, jobject thiz, jboolean a0)
{
    FORWARD(Boolean, "SMSHelper_enableZoomAuthRealNameMeetingUIShownImpl", "(Ljava/lang/Object;Z)Z", thiz, a0);
}

JNIEXPORT jboolean JNICALL Java_com_belrozo_videobox_ptapp_SMSHelper_setDefaultCellPhoneInfoImpl(JNIEnv *env, jobject thiz, jstring a0, jstring a1)
{
    FORWARD(Boolean, "SMSHelper_setDefaultCellPhoneInfoImpl", "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;)Z", thiz, a0, a1);
}

JNIEXPORT jlong JNICALL Java_com_belrozo_videobox_ptapp_SMSHelper_getResendSMSVerificationCodeHandlerImpl(JNIEnv *env, jobject thiz)
{
    FORWARD(Long, "SMSHelper_getResendSMSVerificationCodeHandlerImpl", "(Ljava/lang/Object;)J", thiz);
}

JNIEXPORT jlong JNICALL Java_com_belrozo_videobox_ptapp_SMSHelper_getReVerifySMSVerificationCodeHandlerImpl(JNIEnv *env, jobject thiz)
{
    FORWARD(Long, "SMSHelper_getReVerifySMSVerificationCodeHandlerImpl", "(Ljava/lang/Object;)J", thiz);
}

JNIEXPORT jbyteArray JNICALL Java_com_belrozo_videobox_ptapp_SMSHelper_getSupportPhoneNumberCountryListImpl(JNIEnv *env, jobject thiz)
{
    FORWARD(Object, "SMSHelper_getSupportPhoneNumberCountryListImpl", "(Ljava/lang/Object;)[B", thiz);
}

JNIEXPORT jboolean JNICALL Java_us_zoom_internal_RTCRetrieveSMSVerificationCodeHandler_retrieveImpl(JNIEnv *env, jobject thiz, jstring a0, jstring a1, jlong a2)
{
    FORWARD(Boolean, "RTCRetrieveSMSVerificationCodeHandler_retrieveImpl", "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;J)Z", thiz, a0, a1, a2);
}

JNIEXPORT jboolean JNICALL Java_us_zoom_internal_RTCRetrieveSMSVerificationCodeHandler_cancelAndLeaveMeetingImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Boolean, "RTCRetrieveSMSVerificationCodeHandler_cancelAndLeaveMeetingImpl", "(Ljava/lang/Object;J)Z", thiz, a0);
}

JNIEXPORT void JNICALL Java_us_zoom_internal_RTCVerifySMSVerificationCodeHandler_verifyImpl(JNIEnv *env, jobject thiz, jstring a0, jstring a1, jstring a2, jlong a3)
{
    FORWARD_VOID("RTCVerifySMSVerificationCodeHandler_verifyImpl", "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;J)V", thiz, a0, a1, a2, a3);
}

JNIEXPORT jboolean JNICALL Java_us_zoom_internal_RTCVerifySMSVerificationCodeHandler_cancelAndLeaveMeetingImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Boolean, "RTCVerifySMSVerificationCodeHandler_cancelAndLeaveMeetingImpl", "(Ljava/lang/Object;J)Z", thiz, a0);
}
