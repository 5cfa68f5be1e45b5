/*
 * Copies one SIP line's fields from its protobuf message into a read-only object; only
 * canPickUpCall is readable from outside, the other getters being private.
 */
package com.belrozo.videobox.sip.server;

import com.belrozo.videobox.ptapp.PTAppProtos;

public final class SipLine {
    private boolean canPickUpCall;
    private boolean canPickUpCallSecond;
    private boolean canPlaceCall;
    private String id;
    private boolean shared;
    private String userId;

    private String getId() {
        return this.id;
    }

    private String getUserId() {
        return this.userId;
    }

    private String ownerName;
    private String ownerNumber;
    private String countryCode;
    private String countryName;
    private String areaCode;
    /**
     * Held as the raw long copied from the message; nothing here interprets its bits.
     */
    private long permission;

    private String getOwnerName() {
        return this.ownerName;
    }

    private String getOwnerNumber() {
        return this.ownerNumber;
    }

    private String getCountryCode() {
        return this.countryCode;
    }

    private String getCountryName() {
        return this.countryName;
    }

    private String getAreaCode() {
        return this.areaCode;
    }

    private long getPermission() {
        return this.permission;
    }

    private boolean isShared() {
        return this.shared;
    }

    /**
     * Reads each field from the message once, at construction; SipUser builds one of these for
     * every line in a user's message.
     */
    public SipLine(PTAppProtos.CmmSIPLine cmmSIPLine) {
        this.id = cmmSIPLine.getID();
        this.userId = cmmSIPLine.getUserID();
        this.ownerName = cmmSIPLine.getOwnerName();
        this.ownerNumber = cmmSIPLine.getOwnerNumber();
        this.countryCode = cmmSIPLine.getCountryCode();
        this.countryName = cmmSIPLine.getCountryName();
        this.areaCode = cmmSIPLine.getAreaCode();
        this.permission = cmmSIPLine.getPermission();
        this.shared = cmmSIPLine.getIsShared();
        this.canPickUpCall = cmmSIPLine.getCanPickUpCall();
        this.canPickUpCallSecond = cmmSIPLine.getCanPickUpCall();
        this.canPlaceCall = cmmSIPLine.getCanPlaceCall();
    }

    private boolean canPickUpCallSecond() {
        return this.canPickUpCallSecond;
    }

    /**
     * Returns the flag as copied when the line was built; it does not follow later changes on the
     * line.
     */
    public final boolean canPickUpCall() {
        return this.canPickUpCall;
    }

    private boolean canPlaceCall() {
        return this.canPlaceCall;
    }
}
