/*
 * Gives callers copies of the engine's shared-line users, line calls, parked calls and line
 * registration states, read from SipEngine's static collections. Most readers hold the
 * SipEngine.class lock while walking a collection and return a new list of fresh wrappers that
 * callers may change freely. Lookups that search a list return the first match or null, and the
 * listener methods only forward to the ISIPLineMgrEventSinkUI singleton.
 */
package com.belrozo.videobox.sip.server;

import com.belrozo.stub.SipEngine;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.PhoneProtos;
import com.belrozo.videobox.sip.SIPLineInfo;
import com.belrozo.videobox.view.sip.CmmCallParkParamBean;
import com.belrozo.videobox.sip.SipRegisterState;

import java.util.ArrayList;
import java.util.List;

/**
 * The shared lines: their users, and the calls on their lines, as snapshots of the engine's state.
 */
public class SIPLineManager {

    /**
     * Created on first use by the synchronized getInstance; the class keeps no other state.
     */
    private static SIPLineManager instance;

    public static synchronized SIPLineManager getInstance() {
        if (instance == null) {
            instance = new SIPLineManager();
        }
        return instance;
    }

    public SipUser getSipUserById(String userId) {
        PTAppProtos.CmmSIPUser user;
        // Only the map read is locked; the wrapper is built after the lock is released, and a
        // missing ID gives null.
        synchronized (SipEngine.class) {
            user = SipEngine.sharedLineUsers.get(userId);
        }
        return user == null ? null : new SipUser(user);
    }

    public List<SipLineCallItem> getLineCallItemsByUserId(String userId) {
        List<SipLineCallItem> items = new ArrayList<>();
        synchronized (SipEngine.class) {
            for (PTAppProtos.CmmSIPLineCallItem item : SipEngine.lineCalls) {
                // Matches on the item's user ID; a user with no calls, or a null userId, yields an
                // empty list.
                if (item.getUserID().equals(userId)) {
                    items.add(new SipLineCallItem(item));
                }
            }
        }
        return items;
    }

    public List<SipUser> getSharedLineUsers() {
        List<SipUser> users = new ArrayList<>();
        synchronized (SipEngine.class) {
            for (PTAppProtos.CmmSIPUser user : SipEngine.sharedLineUsers.values()) {
                users.add(new SipUser(user));
            }
        }
        return users;
    }

    /** The calls parked on the PBX, each keyed by its location number. */
    public List<CmmCallParkParamBean> getCallParkList() {
        List<CmmCallParkParamBean> parks = new ArrayList<>();
        synchronized (SipEngine.class) {
            for (PhoneProtos.CmmCallParkParam park : SipEngine.parkedCalls) {
                parks.add(new CmmCallParkParamBean(null, park));
            }
        }
        return parks;
    }

    public CmmCallParkParamBean getCallPark(String locNum) {
        // Rebuilds the whole park list under the lock, then searches that copy unlocked; the first
        // bean whose ID equals locNum wins, else null.
        for (CmmCallParkParamBean park : getCallParkList()) {
            if (park.getId().equals(locNum)) {
                return park;
            }
        }
        return null;
    }

    public int getCallParkCount() {
        synchronized (SipEngine.class) {
            return SipEngine.parkedCalls.size();
        }
    }

    public SipLineCallItem getCallItem(String lineCallId) {
        synchronized (SipEngine.class) {
            for (PTAppProtos.CmmSIPLineCallItem item : SipEngine.lineCalls) {
                if (item.getLineCallID().equals(lineCallId)) {
                    return new SipLineCallItem(item);
                }
            }
        }
        return null;
    }

    /** Forgets a line call that is over. */
    public void clearCallItem(String lineCallId) {
        SipEngine.lineCallEnded(lineCallId);
    }

    public String getUserIdByLineId(String lineId) {
        synchronized (SipEngine.class) {
            for (PTAppProtos.CmmSIPUser user : SipEngine.sharedLineUsers.values()) {
                // Searches every user's lines; if a line ID appears under two users, whichever
                // user the map yields first is returned.
                for (PTAppProtos.CmmSIPLine line : user.getLinesList()) {
                    if (line.getID().equals(lineId)) {
                        return user.getID();
                    }
                }
            }
        }
        return null;
    }

    /** The registration of this user's own line. */
    public SIPLineInfo getMySipLineInfo() {
        return new SIPLineInfo(SipEngine.myLineStatus);
    }

    public void addLineMgrListener(ISIPLineMgrEventSinkUI.ILineMgrEventListener listener) {
        ISIPLineMgrEventSinkUI.getInstance().addListener(listener);
    }

    public void removeLineMgrListener(ISIPLineMgrEventSinkUI.ILineMgrEventListener listener) {
        ISIPLineMgrEventSinkUI.getInstance().removeListener(listener);
    }

    /** This user's lines, each a caller ID. */
    public List<PhoneProtos.SipCallerIDProto> getCallerIdList() {
        List<PhoneProtos.SipCallerIDProto> list = new ArrayList<>();
        synchronized (SipEngine.class) {
            for (String lineId : SipEngine.lines.keySet()) {
                // One caller ID per line, in the lines map's key order, with only the line ID set.
                list.add(PhoneProtos.SipCallerIDProto.newBuilder().setLineId(lineId).build());
            }
        }
        return list;
    }

    /** The line's last registration result; null for a line that is not this user's. */
    public SIPLineInfo getLineInfo(String lineId) {
        Integer status;
        synchronized (SipEngine.class) {
            // Kept as Integer so that a missing line shows up as null instead of being unboxed.
            status = SipEngine.lines.get(lineId);
        }
        return status == null ? null : new SIPLineInfo(status);
    }

    /** Valid for the reconnect alert: the line's registration failed. */
    public boolean isLineValid(SIPLineInfo line) {
        // For example, a REGISTERED line gives false and a FAILED one gives true.
        return line.getStatus() == SipRegisterState.FAILED;
    }

    /** This user belongs to a shared line group. */
    public boolean isSharedLineGroup() {
        return SipEngine.sharedLineGroup;
    }

    /** Every line of this user is registered. */
    public boolean isRegistered() {
        synchronized (SipEngine.class) {
            // An empty lines map passes every check and returns true; for statuses REGISTERED then
            // FAILED, the loop stops at FAILED and returns false.
            for (int status : SipEngine.lines.values()) {
                if (status != SipRegisterState.REGISTERED) {
                    return false;
                }
            }
        }
        return true;
    }
}
