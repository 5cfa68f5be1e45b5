package com.belrozo.videobox.view.mm;

import java.io.Serializable;

/**
 * A row of the contact pickers: a buddy or a group, by its id, and whether it is checked.
 */
public class MMBuddyItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String itemId;
    public String buddyJid;
    public String screenName;
    public String email;
    private boolean isChecked;

    public String getItemId() {
        return itemId;
    }

    public String getBuddyJid() {
        return buddyJid;
    }

    public String getScreenName() {
        return screenName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean checked) {
        isChecked = checked;
    }
}
