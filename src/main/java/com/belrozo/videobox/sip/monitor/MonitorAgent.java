/*
 * Keeps a local copy of one monitor agent's id, JID, user name and extension number. The copy is
 * taken from the agent proto at construction and overwritten field by field when SipMonitorManager
 * receives an update event for that id.
 */
package com.belrozo.videobox.sip.monitor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.PhoneProtos;

public final class MonitorAgent {
    @Nullable
    private String id;

    /**
     * JID
     */
    @Nullable
    private String jid;

    /**
     * 显示名
     */
    @Nullable
    private String userName;

    /**
     * 分机
     */
    @Nullable
    private String extensionNumber;

    public MonitorAgent(@NonNull PhoneProtos.CmmSIPMonitorAgentProto agentProto) {
        id = agentProto.getId();
        jid = agentProto.getJid();
        userName = agentProto.getUserName();
        extensionNumber = agentProto.getExtensionNumber();
    }

    /**
     * Overwrites all four fields, id included; SipMonitorManager calls this only on the agent
     * stored under the proto's own id.
     */
    public final void update(PhoneProtos.CmmSIPMonitorAgentProto agentProto) {
        id = agentProto.getId();
        jid = agentProto.getJid();
        userName = agentProto.getUserName();
        extensionNumber = agentProto.getExtensionNumber();
    }

    @Nullable
    public final String getId() {
        return id;
    }

    @Nullable
    public final String getJid() {
        return jid;
    }

    /**
     * 显示名
     */
    @Nullable
    public final String getUserName() {
        return userName;
    }

    /**
     * 分机号
     */
    @Nullable
    public final String getExtensionNumber() {
        return extensionNumber;
    }
}
