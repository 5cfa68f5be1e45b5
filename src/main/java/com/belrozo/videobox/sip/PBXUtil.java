package com.belrozo.videobox.sip;

import com.belrozo.videobox.sip.server.SipCallHelper;

/**
 * The PBX features of this user's account.
 */
public class PBXUtil {

    /** The account's feature bit of PBX messages (SMS). */
    private static final long FEATURE_SMS = 1024L;

    public static boolean isSmsEnabled() {
        return (SipCallHelper.getSipCallFlags() & FEATURE_SMS) != 0;
    }
}
