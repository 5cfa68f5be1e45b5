package com.belrozo.videobox.sip.server;

import com.belrozo.stub.SipEngine;
import com.belrozo.videobox.ptapp.PTAppProtos;

import java.util.ArrayList;
import java.util.List;

/**
 * The shared lines: their users, and the calls on their lines, as snapshots of the engine's state.
 */
public class SIPLineManager {

    private static SIPLineManager instance;

    public static synchronized SIPLineManager getInstance() {
        if (instance == null) {
            instance = new SIPLineManager();
        }
        return instance;
    }

    public SipUser getSipUserById(String userId) {
        PTAppProtos.CmmSIPUser user;
        synchronized (SipEngine.class) {
            user = SipEngine.sharedLineUsers.get(userId);
        }
        return user == null ? null : new SipUser(user);
    }

    public List<SipLineCallItem> getLineCallItemsByUserId(String userId) {
        List<SipLineCallItem> items = new ArrayList<>();
        synchronized (SipEngine.class) {
            for (PTAppProtos.CmmSIPLineCallItem item : SipEngine.lineCalls) {
                if (item.getUserID().equals(userId)) {
                    items.add(new SipLineCallItem(item));
                }
            }
        }
        return items;
    }
}
