/*
 * Builds a read-only view of one call on a SIP line from its protobuf message, adding formatted
 * copies of the peer and owner names and numbers and an absolute start time derived from the
 * reported duration. isHidden and getRingingCount turn the merge flag and the status into display
 * values.
 */
package com.belrozo.videobox.sip.server;

import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.util.phone.NumberFormatUtil;

public final class SipLineCallItem {
    private boolean belongsToMe;
    private String anotherMergedItemId;
    private String lineCallId;
    private String lineId;
    private String userId;
    private String peerName;
    private String peerNumber;
    /**
     * Each formatted field is NumberFormatUtil.formatNumber applied to the matching raw field at
     * construction; names go through the same formatter as numbers.
     */
    private String formattedPeerName;
    private String formattedPeerNumber;
    private String ownerName;
    private String ownerNumber;
    private String formattedOwnerName;
    private String formattedOwnerNumber;
    /**
     * Compared with CmmSIPCallManager.CALL_STATUS_ENDED by getRingingCount; previousStatus is
     * copied too but only readable inside this class.
     */
    private int status;
    private int previousStatus;
    private String relatedLocalCallId;
    private boolean mergedMember;
    private boolean mergedHost;
    /**
     * Milliseconds since the epoch, estimated once at construction from the reported duration.
     */
    private long startTime;

    public final String getLineCallId() {
        return this.lineCallId;
    }

    public final String getLineId() {
        return this.lineId;
    }

    public final String getUserId() {
        return this.userId;
    }

    private String getPeerName() {
        return this.peerName;
    }

    public final String getPeerNumber() {
        return this.peerNumber;
    }

    public final String getFormattedPeerName() {
        return this.formattedPeerName;
    }

    public final String getFormattedPeerNumber() {
        return this.formattedPeerNumber;
    }

    public final String getOwnerName() {
        return this.ownerName;
    }

    public final String getOwnerNumber() {
        return this.ownerNumber;
    }

    public final String getFormattedOwnerName() {
        return this.formattedOwnerName;
    }

    public final String getFormattedOwnerNumber() {
        return this.formattedOwnerNumber;
    }

    public final int getStatus() {
        return this.status;
    }

    private int getPreviousStatus() {
        return this.previousStatus;
    }

    public final boolean isBelongToMe() {
        return this.belongsToMe;
    }

    public final String getRelatedLocalCallId() {
        return this.relatedLocalCallId;
    }

    public final boolean isMergedMember() {
        return this.mergedMember;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    private boolean isMergedHost() {
        return this.mergedHost;
    }

    private String getAnotherMergedItemId() {
        return this.anotherMergedItemId;
    }

    public SipLineCallItem(PTAppProtos.CmmSIPLineCallItem cmmSIPLineCallItem) {
        this.lineCallId = cmmSIPLineCallItem.getLineCallID();
        this.lineId = cmmSIPLineCallItem.getLineID();
        this.userId = cmmSIPLineCallItem.getUserID();
        this.peerName = cmmSIPLineCallItem.getPeerName();
        this.peerNumber = cmmSIPLineCallItem.getPeerNumber();
        this.formattedPeerName = NumberFormatUtil.formatNumber(this.peerName);
        this.formattedPeerNumber = NumberFormatUtil.formatNumber(this.peerNumber);
        this.ownerName = cmmSIPLineCallItem.getOwnerName();
        this.ownerNumber = cmmSIPLineCallItem.getOwnerNumber();
        this.formattedOwnerName = NumberFormatUtil.formatNumber(this.ownerName);
        this.formattedOwnerNumber = NumberFormatUtil.formatNumber(this.ownerNumber);
        this.status = cmmSIPLineCallItem.getStatus();
        this.previousStatus = cmmSIPLineCallItem.getPreviousStatus();
        this.belongsToMe = cmmSIPLineCallItem.getIsItBelongToMe();
        this.relatedLocalCallId = cmmSIPLineCallItem.getRelatedLocalCallID();
        this.mergedMember = cmmSIPLineCallItem.getIsMergedLineCallMember();
        this.mergedHost = cmmSIPLineCallItem.getIsMergedLineCallHost();
        this.anotherMergedItemId = cmmSIPLineCallItem.getAnotherMergedLineCallItemID();
        // Back-dates the start by the reported duration in seconds: with a duration of 90 at a
        // current time of T ms, startTime is T - 90000. Multiplying by 1000L keeps the product in
        // long arithmetic, and the value is fixed when the item is built, so a newer duration
        // needs a new item.
        this.startTime = System.currentTimeMillis() - (cmmSIPLineCallItem.getDurationTime() * 1000L);
    }

    /** A call merged into another line call shows within that call's row. */
    public final boolean isHidden() {
        return this.mergedMember;
    }

    /** 1 while the call is on the line, 0 once it has ended. */
    public final int getRingingCount() {
        return this.status == CmmSIPCallManager.CALL_STATUS_ENDED ? 0 : 1;
    }
}
