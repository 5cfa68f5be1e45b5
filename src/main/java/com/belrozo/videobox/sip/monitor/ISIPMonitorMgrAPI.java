/*
 * Java front end for a native monitor manager reached through a handle. It registers an event
 * sink, looks up monitored agents by index, by id or by a list of ids, and fetches agent status
 * records. Native lookups return serialized protocol buffer bytes, which are parsed into the
 * generated proto types or converted into MonitorAgent and MonitorStatusItem lists. Lookups that
 * use the handle return null, false or 0 when the handle is zero, and return null when the bytes
 * are empty or fail to parse.
 */
package com.belrozo.videobox.sip.monitor;

import android.text.TextUtils;

import com.belrozo.videobox.ptapp.PhoneProtos.CmmSIPAgentStatusItemListProto;
import com.belrozo.videobox.ptapp.PhoneProtos.CmmSIPAgentStatusItemProto;
import com.belrozo.videobox.ptapp.PhoneProtos.CmmSIPMonitorAgentListProto;
import com.belrozo.videobox.ptapp.PhoneProtos.CmmSIPMonitorAgentProto;

import java.util.ArrayList;
import java.util.List;

import us.google.protobuf.InvalidProtocolBufferException;
import us.zoom.androidlib.util.ZMLog;

public class ISIPMonitorMgrAPI {

    private static final String TAG = "ISIPMonitorMgrAPI";
    /**
     * Zero means no native manager is attached, and every native call is skipped in that case.
     */
    private long nativeHandle = 0;

    public ISIPMonitorMgrAPI(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    /**
     * Does nothing when either this handle or the sink is missing. The sink's own handle is
     * forwarded unchanged, and that handle is 0 if the sink's native init failed.
     */
    public final void setMonitorEventSink(ISIPMonitorMgrEventSinkUI monitorEventSink) {
        if (nativeHandle != 0 && monitorEventSink != null) {
            setMonitorEventSinkImpl(nativeHandle, monitorEventSink.getNativeHandle());
        }
    }

    /**
     * Returns false without querying when no native manager is attached; otherwise it reports the
     * native result.
     */
    private boolean checkMonitorUserList() {
        if (nativeHandle == 0) {
            return false;
        }
        return queryMonitorUserList(nativeHandle);
    }

    private int getAgentCount() {
        if (nativeHandle == 0) {
            return 0;
        }
        return getAgentCountImpl(nativeHandle);
    }

    /**
     * An unset handle yields 0 without looking the id up.
     */
    private int getIndexByAgentID(String agentId) {
        if (nativeHandle == 0) {
            return 0;
        }
        return getIndexByAgentIDImpl(nativeHandle, agentId);
    }

    // The native call receives the given handle, not the field.
    private List<MonitorStatusItem> getAgentStatusItemsByAgentID(long handle, String agentId) {
        // Example: bytes encoding a list of three item protos produce a three-element list in the
        // same order. Null or empty bytes, or a parse failure, give null rather than an empty
        // list.
        if (nativeHandle == 0) {
            return null;
        }
        byte[] data = getAgentStatusItemByAgentIDImpl(handle, agentId);
        if (data != null && data.length > 0) {
            try {
                CmmSIPAgentStatusItemListProto list = CmmSIPAgentStatusItemListProto.parseFrom(data);
                List<CmmSIPAgentStatusItemProto> itemList = list.getItemList();
                if (itemList != null) {
                    int itemCount = itemList.size();
                    List<MonitorStatusItem> statusItemList = new ArrayList<MonitorStatusItem>(itemCount);
                    for (int i = 0; i < itemCount; ++i) {
                        statusItemList.add(new MonitorStatusItem(itemList.get(i)));
                    }
                    return statusItemList;
                }
            } catch (InvalidProtocolBufferException e) {
                ZMLog.e(TAG, e,"[getAgentStatusItemByAgentID]exception");
            }
        }
        return null;
    }

    /**
     * Unlike the method above, a list with no items also maps to null, so callers never receive an
     * empty list from this method.
     */
    private static List<MonitorStatusItem> convertAgentStatusItemList(CmmSIPAgentStatusItemListProto list) {
        if (list == null) {
            return null;
        }

        List<CmmSIPAgentStatusItemProto> srcList = list.getItemList();
        if (srcList != null && srcList.size() > 0) {
            int srcCount = srcList.size();
            List<MonitorStatusItem> dstList = new ArrayList<MonitorStatusItem>(srcCount);
            for (int i = 0; i < srcCount; ++i) {
                dstList.add(new MonitorStatusItem(srcList.get(i)));
            }
            return dstList;
        }
        return null;
    }

    /**
     * The index is passed straight to native code, and no bounds check is made on the Java side.
     */
    private CmmSIPMonitorAgentProto getAgentByIndex(int index) {
        if (nativeHandle == 0) {
            return null;
        }
        byte[] data = getAgentByIndexImpl(nativeHandle, index);
        if (data != null && data.length > 0) {
            try {
                CmmSIPMonitorAgentProto agent = CmmSIPMonitorAgentProto.parseFrom(data);
                return agent;
            } catch (InvalidProtocolBufferException e) {
                ZMLog.e(TAG, e,"[getAgentByIndex]exception");
                return null;
            }
        }
        return null;
    }

    /**
     * A null or empty id returns null before the handle is checked, so no native call is made.
     */
    public final CmmSIPMonitorAgentProto getAgentByID(String agentId) {
        if (TextUtils.isEmpty(agentId)) {
            return null;
        }
        if (nativeHandle == 0) {
            return null;
        }

        byte[] data = getAgentByIDImpl(nativeHandle, agentId);
        if (data != null && data.length > 0) {
            try {
                CmmSIPMonitorAgentProto agent = CmmSIPMonitorAgentProto.parseFrom(data);
                return agent;
            } catch (InvalidProtocolBufferException e) {
                ZMLog.e(TAG, e,"[getAgentByID]exception");
                return null;
            }
        }

        return null;
    }

    /**
     * Example: ids [a, b] are sent together in one native call and come back as a single list
     * proto. A null or empty id list returns null immediately.
     */
    public final CmmSIPMonitorAgentListProto getAgentsByIDs(List<String> agentIds) {
        if (agentIds == null || agentIds.isEmpty()) {
            return null;
        }
        if (nativeHandle == 0) {
            return null;
        }

        byte[] data = getAgentByIDListImpl(nativeHandle, agentIds);
        if (data != null && data.length > 0) {
            try {
                CmmSIPMonitorAgentListProto ret = CmmSIPMonitorAgentListProto.parseFrom(data);
                return ret;
            } catch (InvalidProtocolBufferException e) {
                ZMLog.e(TAG, e,"[getAgentByID]exception");
                return null;
            }
        }

        return null;
    }

    /**
     * Wraps each agent proto in a MonitorAgent and keeps their order. A null proto, or one with no
     * agents, gives null.
     */
    private static List<MonitorAgent> convertAgentList(CmmSIPMonitorAgentListProto agentList) {
        if (agentList == null) {
            return null;
        }

        List<CmmSIPMonitorAgentProto> srcList = agentList.getAgentList();
        if (srcList != null && srcList.size() > 0) {
            int srcCount = srcList.size();
            List<MonitorAgent> dstList = new ArrayList<MonitorAgent>(srcCount);
            for (int i = 0; i < srcCount; ++i) {
                dstList.add(new MonitorAgent(srcList.get(i)));
            }
            return dstList;
        }
        return null;
    }


    /**
     * Returns one status record for a monitor id. It follows the same empty-id, zero-handle and
     * empty-bytes rules as getAgentByID.
     */
    private CmmSIPAgentStatusItemProto getAgentStatusByMonitorID(String monitorId) {
        if (TextUtils.isEmpty(monitorId)) {
            return null;
        }

        if (nativeHandle == 0) {
            return null;
        }

        byte[] data = getAgentStatusByMonitorIDImpl(nativeHandle, monitorId);
        if (data != null && data.length > 0) {
            try {
                CmmSIPAgentStatusItemProto status = CmmSIPAgentStatusItemProto.parseFrom(data);
                return status;
            } catch (InvalidProtocolBufferException e) {
                ZMLog.e(TAG, e,"[getAgentStatusByMonitorID]exception");
                return null;
            }
        }

        return null;
    }

    /**
     * The byte-array results are serialized protos, which the wrappers above parse.
     */
    private native boolean queryMonitorUserList(long nativeHandle);
    private native int getAgentCountImpl(long nativeHandle);
    private native int getIndexByAgentIDImpl(long nativeHandle, String agentId);

    private native byte[] getAgentStatusItemByAgentIDImpl(long nativeHandle, String agentId);
    private native byte[] getAgentByIndexImpl(long nativeHandle, int i);
    private native byte[] getAgentByIDImpl(long nativeHandle, String agentId);
    private native byte[] getAgentByIDListImpl(long nativeHandle, List<String> agentIds);
    private native byte[] getAgentStatusByMonitorIDImpl(long nativeHandle, String monitorId);
    private native void setMonitorEventSinkImpl(long nativeHandle, long eventSinkHandle);
}
