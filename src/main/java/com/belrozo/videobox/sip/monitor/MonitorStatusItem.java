/*
 * Snapshot of one monitored call for an agent, built from a status item proto and refreshed by
 * update when SipMonitorManager gets an event with the same monitorId. Display and default names
 * are worked out lazily from the customer number and then cached. The permission mask is turned
 * into yes/no answers through SipMonitorManager's bit tests.
 */
package com.belrozo.videobox.sip.monitor;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.PhoneProtos;
import com.belrozo.videobox.sip.PhoneSearchHelper;
import com.belrozo.videobox.util.phone.NumberFormatUtil;

public final class MonitorStatusItem {

    @Nullable
    private String monitorId;

    @Nullable
    private String agentId;

    @Nullable
    private String customerName;

    @Nullable
    private String customerNumber;

    @Nullable
    private String displayName;

    @Nullable
    private String defaultName;

    private int blfStatus;

    private long callBeginTime;

    /**
     * 权限掩码
     */
    private long permission;

    /**
     * displayName and defaultName are left null here and resolved only when a getter asks for
     * them.
     */
    public MonitorStatusItem(@NonNull PhoneProtos.CmmSIPAgentStatusItemProto statusItemProto) {
        monitorId = statusItemProto.getMonitorId();
        agentId = statusItemProto.getAgentId();
        customerName = statusItemProto.getCustomerName();
        customerNumber = statusItemProto.getCustomerNumber();
        blfStatus = statusItemProto.getBlfStatus();
        callBeginTime = statusItemProto.getCallBeginTime();
        permission = statusItemProto.getPermission();
    }

    /**
     * Overwrites every proto field, monitorId included. The cached displayName and defaultName are
     * cleared, so they are resolved again from the new fields.
     */
    public final void update(@NonNull PhoneProtos.CmmSIPAgentStatusItemProto statusItemProto) {
        displayName = null;
        defaultName = null;
        monitorId = statusItemProto.getMonitorId();
        agentId = statusItemProto.getAgentId();
        customerName = statusItemProto.getCustomerName();
        customerNumber = statusItemProto.getCustomerNumber();
        blfStatus = statusItemProto.getBlfStatus();
        callBeginTime = statusItemProto.getCallBeginTime();
        permission = statusItemProto.getPermission();
    }

    @Nullable
    public final String getMonitorId() {
        return monitorId;
    }

    @Nullable
    public final String getAgentId() {
        return agentId;
    }

    @Nullable
    public final String getCustomerName() {
        return customerName;
    }

    @Nullable
    public final String getCustomerNumber() {
        return customerNumber;
    }

    /**
     * Resolution order is a name found for customerNumber through PhoneSearchHelper, then
     * customerName, then getDefaultName. The value stays cached until update clears it.
     */
    @Nullable
    public final String getDisplayName() {
        if (TextUtils.isEmpty(displayName)) {
            displayName =
                    PhoneSearchHelper.getInstance().getDisplayNameByNumber(customerNumber);
            if (TextUtils.isEmpty(displayName)) {
                displayName = customerName;
            }
            if (TextUtils.isEmpty(displayName)) {
                displayName = getDefaultName();
            }
        }
        return displayName;
    }

    /**
     * Formats customerNumber with NumberFormatUtil; an empty result is not kept and is recomputed
     * on the next call.
     */
    @Nullable
    public final String getDefaultName() {
        if (TextUtils.isEmpty(defaultName)) {
            defaultName = NumberFormatUtil.formatPhoneNumber(customerNumber);
        }
        return defaultName;
    }

    public final int getBlfStatus() {
        return blfStatus;
    }

    public final long getCallBeginTime() {
        return callBeginTime;
    }

    public final long getPermission() {
        return permission;
    }

    /**
     * Compares by monitorId only; an item whose monitorId is null never matches, so
     * SipMonitorManager appends a new item instead of updating it.
     */
    public final boolean matchesMonitorId(@NonNull PhoneProtos.CmmSIPAgentStatusItemProto proto) {
        return monitorId != null && monitorId.equals(proto.getMonitorId());
    }

    /**
     * Example: permission 0x05 makes canListen and canBarge true, and canWhisper and canTakeOver
     * false.
     */
    public final boolean canListen() {
        return SipMonitorManager.hasListenPermission(permission);
    }

    public final boolean canWhisper() {
        return SipMonitorManager.hasWhisperPermission(permission);
    }

    public final boolean canBarge() {
        return SipMonitorManager.hasBargePermission(permission);
    }

    public final boolean canTakeOver() {
        return SipMonitorManager.hasTakeOverPermission(permission);
    }
}
