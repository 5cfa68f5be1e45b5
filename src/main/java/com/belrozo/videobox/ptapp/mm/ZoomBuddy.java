package com.belrozo.videobox.ptapp.mm;

import com.belrozo.stub.PTEngine;
import com.belrozo.stub.SipEngine;

import java.util.ArrayList;

/**
 * A contact of the messenger (or this user), read from the engine when asked.
 */
public class ZoomBuddy {

    private final String jid;

    ZoomBuddy(String jid) {
        this.jid = jid;
    }

    public String getJid() {
        return jid;
    }

    public String getScreenName() {
        if (jid.equals(PTEngine.userId)) {
            return PTEngine.userName;
        }
        PTEngine.Buddy buddy = PTEngine.buddy(jid);
        return buddy == null ? null : buddy.screenName;
    }

    /** The buddy's PBX numbers; mine are the phone engine's. */
    public ICloudSIPCallNumber getCloudSIPCallNumber() {
        if (jid.equals(PTEngine.userId)) {
            return SipEngine.myExtension == null ? null : new ICloudSIPCallNumber(SipEngine.myExtension,
                    SipEngine.companyNumber, new ArrayList<>(SipEngine.directNumbers));
        }
        PTEngine.Buddy buddy = PTEngine.buddy(jid);
        return buddy == null || buddy.extension == null ? null
                : new ICloudSIPCallNumber(buddy.extension, null, new ArrayList<>(buddy.phoneNumbers));
    }
}
