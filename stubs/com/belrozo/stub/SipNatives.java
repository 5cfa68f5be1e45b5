/*
 * Stand-in for the phone engine's native methods on the Java side: the JNI functions of stubs/jni/videobox/sip.c call it.
 */
package com.belrozo.stub;

import com.belrozo.videobox.ptapp.PhoneProtos;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The Java side of the phone classes' JNI stand-ins: each native method Class.method of the SDK's phone part is
 * bound to a C function that calls Class_method here with the object first. The handles are those that
 * {@link SipEngine} hands out for its files, recordings, caller-ID settings and monitor manager.
 */
public final class SipNatives {

    /** A file's transfer state: not on this device, or on it. */
    private static final int TRANSFER_NONE = 0, TRANSFER_DONE = 1;
    /** A file's type: a picture, or any other file. */
    private static final int FILE_OTHER = 0, FILE_IMAGE = 1;

    private SipNatives() {
    }

    private static SipEngine.PbxFile file(long handle) {
        Object object = ConfEngine.object(handle);
        return object instanceof SipEngine.PbxFile ? (SipEngine.PbxFile) object : null;
    }

    private static SipEngine.Recording recording(long handle) {
        Object object = ConfEngine.object(handle);
        return object instanceof SipEngine.Recording ? (SipEngine.Recording) object : null;
    }

    private static PhoneProtos.CmmSIPAgentStatusItemProto statusItem(long handle) {
        Object object = ConfEngine.object(handle);
        return object instanceof PhoneProtos.CmmSIPAgentStatusItemProto ? (PhoneProtos.CmmSIPAgentStatusItemProto) object : null;
    }

    private static PhoneProtos.CmmSIPMonitorAgentProto agent(long handle) {
        Object object = ConfEngine.object(handle);
        return object instanceof PhoneProtos.CmmSIPMonitorAgentProto ? (PhoneProtos.CmmSIPMonitorAgentProto) object : null;
    }

    // ---- com.belrozo.videobox.sip.server.IPBXFile and IPBXFileDownloadInfo (the file is its own download)

    private static boolean onDisk(SipEngine.PbxFile f) {
        return f != null && new File(f.localPath).isFile();
    }

    private static String extension(SipEngine.PbxFile f) {
        int dot = f == null ? -1 : f.name.lastIndexOf('.');
        return dot < 0 ? "" : f.name.substring(dot + 1).toLowerCase();
    }

    public static String IPBXFile_getIDImpl(Object thiz, long h) {
        SipEngine.PbxFile f = file(h);
        return f == null ? null : f.id;
    }

    public static int IPBXFile_getFileTypeImpl(Object thiz, long h) {
        return extension(file(h)).matches("jpe?g|png|gif|bmp") ? FILE_IMAGE : FILE_OTHER;
    }

    public static String IPBXFile_getLocalPathImpl(Object thiz, long h) {
        SipEngine.PbxFile f = file(h);
        return onDisk(f) ? f.localPath : null;
    }

    public static String IPBXFile_getFileNameImpl(Object thiz, long h) {
        SipEngine.PbxFile f = file(h);
        return f == null ? null : f.name;
    }

    public static boolean IPBXFile_isFileDownloadingImpl(Object thiz, long h) {
        return false;
    }

    public static boolean IPBXFile_isFileDownloadedImpl(Object thiz, long h) {
        return onDisk(file(h));
    }

    public static String IPBXFile_getSessionIDImpl(Object thiz, long h) {
        SipEngine.PbxFile f = file(h);
        return f == null ? null : f.sessionId;
    }

    public static int IPBXFile_getFileSizeImpl(Object thiz, long h) {
        SipEngine.PbxFile f = file(h);
        return f == null ? 0 : f.size;
    }

    public static int IPBXFile_getFileTransferStateImpl(Object thiz, long h) {
        return onDisk(file(h)) ? TRANSFER_DONE : TRANSFER_NONE;
    }

    public static int IPBXFile_getTransferredSizeImpl(Object thiz, long h) {
        SipEngine.PbxFile f = file(h);
        return onDisk(f) ? f.size : 0;
    }

    public static long IPBXFile_getTimeStampImpl(Object thiz, long h) {
        SipEngine.PbxFile f = file(h);
        return onDisk(f) ? new File(f.localPath).lastModified() : 0;
    }

    public static String IPBXFile_getMessageIDImpl(Object thiz, long h) {
        SipEngine.PbxFile f = file(h);
        return f == null ? null : f.messageId;
    }

    public static String IPBXFile_getWebFileIDImpl(Object thiz, long h) {
        return IPBXFile_getIDImpl(thiz, h);
    }

    public static String IPBXFile_getFileExtImpl(Object thiz, long h) {
        return extension(file(h));
    }

    /** A picture is its own preview. */
    public static String IPBXFile_getPicturePreviewPathImpl(Object thiz, long h) {
        return IPBXFile_getFileTypeImpl(thiz, h) == FILE_IMAGE ? IPBXFile_getLocalPathImpl(thiz, h) : null;
    }

    public static long IPBXFile_getDownloadInfoImpl(Object thiz, long h) {
        return onDisk(file(h)) ? h : 0;
    }

    public static boolean IPBXFile_isPicturePreviewDownloadingImpl(Object thiz, long h) {
        return false;
    }

    public static boolean IPBXFile_isPicturePreviewDownloadedImpl(Object thiz, long h) {
        return IPBXFile_getPicturePreviewPathImpl(thiz, h) != null;
    }

    public static String IPBXFileDownloadInfo_getLocalPathForFileImpl(Object thiz, long h) {
        return IPBXFile_getLocalPathImpl(thiz, h);
    }

    public static String IPBXFileDownloadInfo_getPreviewPathForFileImpl(Object thiz, long h) {
        return IPBXFile_getPicturePreviewPathImpl(thiz, h);
    }

    public static boolean IPBXFileDownloadInfo_isFileDownloadingImpl(Object thiz, long h) {
        return false;
    }

    public static boolean IPBXFileDownloadInfo_isFileDownloadedImpl(Object thiz, long h) {
        return IPBXFile_isFileDownloadedImpl(thiz, h);
    }

    public static int IPBXFileDownloadInfo_getFileTransferStateImpl(Object thiz, long h) {
        return IPBXFile_getFileTransferStateImpl(thiz, h);
    }

    public static int IPBXFileDownloadInfo_getTransferredSizeImpl(Object thiz, long h) {
        return IPBXFile_getTransferredSizeImpl(thiz, h);
    }

    public static String IPBXFileDownloadInfo_getWebFileIDImpl(Object thiz, long h) {
        return IPBXFile_getIDImpl(thiz, h);
    }

    public static boolean IPBXFileDownloadInfo_isPreviewDownloadingImpl(Object thiz, long h) {
        return false;
    }

    public static boolean IPBXFileDownloadInfo_isPreviewDownloadedImpl(Object thiz, long h) {
        return IPBXFile_isPicturePreviewDownloadedImpl(thiz, h);
    }

    // ---- com.belrozo.videobox.sip.server.CmmSIPRecordingItem

    /** The recording's audio file is the recording itself. */
    public static long CmmSIPRecordingItem_getAudioFileItemImpl(Object thiz, long h) {
        return recording(h) == null ? 0 : h;
    }

    public static int CmmSIPRecordingItem_getRecordingTypeImpl(Object thiz, long h) {
        return 0;
    }

    public static int CmmSIPRecordingItem_getFromNumberTypeImpl(Object thiz, long h) {
        return 0;
    }

    public static int CmmSIPRecordingItem_getToNumberTypeImpl(Object thiz, long h) {
        return 0;
    }

    /** No transcripts are made. */
    public static int CmmSIPRecordingItem_getTranscriptStatusImpl(Object thiz, long h) {
        return 0;
    }

    public static boolean CmmSIPRecordingItem_isRestrictedRecordingImpl(Object thiz, long h) {
        SipEngine.Recording r = recording(h);
        return r != null && r.restricted;
    }

    public static long CmmSIPRecordingItem_getCreateTimeImpl(Object thiz, long h) {
        SipEngine.Recording r = recording(h);
        return r == null ? 0 : r.createTime;
    }

    public static String CmmSIPRecordingItem_getIDImpl(Object thiz, long h) {
        SipEngine.Recording r = recording(h);
        return r == null ? null : r.id;
    }

    public static String CmmSIPRecordingItem_getOwnerIDImpl(Object thiz, long h) {
        SipEngine.Recording r = recording(h);
        return r == null ? null : r.ownerId;
    }

    public static boolean CmmSIPRecordingItem_isInboundImpl(Object thiz, long h) {
        SipEngine.Recording r = recording(h);
        return r != null && r.inbound;
    }

    public static String CmmSIPRecordingItem_getFromUserNameImpl(Object thiz, long h) {
        SipEngine.Recording r = recording(h);
        return r == null ? null : r.fromName;
    }

    public static String CmmSIPRecordingItem_getFromPhoneNumberImpl(Object thiz, long h) {
        SipEngine.Recording r = recording(h);
        return r == null ? null : r.fromNumber;
    }

    public static String CmmSIPRecordingItem_getToUserNameImpl(Object thiz, long h) {
        SipEngine.Recording r = recording(h);
        return r == null ? null : r.toName;
    }

    public static String CmmSIPRecordingItem_getToPhoneNumberImpl(Object thiz, long h) {
        SipEngine.Recording r = recording(h);
        return r == null ? null : r.toNumber;
    }

    public static boolean CmmSIPRecordingItem_getPermissionImpl(Object thiz, long h, int permission) {
        SipEngine.Recording r = recording(h);
        return r != null && (r.permissions & permission) == permission;
    }

    public static boolean CmmSIPRecordingItem_isDeletePendingImpl(Object thiz, long h) {
        SipEngine.Recording r = recording(h);
        return r != null && r.deletePending;
    }

    public static String CmmSIPRecordingItem_getExtensionIDImpl(Object thiz, long h) {
        return CmmSIPRecordingItem_getOwnerIDImpl(thiz, h);
    }

    public static byte[] CmmSIPRecordingItem_getTranscriptImpl(Object thiz, long h) {
        return null;
    }

    // ---- com.belrozo.videobox.sip.server.SipCallerIDSettings

    public static int SipCallerIDSettings_getModeImpl(Object thiz, long h) {
        return SipEngine.callerIdMode;
    }

    public static boolean SipCallerIDSettings_isBlockedImpl(Object thiz, long h) {
        return SipEngine.callerIdBlocked;
    }

    public static byte[] SipCallerIDSettings_getCurrentCallerIDImpl(Object thiz, long h) {
        String lineId = SipEngine.callerIdLineId;
        return lineId == null ? null : PhoneProtos.SipCallerIDProto.newBuilder().setLineId(lineId).build().toByteArray();
    }

    public static String SipCallerIDSettings_getCurrentCallFromNumberImpl(Object thiz, long h) {
        return SipEngine.callerIdBlocked ? null : SipEngine.callerIdFromNumber;
    }

    public static String SipCallerIDSettings_getCurrentDisplayNumberImpl(Object thiz, long h) {
        return SipEngine.callerIdBlocked ? null : SipEngine.callerIdDisplayNumber;
    }

    public static String SipCallerIDSettings_getCurrentLineIdImpl(Object thiz, long h) {
        return SipEngine.callerIdLineId;
    }

    // ---- com.belrozo.videobox.sip.monitor.ISIPMonitorMgrAPI and its event sink

    private static List<PhoneProtos.CmmSIPMonitorAgentProto> agents() {
        synchronized (SipEngine.class) {
            return new ArrayList<>(SipEngine.agents.values());
        }
    }

    /** Asks for the agent list again: each agent is reported as created. */
    public static boolean ISIPMonitorMgrAPI_queryMonitorUserList(Object thiz, long h) {
        List<String> ids = new ArrayList<>();
        for (PhoneProtos.CmmSIPMonitorAgentProto agent : agents()) {
            ids.add(agent.getId());
        }
        if (SipEngine.monitorSink != null && !ids.isEmpty()) {
            ((com.belrozo.videobox.sip.monitor.ISIPMonitorMgrEventSinkUI) SipEngine.monitorSink).OnUserCreated(ids);
        }
        return true;
    }

    public static int ISIPMonitorMgrAPI_getAgentCountImpl(Object thiz, long h) {
        return agents().size();
    }

    public static int ISIPMonitorMgrAPI_getIndexByAgentIDImpl(Object thiz, long h, String agentId) {
        List<PhoneProtos.CmmSIPMonitorAgentProto> agents = agents();
        for (int i = 0; i < agents.size(); i++) {
            if (agents.get(i).getId().equals(agentId)) {
                return i;
            }
        }
        return -1;
    }

    public static byte[] ISIPMonitorMgrAPI_getAgentStatusItemByAgentIDImpl(Object thiz, long h, String agentId) {
        PhoneProtos.CmmSIPAgentStatusItemListProto.Builder list = PhoneProtos.CmmSIPAgentStatusItemListProto.newBuilder();
        synchronized (SipEngine.class) {
            for (PhoneProtos.CmmSIPAgentStatusItemProto item : SipEngine.agentCalls.values()) {
                if (item.getAgentId().equals(agentId)) {
                    list.addItem(item);
                }
            }
        }
        return list.build().toByteArray();
    }

    public static byte[] ISIPMonitorMgrAPI_getAgentByIndexImpl(Object thiz, long h, int index) {
        List<PhoneProtos.CmmSIPMonitorAgentProto> agents = agents();
        return index < 0 || index >= agents.size() ? null : agents.get(index).toByteArray();
    }

    public static byte[] ISIPMonitorMgrAPI_getAgentByIDImpl(Object thiz, long h, String agentId) {
        PhoneProtos.CmmSIPMonitorAgentProto agent = SipEngine.agents.get(agentId);
        return agent == null ? null : agent.toByteArray();
    }

    public static byte[] ISIPMonitorMgrAPI_getAgentByIDListImpl(Object thiz, long h, List<String> agentIds) {
        PhoneProtos.CmmSIPMonitorAgentListProto.Builder list = PhoneProtos.CmmSIPMonitorAgentListProto.newBuilder();
        for (String id : agentIds) {
            PhoneProtos.CmmSIPMonitorAgentProto agent = SipEngine.agents.get(id);
            if (agent != null) {
                list.addAgent(agent);
            }
        }
        return list.build().toByteArray();
    }

    public static byte[] ISIPMonitorMgrAPI_getAgentStatusByMonitorIDImpl(Object thiz, long h, String monitorId) {
        PhoneProtos.CmmSIPAgentStatusItemProto item = SipEngine.agentCalls.get(monitorId);
        return item == null ? null : item.toByteArray();
    }

    public static void ISIPMonitorMgrAPI_setMonitorEventSinkImpl(Object thiz, long h, long sink) {
        SipEngine.monitorSink = ConfEngine.object(sink);
    }

    public static long ISIPMonitorMgrEventSinkUI_nativeInit(Object thiz) {
        return ConfEngine.register(thiz);
    }

    public static void ISIPMonitorMgrEventSinkUI_nativeUninit(Object thiz, long h) {
        ConfEngine.unregister(h);
    }

    // ---- com.belrozo.videobox.sip.monitor.CmmSIPAgentStatusItem and CmmSIPMonitorAgent, by their protos' handles

    public static String CmmSIPAgentStatusItem_getMonitorIDImpl(Object thiz, long h) {
        PhoneProtos.CmmSIPAgentStatusItemProto item = statusItem(h);
        return item == null ? null : item.getMonitorId();
    }

    public static String CmmSIPAgentStatusItem_getAgentIDImpl(Object thiz, long h) {
        PhoneProtos.CmmSIPAgentStatusItemProto item = statusItem(h);
        return item == null ? null : item.getAgentId();
    }

    public static String CmmSIPAgentStatusItem_getCustomerNameImpl(Object thiz, long h) {
        PhoneProtos.CmmSIPAgentStatusItemProto item = statusItem(h);
        return item == null ? null : item.getCustomerName();
    }

    public static String CmmSIPAgentStatusItem_getCustomerNumberImpl(Object thiz, long h) {
        PhoneProtos.CmmSIPAgentStatusItemProto item = statusItem(h);
        return item == null ? null : item.getCustomerNumber();
    }

    public static int CmmSIPAgentStatusItem_getBlfStatusImpl(Object thiz, long h) {
        PhoneProtos.CmmSIPAgentStatusItemProto item = statusItem(h);
        return item == null ? 0 : item.getBlfStatus();
    }

    public static long CmmSIPAgentStatusItem_getCallBiginTimeImpl(Object thiz, long h) {
        PhoneProtos.CmmSIPAgentStatusItemProto item = statusItem(h);
        return item == null ? 0 : item.getCallBeginTime();
    }

    public static long CmmSIPAgentStatusItem_getPermissionImpl(Object thiz, long h) {
        PhoneProtos.CmmSIPAgentStatusItemProto item = statusItem(h);
        return item == null ? 0 : item.getPermission();
    }

    public static String CmmSIPMonitorAgent_getIDImpl(Object thiz, long h) {
        PhoneProtos.CmmSIPMonitorAgentProto agent = agent(h);
        return agent == null ? null : agent.getId();
    }

    public static String CmmSIPMonitorAgent_getJidImpl(Object thiz, long h) {
        PhoneProtos.CmmSIPMonitorAgentProto agent = agent(h);
        return agent == null ? null : agent.getJid();
    }

    public static String CmmSIPMonitorAgent_getUserNameImpl(Object thiz, long h) {
        PhoneProtos.CmmSIPMonitorAgentProto agent = agent(h);
        return agent == null ? null : agent.getUserName();
    }

    public static String CmmSIPMonitorAgent_getExtensionNumberImpl(Object thiz, long h) {
        PhoneProtos.CmmSIPMonitorAgentProto agent = agent(h);
        return agent == null ? null : agent.getExtensionNumber();
    }
}
