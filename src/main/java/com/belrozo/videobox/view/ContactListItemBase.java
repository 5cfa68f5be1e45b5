package com.belrozo.videobox.view;

import android.content.Context;

/**
 * Base of the entries of a contact list.
 */
public class ContactListItemBase {

    public ContactListItemBase(Context context) {
    }
}
