package com.belrozo.videobox.view;

import com.belrozo.videobox.confapp.CmmUser;

/**
 * A meeting user as a row of a participant picker.
 */
public class UserItemBase extends UserListItem {

    public UserItemBase(CmmUser user) {
        super(user);
    }
}
