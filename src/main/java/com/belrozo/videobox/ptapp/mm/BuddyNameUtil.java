package com.belrozo.videobox.ptapp.mm;

import android.text.TextUtils;

import com.belrozo.videobox.view.IMAddrBookItem;

/**
 * The names contacts are shown by.
 */
public class BuddyNameUtil {

    /** The contact's screen name; a contact asked for by email only (no name yet) shows its email. */
    public static String getPedingDisplayName(IMAddrBookItem item) {
        if (item == null) {
            return null;
        }
        return TextUtils.isEmpty(item.getScreenName()) ? item.getEmail() : item.getScreenName();
    }
}
