/*
 * Holds a serializable snapshot of one parked call taken from a PhoneProtos park parameter, adding
 * the call id it belongs to. Display names for the parker and the picker are resolved lazily
 * through a number lookup, cached in fields, and fall back to the raw names carried by the
 * parameter.
 */
package com.belrozo.videobox.view.sip;

import android.text.TextUtils;

import com.belrozo.videobox.ptapp.PhoneProtos;
import com.belrozo.videobox.sip.PhoneSearchHelper;

import java.io.Serializable;

public class CmmCallParkParamBean implements Serializable {
    private String callId;
    private String locNum;
    private String id;
    private String peerName;
    private String peerNumber;//the number which parkedCall
    private long beginTime; //timestamp millisecond
    private int timeout;
    private int callParkEvent;
    private String displayPeerName;
    private String pickupName;
    private String pickupNumber;
    private String displayPickupName;


    /**
     * A null param leaves every string empty and every number zero, but callId is still stored.
     * The begin time arrives in seconds and is scaled to milliseconds, so 1,500 becomes 1,500,000;
     * the id simply mirrors the location number.
     */
    public CmmCallParkParamBean(String callId, PhoneProtos.CmmCallParkParam param) {
        locNum = param != null ? param.getLocNum() : "";
        peerName = param != null ? param.getPeerName() : "";
        peerNumber = param != null ? param.getPeerNumber() : "";
        pickupName = param != null ? param.getPickupName() : "";
        pickupNumber = param != null ? param.getPickupNumber() : "";
        beginTime = param != null ? param.getBeginTime() * 1000L : 0L;
        timeout = param != null ? param.getTimeOut() : 0;
        callParkEvent = param != null ? param.getEvent() : 0;
        this.callId = callId;
        this.id = locNum;
    }

    public String getLocNum() {
        return locNum;
    }

    public String getPeerName() {
        return peerName;
    }

    public String getPeerNumber() {
        return peerNumber;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getCallParkEvent() {
        return callParkEvent;
    }

    public void setCallParkEvent(int callParkEvent) {
        this.callParkEvent = callParkEvent;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getId() {
        return id;
    }

    public String getPickupName() {
        return pickupName;
    }


    /**
     * The lookup runs only while the cached name is empty; once it or the fallback peer name
     * yields text, later calls return the cache. If both are empty the lookup repeats on each
     * call.
     */
    public String getDisplayPeerName(){
        if (TextUtils.isEmpty(displayPeerName)) {
            PhoneSearchHelper.getInstance();
            displayPeerName = PhoneSearchHelper.getDisplayNameByNumber(peerNumber);
        }
        if (TextUtils.isEmpty(displayPeerName)) {
            displayPeerName = peerName;
        }
        return displayPeerName;
    }


    public String getDisplayPickupName(){
        if (TextUtils.isEmpty(displayPickupName)) {
            PhoneSearchHelper.getInstance();
            displayPickupName = PhoneSearchHelper.getDisplayNameByNumber(pickupNumber);
        }
        if (TextUtils.isEmpty(displayPickupName)) {
            displayPickupName = pickupName;
        }
        return displayPickupName;
    }


    /**
     * The cached display pickup name is not cleared here, so a name already resolved by
     * getDisplayPickupName stays in place.
     */
    public void setPickupName(String pickupName) {
        this.pickupName = pickupName;
    }

    public String getPickupNumber() {
        return pickupNumber;
    }

    public void setPickupNumber(String pickupNumber) {
        this.pickupNumber = pickupNumber;
    }
}
