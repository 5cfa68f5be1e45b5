package com.belrozo.videobox.view;

import com.belrozo.videobox.confapp.CmmUser;

/**
 * A meeting user as a row of the meeting's user lists.
 */
public class ConfUserListItem extends UserListItem {

    public ConfUserListItem(CmmUser user) {
        super(user);
    }
}
