/* Stand-in of libvideobox's JNI functions of the phone (SIP/PBX) classes: each hands its call to com.belrozo.stub.SipNatives. */
#define NATIVES_CLASS "com/belrozo/stub/SipNatives"
#include "natives.h"

JNIEXPORT jstring JNICALL Java_com_belrozo_videobox_sip_server_IPBXFile_getIDImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Object, "IPBXFile_getIDImpl", "(Ljava/lang/Object;J)Ljava/lang/String;", thiz, a0);
}

JNIEXPORT jint JNICALL Java_com_belrozo_videobox_sip_server_IPBXFile_getFileTypeImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Int, "IPBXFile_getFileTypeImpl", "(Ljava/lang/Object;J)I", thiz, a0);
}

JNIEXPORT jstring JNICALL Java_com_belrozo_videobox_sip_server_IPBXFile_getLocalPathImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Object, "IPBXFile_getLocalPathImpl", "(Ljava/lang/Object;J)Ljava/lang/String;", thiz, a0);
}

JNIEXPORT jstring JNICALL Java_com_belrozo_videobox_sip_server_IPBXFile_getFileNameImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Object, "IPBXFile_getFileNameImpl", "(Ljava/lang/Object;J)Ljava/lang/String;", thiz, a0);
}

JNIEXPORT jboolean JNICALL Java_com_belrozo_videobox_sip_server_IPBXFile_isFileDownloadingImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Boolean, "IPBXFile_isFileDownloadingImpl", "(Ljava/lang/Object;J)Z", thiz, a0);
}

JNIEXPORT jboolean JNICALL Java_com_belrozo_videobox_sip_server_IPBXFile_isFileDownloadedImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Boolean, "IPBXFile_isFileDownloadedImpl", "(Ljava/lang/Object;J)Z", thiz, a0);
}

JNIEXPORT jstring JNICALL Java_com_belrozo_videobox_sip_server_IPBXFile_getSessionIDImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Object, "IPBXFile_getSessionIDImpl", "(Ljava/lang/Object;J)Ljava/lang/String;", thiz, a0);
}

JNIEXPORT jint JNICALL Java_com_belrozo_videobox_sip_server_IPBXFile_getFileSizeImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Int, "IPBXFile_getFileSizeImpl", "(Ljava/lang/Object;J)I", thiz, a0);
}

JNIEXPORT jint JNICALL Java_com_belrozo_videobox_sip_server_IPBXFile_getFileTransferStateImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Int, "IPBXFile_getFileTransferStateImpl", "(Ljava/lang/Object;J)I", thiz, a0);
}

JNIEXPORT jint JNICALL Java_com_belrozo_videobox_sip_server_IPBXFile_getTransferredSizeImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Int, "IPBXFile_getTransferredSizeImpl", "(Ljava/lang/Object;J)I", thiz, a0);
}

JNIEXPORT jlong JNICALL Java_com_belrozo_videobox_sip_server_IPBXFile_getTimeStampImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Long, "IPBXFile_getTimeStampImpl", "(Ljava/lang/Object;J)J", thiz, a0);
}

JNIEXPORT jstring JNICALL Java_com_belrozo_videobox_sip_server_IPBXFile_getMessageIDImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Object, "IPBXFile_getMessageIDImpl", "(Ljava/lang/Object;J)Ljava/lang/String;", thiz, a0);
}

JNIEXPORT jstring JNICALL Java_com_belrozo_videobox_sip_server_IPBXFile_getWebFileIDImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Object, "IPBXFile_getWebFileIDImpl", "(Ljava/lang/Object;J)Ljava/lang/String;", thiz, a0);
}

JNIEXPORT jstring JNICALL Java_com_belrozo_videobox_sip_server_IPBXFile_getFileExtImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Object, "IPBXFile_getFileExtImpl", "(Ljava/lang/Object;J)Ljava/lang/String;", thiz, a0);
}

JNIEXPORT jstring JNICALL Java_com_belrozo_videobox_sip_server_IPBXFile_getPicturePreviewPathImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Object, "IPBXFile_getPicturePreviewPathImpl", "(Ljava/lang/Object;J)Ljava/lang/String;", thiz, a0);
}

JNIEXPORT jlong JNICALL Java_com_belrozo_videobox_sip_server_IPBXFile_getDownloadInfoImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Long, "IPBXFile_getDownloadInfoImpl", "(Ljava/lang/Object;J)J", thiz, a0);
}

JNIEXPORT jboolean JNICALL Java_com_belrozo_videobox_sip_server_IPBXFile_isPicturePreviewDownloadingImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Boolean, "IPBXFile_isPicturePreviewDownloadingImpl", "(Ljava/lang/Object;J)Z", thiz, a0);
}

JNIEXPORT jboolean JNICALL Java_com_belrozo_videobox_sip_server_IPBXFile_isPicturePreviewDownloadedImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Boolean, "IPBXFile_isPicturePreviewDownloadedImpl", "(Ljava/lang/Object;J)Z", thiz, a0);
}

JNIEXPORT jstring JNICALL Java_com_belrozo_videobox_sip_server_IPBXFileDownloadInfo_getLocalPathForFileImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Object, "IPBXFileDownloadInfo_getLocalPathForFileImpl", "(Ljava/lang/Object;J)Ljava/lang/String;", thiz, a0);
}

JNIEXPORT jstring JNICALL Java_com_belrozo_videobox_sip_server_IPBXFileDownloadInfo_getPreviewPathForFileImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Object, "IPBXFileDownloadInfo_getPreviewPathForFileImpl", "(Ljava/lang/Object;J)Ljava/lang/String;", thiz, a0);
}

JNIEXPORT jboolean JNICALL Java_com_belrozo_videobox_sip_server_IPBXFileDownloadInfo_isFileDownloadingImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Boolean, "IPBXFileDownloadInfo_isFileDownloadingImpl", "(Ljava/lang/Object;J)Z", thiz, a0);
}

JNIEXPORT jboolean JNICALL Java_com_belrozo_videobox_sip_server_IPBXFileDownloadInfo_isFileDownloadedImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Boolean, "IPBXFileDownloadInfo_isFileDownloadedImpl", "(Ljava/lang/Object;J)Z", thiz, a0);
}

JNIEXPORT jint JNICALL Java_com_belrozo_videobox_sip_server_IPBXFileDownloadInfo_getFileTransferStateImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Int, "IPBXFileDownloadInfo_getFileTransferStateImpl", "(Ljava/lang/Object;J)I", thiz, a0);
}

JNIEXPORT jint JNICALL Java_com_belrozo_videobox_sip_server_IPBXFileDownloadInfo_getTransferredSizeImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Int, "IPBXFileDownloadInfo_getTransferredSizeImpl", "(Ljava/lang/Object;J)I", thiz, a0);
}

JNIEXPORT jstring JNICALL Java_com_belrozo_videobox_sip_server_IPBXFileDownloadInfo_getWebFileIDImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Object, "IPBXFileDownloadInfo_getWebFileIDImpl", "(Ljava/lang/Object;J)Ljava/lang/String;", thiz, a0);
}

JNIEXPORT jboolean JNICALL Java_com_belrozo_videobox_sip_server_IPBXFileDownloadInfo_isPreviewDownloadingImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Boolean, "IPBXFileDownloadInfo_isPreviewDownloadingImpl", "(Ljava/lang/Object;J)Z", thiz, a0);
}

JNIEXPORT jboolean JNICALL Java_com_belrozo_videobox_sip_server_IPBXFileDownloadInfo_isPreviewDownloadedImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Boolean, "IPBXFileDownloadInfo_isPreviewDownloadedImpl", "(Ljava/lang/Object;J)Z", thiz, a0);
}

JNIEXPORT jlong JNICALL Java_com_belrozo_videobox_sip_server_CmmSIPRecordingItem_getAudioFileItemImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Long, "CmmSIPRecordingItem_getAudioFileItemImpl", "(Ljava/lang/Object;J)J", thiz, a0);
}

JNIEXPORT jint JNICALL Java_com_belrozo_videobox_sip_server_CmmSIPRecordingItem_getRecordingTypeImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Int, "CmmSIPRecordingItem_getRecordingTypeImpl", "(Ljava/lang/Object;J)I", thiz, a0);
}

JNIEXPORT jint JNICALL Java_com_belrozo_videobox_sip_server_CmmSIPRecordingItem_getFromNumberTypeImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Int, "CmmSIPRecordingItem_getFromNumberTypeImpl", "(Ljava/lang/Object;J)I", thiz, a0);
}

JNIEXPORT jint JNICALL Java_com_belrozo_videobox_sip_server_CmmSIPRecordingItem_getToNumberTypeImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Int, "CmmSIPRecordingItem_getToNumberTypeImpl", "(Ljava/lang/Object;J)I", thiz, a0);
}

JNIEXPORT jint JNICALL Java_com_belrozo_videobox_sip_server_CmmSIPRecordingItem_getTranscriptStatusImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Int, "CmmSIPRecordingItem_getTranscriptStatusImpl", "(Ljava/lang/Object;J)I", thiz, a0);
}

JNIEXPORT jboolean JNICALL Java_com_belrozo_videobox_sip_server_CmmSIPRecordingItem_isRestrictedRecordingImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Boolean, "CmmSIPRecordingItem_isRestrictedRecordingImpl", "(Ljava/lang/Object;J)Z", thiz, a0);
}

JNIEXPORT jlong JNICALL Java_com_belrozo_videobox_sip_server_CmmSIPRecordingItem_getCreateTimeImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Long, "CmmSIPRecordingItem_getCreateTimeImpl", "(Ljava/lang/Object;J)J", thiz, a0);
}

JNIEXPORT jstring JNICALL Java_com_belrozo_videobox_sip_server_CmmSIPRecordingItem_getIDImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Object, "CmmSIPRecordingItem_getIDImpl", "(Ljava/lang/Object;J)Ljava/lang/String;", thiz, a0);
}

JNIEXPORT jstring JNICALL Java_com_belrozo_videobox_sip_server_CmmSIPRecordingItem_getOwnerIDImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Object, "CmmSIPRecordingItem_getOwnerIDImpl", "(Ljava/lang/Object;J)Ljava/lang/String;", thiz, a0);
}

JNIEXPORT jboolean JNICALL Java_com_belrozo_videobox_sip_server_CmmSIPRecordingItem_isInboundImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Boolean, "CmmSIPRecordingItem_isInboundImpl", "(Ljava/lang/Object;J)Z", thiz, a0);
}

JNIEXPORT jstring JNICALL Java_com_belrozo_videobox_sip_server_CmmSIPRecordingItem_getFromUserNameImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Object, "CmmSIPRecordingItem_getFromUserNameImpl", "(Ljava/lang/Object;J)Ljava/lang/String;", thiz, a0);
}

JNIEXPORT jstring JNICALL Java_com_belrozo_videobox_sip_server_CmmSIPRecordingItem_getFromPhoneNumberImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Object, "CmmSIPRecordingItem_getFromPhoneNumberImpl", "(Ljava/lang/Object;J)Ljava/lang/String;", thiz, a0);
}

JNIEXPORT jstring JNICALL Java_com_belrozo_videobox_sip_server_CmmSIPRecordingItem_getToUserNameImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Object, "CmmSIPRecordingItem_getToUserNameImpl", "(Ljava/lang/Object;J)Ljava/lang/String;", thiz, a0);
}

JNIEXPORT jstring JNICALL Java_com_belrozo_videobox_sip_server_CmmSIPRecordingItem_getToPhoneNumberImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Object, "CmmSIPRecordingItem_getToPhoneNumberImpl", "(Ljava/lang/Object;J)Ljava/lang/String;", thiz, a0);
}

JNIEXPORT jboolean JNICALL Java_com_belrozo_videobox_sip_server_CmmSIPRecordingItem_getPermissionImpl(JNIEnv *env, jobject thiz, jlong a0, jint a1)
{
    FORWARD(Boolean, "CmmSIPRecordingItem_getPermissionImpl", "(Ljava/lang/Object;JI)Z", thiz, a0, a1);
}

JNIEXPORT jboolean JNICALL Java_com_belrozo_videobox_sip_server_CmmSIPRecordingItem_isDeletePendingImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Boolean, "CmmSIPRecordingItem_isDeletePendingImpl", "(Ljava/lang/Object;J)Z", thiz, a0);
}

JNIEXPORT jstring JNICALL Java_com_belrozo_videobox_sip_server_CmmSIPRecordingItem_getExtensionIDImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Object, "CmmSIPRecordingItem_getExtensionIDImpl", "(Ljava/lang/Object;J)Ljava/lang/String;", thiz, a0);
}

JNIEXPORT jbyteArray JNICALL Java_com_belrozo_videobox_sip_server_CmmSIPRecordingItem_getTranscriptImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Object, "CmmSIPRecordingItem_getTranscriptImpl", "(Ljava/lang/Object;J)[B", thiz, a0);
}

JNIEXPORT jint JNICALL Java_com_belrozo_videobox_sip_server_SipCallerIDSettings_getModeImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Int, "SipCallerIDSettings_getModeImpl", "(Ljava/lang/Object;J)I", thiz, a0);
}

JNIEXPORT jboolean JNICALL Java_com_belrozo_videobox_sip_server_SipCallerIDSettings_isBlockedImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Boolean, "SipCallerIDSettings_isBlockedImpl", "(Ljava/lang/Object;J)Z", thiz, a0);
}

JNIEXPORT jbyteArray JNICALL Java_com_belrozo_videobox_sip_server_SipCallerIDSettings_getCurrentCallerIDImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Object, "SipCallerIDSettings_getCurrentCallerIDImpl", "(Ljava/lang/Object;J)[B", thiz, a0);
}

JNIEXPORT jstring JNICALL Java_com_belrozo_videobox_sip_server_SipCallerIDSettings_getCurrentCallFromNumberImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Object, "SipCallerIDSettings_getCurrentCallFromNumberImpl", "(Ljava/lang/Object;J)Ljava/lang/String;", thiz, a0);
}

JNIEXPORT jstring JNICALL Java_com_belrozo_videobox_sip_server_SipCallerIDSettings_getCurrentDisplayNumberImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Object, "SipCallerIDSettings_getCurrentDisplayNumberImpl", "(Ljava/lang/Object;J)Ljava/lang/String;", thiz, a0);
}

JNIEXPORT jstring JNICALL Java_com_belrozo_videobox_sip_server_SipCallerIDSettings_getCurrentLineIdImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Object, "SipCallerIDSettings_getCurrentLineIdImpl", "(Ljava/lang/Object;J)Ljava/lang/String;", thiz, a0);
}

JNIEXPORT jboolean JNICALL Java_com_belrozo_videobox_sip_monitor_ISIPMonitorMgrAPI_queryMonitorUserList(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Boolean, "ISIPMonitorMgrAPI_queryMonitorUserList", "(Ljava/lang/Object;J)Z", thiz, a0);
}

JNIEXPORT jint JNICALL Java_com_belrozo_videobox_sip_monitor_ISIPMonitorMgrAPI_getAgentCountImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Int, "ISIPMonitorMgrAPI_getAgentCountImpl", "(Ljava/lang/Object;J)I", thiz, a0);
}

JNIEXPORT jint JNICALL Java_com_belrozo_videobox_sip_monitor_ISIPMonitorMgrAPI_getIndexByAgentIDImpl(JNIEnv *env, jobject thiz, jlong a0, jstring a1)
{
    FORWARD(Int, "ISIPMonitorMgrAPI_getIndexByAgentIDImpl", "(Ljava/lang/Object;JLjava/lang/String;)I", thiz, a0, a1);
}

JNIEXPORT jbyteArray JNICALL Java_com_belrozo_videobox_sip_monitor_ISIPMonitorMgrAPI_getAgentStatusItemByAgentIDImpl(JNIEnv *env, jobject thiz, jlong a0, jstring a1)
{
    FORWARD(Object, "ISIPMonitorMgrAPI_getAgentStatusItemByAgentIDImpl", "(Ljava/lang/Object;JLjava/lang/String;)[B", thiz, a0, a1);
}

JNIEXPORT jbyteArray JNICALL Java_com_belrozo_videobox_sip_monitor_ISIPMonitorMgrAPI_getAgentByIndexImpl(JNIEnv *env, jobject thiz, jlong a0, jint a1)
{
    FORWARD(Object, "ISIPMonitorMgrAPI_getAgentByIndexImpl", "(Ljava/lang/Object;JI)[B", thiz, a0, a1);
}

JNIEXPORT jbyteArray JNICALL Java_com_belrozo_videobox_sip_monitor_ISIPMonitorMgrAPI_getAgentByIDImpl(JNIEnv *env, jobject thiz, jlong a0, jstring a1)
{
    FORWARD(Object, "ISIPMonitorMgrAPI_getAgentByIDImpl", "(Ljava/lang/Object;JLjava/lang/String;)[B", thiz, a0, a1);
}

JNIEXPORT jbyteArray JNICALL Java_com_belrozo_videobox_sip_monitor_ISIPMonitorMgrAPI_getAgentByIDListImpl(JNIEnv *env, jobject thiz, jlong a0, jobject a1)
{
    FORWARD(Object, "ISIPMonitorMgrAPI_getAgentByIDListImpl", "(Ljava/lang/Object;JLjava/util/List;)[B", thiz, a0, a1);
}

JNIEXPORT jbyteArray JNICALL Java_com_belrozo_videobox_sip_monitor_ISIPMonitorMgrAPI_getAgentStatusByMonitorIDImpl(JNIEnv *env, jobject thiz, jlong a0, jstring a1)
{
    FORWARD(Object, "ISIPMonitorMgrAPI_getAgentStatusByMonitorIDImpl", "(Ljava/lang/Object;JLjava/lang/String;)[B", thiz, a0, a1);
}

JNIEXPORT void JNICALL Java_com_belrozo_videobox_sip_monitor_ISIPMonitorMgrAPI_setMonitorEventSinkImpl(JNIEnv *env, jobject thiz, jlong a0, jlong a1)
{
    FORWARD_VOID("ISIPMonitorMgrAPI_setMonitorEventSinkImpl", "(Ljava/lang/Object;JJ)V", thiz, a0, a1);
}

JNIEXPORT jlong JNICALL Java_com_belrozo_videobox_sip_monitor_ISIPMonitorMgrEventSinkUI_nativeInit(JNIEnv *env, jobject thiz)
{
    FORWARD(Long, "ISIPMonitorMgrEventSinkUI_nativeInit", "(Ljava/lang/Object;)J", thiz);
}

JNIEXPORT void JNICALL Java_com_belrozo_videobox_sip_monitor_ISIPMonitorMgrEventSinkUI_nativeUninit(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD_VOID("ISIPMonitorMgrEventSinkUI_nativeUninit", "(Ljava/lang/Object;J)V", thiz, a0);
}

JNIEXPORT jstring JNICALL Java_com_belrozo_videobox_sip_monitor_CmmSIPAgentStatusItem_getMonitorIDImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Object, "CmmSIPAgentStatusItem_getMonitorIDImpl", "(Ljava/lang/Object;J)Ljava/lang/String;", thiz, a0);
}

JNIEXPORT jstring JNICALL Java_com_belrozo_videobox_sip_monitor_CmmSIPAgentStatusItem_getAgentIDImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Object, "CmmSIPAgentStatusItem_getAgentIDImpl", "(Ljava/lang/Object;J)Ljava/lang/String;", thiz, a0);
}

JNIEXPORT jstring JNICALL Java_com_belrozo_videobox_sip_monitor_CmmSIPAgentStatusItem_getCustomerNameImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Object, "CmmSIPAgentStatusItem_getCustomerNameImpl", "(Ljava/lang/Object;J)Ljava/lang/String;", thiz, a0);
}

JNIEXPORT jstring JNICALL Java_com_belrozo_videobox_sip_monitor_CmmSIPAgentStatusItem_getCustomerNumberImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Object, "CmmSIPAgentStatusItem_getCustomerNumberImpl", "(Ljava/lang/Object;J)Ljava/lang/String;", thiz, a0);
}

JNIEXPORT jint JNICALL Java_com_belrozo_videobox_sip_monitor_CmmSIPAgentStatusItem_getBlfStatusImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Int, "CmmSIPAgentStatusItem_getBlfStatusImpl", "(Ljava/lang/Object;J)I", thiz, a0);
}

JNIEXPORT jlong JNICALL Java_com_belrozo_videobox_sip_monitor_CmmSIPAgentStatusItem_getCallBiginTimeImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Long, "CmmSIPAgentStatusItem_getCallBiginTimeImpl", "(Ljava/lang/Object;J)J", thiz, a0);
}

JNIEXPORT jlong JNICALL Java_com_belrozo_videobox_sip_monitor_CmmSIPAgentStatusItem_getPermissionImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Long, "CmmSIPAgentStatusItem_getPermissionImpl", "(Ljava/lang/Object;J)J", thiz, a0);
}

JNIEXPORT jstring JNICALL Java_com_belrozo_videobox_sip_monitor_CmmSIPMonitorAgent_getIDImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Object, "CmmSIPMonitorAgent_getIDImpl", "(Ljava/lang/Object;J)Ljava/lang/String;", thiz, a0);
}

JNIEXPORT jstring JNICALL Java_com_belrozo_videobox_sip_monitor_CmmSIPMonitorAgent_getJidImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Object, "CmmSIPMonitorAgent_getJidImpl", "(Ljava/lang/Object;J)Ljava/lang/String;", thiz, a0);
}

JNIEXPORT jstring JNICALL Java_com_belrozo_videobox_sip_monitor_CmmSIPMonitorAgent_getUserNameImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Object, "CmmSIPMonitorAgent_getUserNameImpl", "(Ljava/lang/Object;J)Ljava/lang/String;", thiz, a0);
}

JNIEXPORT jstring JNICALL Java_com_belrozo_videobox_sip_monitor_CmmSIPMonitorAgent_getExtensionNumberImpl(JNIEnv *env, jobject thiz, jlong a0)
{
    FORWARD(Object, "CmmSIPMonitorAgent_getExtensionNumberImpl", "(Ljava/lang/Object;J)Ljava/lang/String;", thiz, a0);
}
