/*
 * Keeps the client-side cache of monitor agents and their monitored-call status items, and checks
 * and sends monitor requests for SIP calls. The singleton registers an event sink in its
 * constructor. The sink's callbacks fetch agent protos through the monitor API and create, update
 * or remove entries in two maps keyed by agent id. Static helpers inspect the current call's
 * monitor info to refuse a request that repeats or lowers the active mode on the same target, then
 * build a request proto for the SIP call API.
 */
package com.belrozo.videobox.sip.monitor;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PhoneProtos;
import com.belrozo.videobox.sip.server.CmmSIPCallItem;
import com.belrozo.videobox.sip.server.CmmSIPCallManager;
import com.belrozo.videobox.sip.server.ISIPCallAPI;
import com.belrozo.videobox.sip.server.SipCallActionHelper;
import com.belrozo.videobox.sip.server.SipCallHelper;
import com.belrozo.videobox.sip.server.SipCallStateManager;
import com.belrozo.videobox.sip.server.SIPLineManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.videomeetings.R;

public final class SipMonitorManager {

    private final static String logTag = "CmmSIPLineManager";

    /**
     * 权限掩码--监听
     */
    private static final int flagListen = 0x01;

    /**
     * 权限掩码--密语
     */
    private static final int flagWhisper = 0x02;

    /**
     * 权限掩码--插入
     */
    private static final int flagBarge = 0x04;

    /**
     * 权限掩码--接管
     */
    private static final int flagTakeOver = 0x08;

    /**
     * Value a masked permission gives when the tested bit is absent; each has*Permission method
     * compares against it.
     */
    private static final int flagNone = 0x00;
    /**
     * Created lazily by getInstance; creating it also registers monitorListener.
     */
    private static SipMonitorManager instance = null;
    /**
     * 存储目标
     */
    @NonNull
    private LinkedHashMap<String, MonitorAgent> agentsById = new LinkedHashMap<>();

    /**
     * 用户状态项，key是agentId
     */
    @NonNull
    private LinkedHashMap<String, List<MonitorStatusItem>> statusItemsByMonitorId
            = new LinkedHashMap<>();

    /**
     * Each callback calls super first and then edits the two maps in place; getStatusItems hands
     * out the same lists these callbacks modify.
     */
    @NonNull
    private ISIPMonitorMgrEventSinkUI.NoOpMonitorEventSink monitorListener
            = new ISIPMonitorMgrEventSinkUI.NoOpMonitorEventSink() {

        // Old entries for the ids are dropped first, so a re-created agent starts with an empty
        // status list. Agents the API returns get a fresh MonitorAgent and an empty list. If the
        // fetch yields null, the ids simply stay removed.
        @Override
        public void onUserCreated(List<String> agentIdList) {
            super.onUserCreated(agentIdList);
            for (String agentId : agentIdList) {
                statusItemsByMonitorId.remove(agentId);
                agentsById.remove(agentId);
            }
            PhoneProtos.CmmSIPMonitorAgentListProto proto =
                    getAgentListProto(agentIdList);
            if (proto == null) {
                return;
            }
            int size = proto.getAgentCount();
            for (int i = 0; i < size; i++) {
                PhoneProtos.CmmSIPMonitorAgentProto agentProto = proto.getAgent(i);
                agentsById.put(agentProto.getId(), new MonitorAgent(agentProto));
                statusItemsByMonitorId.put(agentProto.getId(), new ArrayList<>());
            }
        }

        // Removes both the agent and its status items; ids that are not cached are ignored.
        @Override
        public void onUserDeleted(List<String> agentIdList) {
            super.onUserDeleted(agentIdList);
            for (String agentId : agentIdList) {
                statusItemsByMonitorId.remove(agentId);
                agentsById.remove(agentId);
            }
        }

        // Cached agents are updated in place and keep their status list. Returned ids that are not
        // cached yet are added with an empty list. Ids the API omits are left as they were.
        @Override
        public void onUserUpdated(List<String> agentIdList) {
            super.onUserUpdated(agentIdList);
            PhoneProtos.CmmSIPMonitorAgentListProto proto =
                    getAgentListProto(agentIdList);
            if (proto == null) {
                return;
            }
            int size = proto.getAgentCount();
            for (int i = 0; i < size; i++) {
                PhoneProtos.CmmSIPMonitorAgentProto agentProto = proto.getAgent(i);
                MonitorAgent agent = agentsById.get(agentProto.getId());
                boolean found = agent != null;
                if (agent != null) {
                    agent.update(agentProto);
                }
                if (!found) {
                    agentsById.put(agentProto.getId(), new MonitorAgent(agentProto));
                    statusItemsByMonitorId.put(agentProto.getId(), new ArrayList<>());
                }
            }
        }

        // If the agent has no list yet, a new list holding this item is created. An empty list
        // gets the item appended. Otherwise items with the same monitorId are refreshed, and the
        // new item is appended only if none matched. Example: with [A(m1)], a proto for m2 gives
        // [A(m1), B(m2)], while a proto for m1 updates A and adds nothing.
        @Override
        public void onMonitorCallItemCreated(PhoneProtos.CmmSIPAgentStatusItemProto proto) {
            super.onMonitorCallItemCreated(proto);
            MonitorStatusItem item = new MonitorStatusItem(proto);
            List<MonitorStatusItem> items = statusItemsByMonitorId.get(proto.getAgentId());
            if (items == null) {
                items = new ArrayList<>();
                items.add(item);
                statusItemsByMonitorId.put(proto.getAgentId(), items);
                return;
            }
            if (items.isEmpty()) {
                items.add(item);
                return;
            }
            List<MonitorStatusItem> toEditItems = new ArrayList<>(items);
            int size = toEditItems.size();
            boolean found = false;
            for (int i = 0; i < size; i++) {
                MonitorStatusItem existItem = toEditItems.get(i);
                if (existItem.matchesMonitorId(proto)) {
                    existItem.update(proto);
                    found = true;
                }
            }
            if (!found) {
                items.add(item);
            }
        }

        // Removes every item with the proto's monitorId from that agent's list; an unknown agent
        // is a no-op.
        @Override
        public void onMonitorCallItemTerminated(PhoneProtos.CmmSIPAgentStatusItemProto proto) {
            super.onMonitorCallItemTerminated(proto);
            List<MonitorStatusItem> items = statusItemsByMonitorId.get(proto.getAgentId());
            if (items == null) {
                return;
            }
            // Walking a copy lets remove shrink items without shifting the positions still to be
            // visited.
            List<MonitorStatusItem> toEditItems = new ArrayList<>(items);
            int size = toEditItems.size();
            for (int i = 0; i < size; i++) {
                MonitorStatusItem existItem = toEditItems.get(i);
                if (existItem.matchesMonitorId(proto)) {
                    items.remove(existItem);
                }
            }
        }

        // Works like onMonitorCallItemCreated, but an empty list has no special case: it falls
        // through to the loop and the item is appended. The for-each only calls update, so no copy
        // is needed.
        @Override
        public void onMonitorCallItemUpdated(PhoneProtos.CmmSIPAgentStatusItemProto proto) {
            super.onMonitorCallItemUpdated(proto);
            List<MonitorStatusItem> items = statusItemsByMonitorId.get(proto.getAgentId());
            if (items == null) {
                items = new ArrayList<>();
                items.add(new MonitorStatusItem(proto));
                statusItemsByMonitorId.put(proto.getAgentId(), items);
                return;
            }
            boolean found = false;
            for (MonitorStatusItem item : items) {
                if (item.matchesMonitorId(proto)) {
                    item.update(proto);
                    found = true;
                }
            }
            if (!found) {
                items.add(new MonitorStatusItem(proto));
            }
        }
    };

    private SipMonitorManager() {
        registerEventListener();
    }

    /**
     * Both the null check and the creation happen while holding the SIPLineManager class lock.
     */
    public static SipMonitorManager getInstance() {
        synchronized (SIPLineManager.class) {
            if (instance == null) {
                instance = new SipMonitorManager();
            }
        }
        return instance;
    }

    private void registerEventListener() {
        addListener(monitorListener);
    }

    /**
     * Null is ignored; registration goes to the ISIPMonitorMgrEventSinkUI singleton, the same
     * source that feeds the cache's own sink.
     */
    public static void addListener(@Nullable ISIPMonitorMgrEventSinkUI.MonitorEventListener l) {
        if (l == null) {
            return;
        }
        ISIPMonitorMgrEventSinkUI.getInstance().addListener(l);
    }

    public static void removeListener(@Nullable ISIPMonitorMgrEventSinkUI.MonitorEventListener l) {
        if (l == null) {
            return;
        }
        ISIPMonitorMgrEventSinkUI.getInstance().removeListener(l);
    }

    /**
     * Returns null when the SIP call API is unavailable; callers treat that as no data.
     */
    @Nullable
    private static ISIPMonitorMgrAPI getMonitorApi() {
        ISIPCallAPI sipCallApi = PTApp.getInstance().getSipCallAPI();
        if (sipCallApi == null) {
            return null;
        }
        return sipCallApi.getSipMonitorMgrAPI();
    }

    @Nullable
    private static PhoneProtos.CmmSIPMonitorAgentProto getAgentProto(@NonNull String agentId) {
        if (TextUtils.isEmpty(agentId)) {
            return null;
        }
        ISIPMonitorMgrAPI monitorApi = getMonitorApi();
        if (monitorApi == null) {
            return null;
        }
        return monitorApi.getAgentByID(agentId);
    }

    /**
     * Returns null for null or empty ids or a missing API, which makes the user callbacks stop
     * before adding anything.
     */
    @Nullable
    private static PhoneProtos.CmmSIPMonitorAgentListProto getAgentListProto(
            @Nullable List<String> ids) {
        if (ids == null || ids.isEmpty()) {
            return null;
        }
        ISIPMonitorMgrAPI monitorApi = getMonitorApi();
        if (monitorApi == null) {
            return null;
        }
        return monitorApi.getAgentsByIDs(ids);
    }

    @Nullable
    public final MonitorAgent getAgent(@NonNull String agentId) {
        if (TextUtils.isEmpty(agentId)) {
            return null;
        }
        return agentsById.get(agentId);
    }

    /**
     * Returns the live cached list, not a copy; the result is null for an empty id or an unknown
     * agent.
     */
    @Nullable
    public final List<MonitorStatusItem> getStatusItems(@NonNull String agentId) {
        if (TextUtils.isEmpty(agentId)) {
            return null;
        }
        return statusItemsByMonitorId.get(agentId);
    }

    /**
     * Scans every agent's list in map insertion order and returns the first item whose monitorId
     * matches.
     */
    @Nullable
    public final MonitorStatusItem findStatusItemByMonitorId(@NonNull String monitorId) {
        if (TextUtils.isEmpty(monitorId)) {
            return null;
        }
        for (List<MonitorStatusItem> items : statusItemsByMonitorId.values()) {
            for (MonitorStatusItem statusItem : items) {
                if (monitorId.equals(statusItem.getMonitorId())) {
                    return statusItem;
                }
            }
        }
        return null;
    }

    @Nullable
    private MonitorAgent getAgentByMonitorId(@NonNull String monitorId) {
        if (TextUtils.isEmpty(monitorId)) {
            return null;
        }
        MonitorStatusItem statusItem = findStatusItemByMonitorId(monitorId);
        if (statusItem == null) {
            return null;
        }
        return getAgent(statusItem.getAgentId());
    }

    /**
     * Follows the server call id to the call item, then to its monitor info's monitorId, then to a
     * status item; it returns null at the first missing link.
     */
    @Nullable
    public final MonitorStatusItem findStatusItemByCallId(@NonNull String serverCallId) {
        if (TextUtils.isEmpty(serverCallId)) {
            return null;
        }
        CmmSIPCallItem sipCallItem =
                CmmSIPCallManager.getInstance().getCallItemByCallId(serverCallId);
        if (sipCallItem == null) {
            return null;
        }
        PhoneProtos.CmmSIPCallMonitorInfoProto infoProto = sipCallItem.getMonitorInfo();
        if (infoProto == null) {
            return null;
        }
        return findStatusItemByMonitorId(infoProto.getMonitorId());
    }

    @Nullable
    private MonitorAgent getAgentByCallId(@NonNull String serverCallId) {
        if (TextUtils.isEmpty(serverCallId)) {
            return null;
        }
        MonitorStatusItem item = findStatusItemByCallId(serverCallId);
        if (item == null) {
            return null;
        }
        return getAgent(item.getAgentId());
    }

    /**
     * True when the last action type is 8 or when the call carries monitor info.
     */
    public static boolean isMonitorCall(@Nullable CmmSIPCallItem sipCall) {
        if (sipCall == null) {
            return false;
        }

        if (sipCall.getLastActionType() == 8) {
            // 上一次呼叫是否是监控操作
            return true;
        }

        // 是否有监控信息
        return sipCall.getMonitorInfo() != null;

    }

    public static boolean isCurrentCallMonitored() {
        CmmSIPCallItem callItem = CmmSIPCallManager.getInstance().getCurrentCallItem();
        return isCallInMonitorType(callItem);
    }

    /**
     * True only for listen (1), whisper (2) or barge (3); idle, take-over and calls without
     * monitor info give false.
     */
    public static boolean isCallInMonitorType(@Nullable CmmSIPCallItem sipCall) {

        if (sipCall == null) {
            return false;
        }

        if (!isMonitorCall(sipCall)) {
            return false;
        }

        PhoneProtos.CmmSIPCallMonitorInfoProto infoProto = sipCall.getMonitorInfo();
        if (infoProto == null) {
            return false;
        }

        int monitorType = infoProto.getMonitorType();
        ZMLog.i(logTag, "[isCallInMonitorType]sid:%s,monitorType:%d", sipCall.getCallId(),
                monitorType);


        return (monitorType == MonitorTypes.typeListen
                || monitorType == MonitorTypes.typeBarge
                || monitorType == MonitorTypes.typeWhisper);
    }

    /**
     * True only when the stored CallMonitorInfo has remote info and no MonitorParams.
     */
    public static boolean isMonitorAvailable(@Nullable String callId) {
        if (callId == null) {
            return false;
        }
        CallMonitorInfo monitorInfo = SipCallStateManager.getInstance().getMonitor(callId);

        if (monitorInfo == null) {
            return false;
        }

        if (monitorInfo.hasParams()) {
            return false;
        }

        return monitorInfo.getRemoteInfo() != null;
    }

    /**
     * 检查通话冲突
     *
     * @param targetId          目标监听目标
     * @param targetMonitorType 目标监听类型
     * @return 是否可以继续监听
     */
    private static boolean checkMonitorConflict(@Nullable String targetId,
                                                int targetMonitorType) {

        // Having no current call means there is nothing to conflict with. A busy call shows an
        // error and refuses, and a current call outside listen/whisper/barge allows the request.
        CmmSIPCallItem sipCallItem = CmmSIPCallManager.getInstance().getCurrentCallItem();
        if (sipCallItem == null) {
            return true;
        }

        if (CmmSIPCallManager.getInstance().isCallBusy()) {
            CmmSIPCallManager.getInstance().showErrorMessage(
                    VideoBoxApplication.getNonNullInstance()
                            .getString(R.string.zm_sip_monitor_call_error_busy_148065)
            );
            return false;
        }

        PhoneProtos.CmmSIPCallMonitorInfoProto monitorInfo = sipCallItem.getMonitorInfo();
        getInstance();
        if (!isCallInMonitorType(sipCallItem)) {
            return true;
        }

        // 监控类型
        int existMonitorType = monitorInfo.getMonitorType();

        // 如果当前监控对象与要插话的目标一致，不做重复的插话操作
        if (ZmStringUtils.isSameStringForNotAllowNull(targetId, monitorInfo.getMonitorId())
                && targetMonitorType <= existMonitorType) {
            // Reached when the helper reports the same target and the requested type is not higher
            // than the active one. Example: with whisper (2) active, a listen (1) request shows
            // the already-whisper tip and returns false, while a barge (3) request passes.
            int msgResId = 0;
            switch (existMonitorType) {
                case MonitorTypes.typeListen:
                    msgResId = R.string.zm_sip_already_listen_148065;
                    break;
                case MonitorTypes.typeWhisper:
                    msgResId = R.string.zm_sip_already_whisper_148065;
                    break;
                case MonitorTypes.typeBarge:
                    msgResId = R.string.zm_sip_already_barge_148065;
                    break;
            }
            if (msgResId != 0) {
                CmmSIPCallManager.getInstance().showTipMessage(
                        VideoBoxApplication.getNonNullInstance().getString(msgResId)
                );
            }
            return false;
        }
        return true;
    }

    /**
     * Maps listen, whisper and barge to their "already" tip strings; any other type shows nothing.
     */
    private static void showMonitorTypeBusy(int configType) {
        int msgResId = 0;
        switch (configType) {
            case MonitorTypes.typeListen:
                msgResId = R.string.zm_sip_already_listen_148065;
                break;
            case MonitorTypes.typeWhisper:
                msgResId = R.string.zm_sip_already_whisper_148065;
                break;
            case MonitorTypes.typeBarge:
                msgResId = R.string.zm_sip_already_barge_148065;
                break;
        }
        if (msgResId != 0) {
            CmmSIPCallManager.getInstance().showTipMessage(
                    VideoBoxApplication.getNonNullInstance().getString(msgResId)
            );
        }
    }

    /**
     * Enabled means strictly higher than the call's current type. A missing call gives true, and a
     * call without monitor info counts as listen. Example: listen (1) to barge (3) is true,
     * whisper (2) to listen (1) is false, and an equal type is false.
     */
    public static boolean isMonitorTypeEnabled(String sid, int targetMonitorType) {
        CmmSIPCallItem sipCall = SipCallHelper.getSipCallItem(sid);
        if (sipCall == null) {
            ZMLog.i(logTag, "[isMonitorTypeEnabled],sipCallItem == null,"
                    + "targetMonitorType:%d", targetMonitorType);
            return true;
        }
        PhoneProtos.CmmSIPCallMonitorInfoProto thisMonitorInfo = sipCall.getMonitorInfo();
        int thisMonitorType = MonitorTypes.typeListen;
        if (thisMonitorInfo != null) {
            thisMonitorType = thisMonitorInfo.getMonitorType();
        }

        ZMLog.i(logTag, "[isMonitorTypeEnabled],thisMonitorType:%d,"
                        + "targetMonitorType:%d",
                thisMonitorType, targetMonitorType);

        return thisMonitorType < targetMonitorType;
    }

    /**
     * Returns a copy in insertion order, so callers can change the list without touching the
     * cache.
     */
    public final List<MonitorAgent> getAllAgents() {
        return new ArrayList<>(agentsById.values());
    }

    /**
     * Stops on a conflict. If targetId matches no existing call item, a new call is prepared
     * first. The request then carries targetId as its monitorId plus the type, and the result is
     * whatever the SIP call API returns; a missing API gives false.
     */
    public static boolean requestMonitor(@Nullable String targetId,
                                         int targetMonitorType) {

        if (!SipMonitorManager.getInstance().checkMonitorConflict(targetId, targetMonitorType)) {
            return false;
        }

        CmmSIPCallItem sipCall = SipCallHelper.getSipCallItem(targetId);
        if (sipCall == null) {
            SipCallActionHelper.getInstance().prepareNewCall();
        }

        // 获取SIP呼叫API
        ISIPCallAPI callAPI = PTApp.getInstance().getSipCallAPI();
        if (callAPI == null) {
            return false;
        }

        PhoneProtos.CmmMonitorRequestDataProto requestProto =
                PhoneProtos.CmmMonitorRequestDataProto.newBuilder()
                        .setMonitorId(targetId)
                        .setType(targetMonitorType).build();

        // 发起请求
        return callAPI.requestMonitor(requestProto);
    }

    /**
     * The target is the current call's monitorId, or a status item found by call id when the call
     * has no monitor info. An empty monitorId in existing info switches to requestMonitorByCallId
     * with the call's own id, which bypasses checkMonitorConflict.
     */
    public final boolean requestMonitorCurrentCall(int targetMonitorType) {
        CmmSIPCallItem callItem = CmmSIPCallManager.getInstance().getCurrentCallItem();
        if (callItem == null) {
            return false;
        }
        PhoneProtos.CmmSIPCallMonitorInfoProto infoProto = callItem.getMonitorInfo();
        String monitorId;
        if (infoProto == null) {
            MonitorStatusItem item = findStatusItemByCallId(callItem.getCallId());
            monitorId = item != null ? item.getMonitorId() : null;
            if (monitorId == null) {
                return false;
            }
        } else {
            monitorId = infoProto.getMonitorId();
            if (TextUtils.isEmpty(monitorId)) {

                // monitorId为空时，按当前通话id发起请求
                String sid = callItem.getCallId();
                if (TextUtils.isEmpty(sid)) {
                    return false;
                }
                // 获取SIP呼叫API
                ISIPCallAPI callAPI = PTApp.getInstance().getSipCallAPI();
                if (callAPI == null) {
                    return false;
                }
                return callAPI.requestMonitorByCallId(sid, targetMonitorType);
            }
        }
        return requestMonitor(monitorId, targetMonitorType);
    }

    /**
     * Empties both maps; the sink stays registered, so later events rebuild entries.
     */
    public final void clearCache() {
        agentsById.clear();
        statusItemsByMonitorId.clear();
    }

    /**
     * Each test masks one bit; for example, perm 0x0A makes whisper and take-over true and listen
     * and barge false.
     */
    public static boolean hasListenPermission(long perm) {
        return (perm & flagListen) != flagNone;
    }

    public static boolean hasWhisperPermission(long perm) {
        return (perm & flagWhisper) != flagNone;
    }

    public static boolean hasBargePermission(long perm) {
        return (perm & flagBarge) != flagNone;
    }

    public static boolean hasTakeOverPermission(long perm) {
        return (perm & flagTakeOver) != flagNone;
    }

}
