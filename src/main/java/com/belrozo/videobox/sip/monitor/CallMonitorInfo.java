/*
 * Holds monitoring state for one SIP call from two sources: locally built MonitorParams and a
 * remote monitor info proto, either of which may be absent. The getters prefer params and fall
 * back to the proto. mergeFrom folds a newer instance into this one and keeps existing string
 * values wherever the newer ones are empty. MonitorParams resolves its display and default names
 * lazily and caches them in its own fields, so the first getter call fixes the value until a
 * setter replaces it.
 */
package com.belrozo.videobox.sip.monitor;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.PhoneProtos;
import com.belrozo.videobox.sip.PhoneSearchHelper;
import com.belrozo.videobox.util.phone.NumberFormatUtil;

public final class CallMonitorInfo {
    private void setRemoteInfo(PhoneProtos.CmmSIPCallRemoteMonitorInfoProto remoteInfo) {
        this.remoteInfo = remoteInfo;
    }

    private void setParams(MonitorParams params) {
        this.params = params;
    }

    @Nullable
    private PhoneProtos.CmmSIPCallRemoteMonitorInfoProto remoteInfo;

    @Nullable
    private MonitorParams params;

    /**
     * Only params is set and remoteInfo stays null; the name fields inside params start null until
     * the lazy getters resolve them.
     */
    public CallMonitorInfo(String callId, int monitorType, int flags) {
        this.params = new MonitorParams(callId, monitorType, flags);
    }

    /**
     * Only params is set; monitorType and flags inside params stay at 0.
     */
    public CallMonitorInfo(String callId, String agentName, String monitorId,
                           String displayName, String defaultName) {
        this.params = new MonitorParams(callId, agentName, monitorId, displayName, defaultName);
    }

    /**
     * Sets remoteInfo only, so hasParams is false and the getters read this proto.
     */
    public CallMonitorInfo(@Nullable PhoneProtos.CmmSIPCallRemoteMonitorInfoProto remoteInfo) {
        this.remoteInfo = remoteInfo;
    }

    @Nullable
    public final PhoneProtos.CmmSIPCallRemoteMonitorInfoProto getRemoteInfo() {
        return remoteInfo;
    }

    @Nullable
    public final MonitorParams getParams() {
        return params;
    }

    /**
     * SipMonitorManager.isMonitorAvailable returns false whenever this is true, even if remoteInfo
     * is also set.
     */
    public final boolean hasParams() {
        return params != null;
    }

    /**
     * params wins over remoteInfo even when its callId is null or empty; the result is null only
     * when both sources are absent.
     */
    @Nullable
    private String getCallId() {
        if (params != null) {
            return params.getCallId();
        } else if (remoteInfo != null) {
            return remoteInfo.getCallId();
        } else {
            return null;
        }
    }

    /**
     * Uses the same precedence as getCallId; returns 0, equal to MonitorTypes.typeIdle, when
     * neither source exists.
     */
    public final int getMonitorType() {
        if (params != null) {
            return params.getMonitorType();
        } else if (remoteInfo != null) {
            return remoteInfo.getMonitorType();
        } else {
            return 0;
        }
    }

    /**
     * A null other is ignored. When this has no params, it adopts other's MonitorParams object
     * itself, so later setter calls through either instance are seen by both.
     */
    public final void mergeFrom(@Nullable CallMonitorInfo other) {
        if (other == null) {
            return;
        }
        if (params == null) {
            params = other.params;
        } else {
            MonitorParams otherParams = other.params;
            if (otherParams != null) {
                // Strings are copied only when non-empty, so an update that carries blanks keeps
                // the values already known; monitorType and flags are always overwritten, even
                // with 0.
                if (!TextUtils.isEmpty(otherParams.getCallId())) {
                    params.setCallId(otherParams.getCallId());
                }
                params.setMonitorType(otherParams.getMonitorType());
                params.setFlags(otherParams.getFlags());
                if (!TextUtils.isEmpty(otherParams.getAgentName())) {
                    params.setAgentName(otherParams.getAgentName());
                }
                if (!TextUtils.isEmpty(otherParams.getMonitorId())) {
                    params.setMonitorId(otherParams.getMonitorId());
                }
                // Calling getDisplayName on other runs its lazy lookup and caches the result in
                // other, so this usually copies a resolved name rather than only an explicitly set
                // one.
                if (!TextUtils.isEmpty(otherParams.getDisplayName())) {
                    params.setDisplayName(otherParams.getDisplayName());
                }
                if (!TextUtils.isEmpty(otherParams.getDefaultName())) {
                    params.setDefaultName(otherParams.getDefaultName());
                }
            }
        }
        // A null remoteInfo in other never clears the one held here.
        if (other.remoteInfo != null) {
            remoteInfo = other.remoteInfo;
        }
    }

    public static final class MonitorParams {

        @Nullable
        private String callId;

        private int flags;

        private int monitorType;

        @Nullable
        private String monitorId;

        @Nullable
        private String agentName;

        @Nullable
        private String displayName;

        @Nullable
        private String defaultName;

        public MonitorParams(String callId, String agentName, String monitorId,
                             String displayName, String defaultName) {
            this.callId = callId;
            this.agentName = agentName;
            this.monitorId = monitorId;
            this.displayName = displayName;
            this.defaultName = defaultName;
        }

        public MonitorParams(String callId, int monitorType, int flags) {
            this.callId = callId;
            this.monitorType = monitorType;
            this.flags = flags;
        }

        @Nullable
        public String getCallId() {
            return callId;
        }

        public void setCallId(@Nullable String callId) {
            this.callId = callId;
        }

        public int getMonitorType() {
            return monitorType;
        }

        public void setMonitorType(int monitorType) {
            this.monitorType = monitorType;
        }

        public int getFlags() {
            return flags;
        }

        public void setFlags(int flags) {
            this.flags = flags;
        }

        @Nullable
        public String getAgentName() {
            return agentName;
        }

        public void setAgentName(@Nullable String agentName) {
            this.agentName = agentName;
        }

        @Nullable
        public String getMonitorId() {
            return monitorId;
        }

        public void setMonitorId(@Nullable String monitorId) {
            this.monitorId = monitorId;
        }

        /**
         * Resolution order is a name found for monitorId through PhoneSearchHelper, then
         * agentName, then getDefaultName. The result is stored in displayName, so later changes to
         * monitorId or agentName have no effect until setDisplayName resets it.
         */
        @Nullable
        public String getDisplayName() {
            if (TextUtils.isEmpty(displayName)) {
                displayName =
                        PhoneSearchHelper.getInstance().getDisplayNameByNumber(monitorId);
                if (TextUtils.isEmpty(displayName)) {
                    displayName = agentName;
                }
                if (TextUtils.isEmpty(displayName)) {
                    displayName = getDefaultName();
                }
            }
            return displayName;
        }

        public void setDisplayName(@Nullable String displayName) {
            this.displayName = displayName;
        }

        /**
         * Falls back to monitorId formatted by NumberFormatUtil and caches that value; an empty
         * cached value is recomputed on every call.
         */
        @Nullable
        public String getDefaultName() {
            if (TextUtils.isEmpty(defaultName)) {
                defaultName = NumberFormatUtil.formatPhoneNumber(monitorId);
            }
            return defaultName;
        }

        public void setDefaultName(@Nullable String defaultName) {
            this.defaultName = defaultName;
        }

        /**
         * Follows the same field rules as mergeFrom: non-empty strings replace, while monitorType
         * and flags always replace; reading other's name getters resolves and caches other's names
         * first.
         */
        private void copyFrom(@Nullable MonitorParams other) {
            if (other == null) {
                return;
            }
            if (!TextUtils.isEmpty(other.callId)) {
                callId = other.callId;
            }
            monitorType = other.monitorType;
            flags = other.flags;
            if (!TextUtils.isEmpty(other.agentName)) {
                agentName = other.agentName;
            }
            if (!TextUtils.isEmpty(other.monitorId)) {
                monitorId = other.monitorId;
            }
            if (!TextUtils.isEmpty(other.getDisplayName())) {
                displayName = other.getDisplayName();
            }
            if (!TextUtils.isEmpty(other.getDefaultName())) {
                defaultName = other.getDefaultName();
            }
        }
    }
}
