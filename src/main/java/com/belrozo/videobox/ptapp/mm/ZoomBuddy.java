package com.belrozo.videobox.ptapp.mm;

import com.belrozo.stub.PTEngine;
import com.belrozo.stub.SipEngine;

import java.util.ArrayList;
import java.util.function.Function;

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

    private <T> T read(Function<PTEngine.Buddy, T> field, T none) {
        PTEngine.Buddy buddy = PTEngine.buddy(jid);
        return buddy == null ? none : field.apply(buddy);
    }

    public String getEmail() {
        return jid.equals(PTEngine.userId) ? PTEngine.account.email : read(b -> b.email, null);
    }

    public String getSignature() {
        return read(b -> b.signature, null);
    }

    /** 0 active, 1 deactivated, 2 terminated. */
    public int getAccountStatus() {
        return read(b -> b.accountStatus, 0);
    }

    public boolean isRobot() {
        return read(b -> b.robot, false);
    }

    public boolean getIsRoomDevice() {
        return read(b -> b.roomDevice, false);
    }

    public boolean isZoomRoom() {
        return read(b -> b.zoomRoom, false);
    }

    public boolean isExternalUser() {
        return read(b -> b.external, false);
    }

    public boolean isDesktopOnline() {
        return read(b -> b.online, false);
    }

    /** The account's information barriers keep this user from chatting with the buddy. */
    public boolean isIMBlockedByIB() {
        return read(b -> b.ibBlocked, false);
    }

    /** The buddy's E2E ability in a chat with this user, whose E2E option is given (0 off). */
    public int getE2EAbility(int myOption) {
        return !read(b -> b.e2e, false) ? PTEngine.E2E_NONE : myOption != 0 ? PTEngine.E2E_ON : PTEngine.E2E_ABLE;
    }

    /** A request to become contacts with this buddy waits for an answer. */
    public boolean isPending() {
        for (PTEngine.Request request : PTEngine.requests()) {
            if (request.status == PTEngine.REQUEST_PENDING && jid.equals(request.jid)) {
                return true;
            }
        }
        return false;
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
