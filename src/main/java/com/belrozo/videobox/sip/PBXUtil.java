package com.belrozo.videobox.sip;

import com.belrozo.videobox.sip.server.SIPLineManager;
import com.belrozo.videobox.sip.server.SipCallHelper;

/**
 * The PBX features of this user's account.
 */
public class PBXUtil {

    /** The account's feature bit of PBX messages (SMS). */
    private static final long FEATURE_SMS = 1024L;
    /** The account's feature bits of voicemail, and of a phone without the contacts list. */
    private static final long FEATURE_VOICEMAIL = 0x100L;
    private static final long FEATURE_HIDE_CONTACTS = 0x200L;

    public static boolean isSmsEnabled() {
        return (SipCallHelper.getSipCallFlags() & FEATURE_SMS) != 0;
    }

    public static boolean isSharedLineGroup() {
        return SIPLineManager.getInstance().isSharedLineGroup();
    }

    public static boolean isVoicemailEnabled() {
        return (SipCallHelper.getSipCallFlags() & FEATURE_VOICEMAIL) != 0;
    }

    public static boolean isContactsHidden() {
        return (SipCallHelper.getSipCallFlags() & FEATURE_HIDE_CONTACTS) != 0;
    }
}
