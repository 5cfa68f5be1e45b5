/*
 * Adapts a group to a buddy list entry, copying its id into buddyJid and itemId and its name into
 * screenName for code keyed on those fields.
 */
package com.belrozo.videobox.view.mm;

public class MMSelectGroupsListItem extends MMBuddyItem {
    private static final long serialVersionUID = -1476824183641351312L;
    public MMZoomGroup mmZoomGroup;
    public String mGroupName = "";

    public MMSelectGroupsListItem(MMZoomGroup mmZoomGroup) {
        this.mmZoomGroup = mmZoomGroup;
        // With a null group, the name stays empty.
        if (mmZoomGroup != null) {
            this.mGroupName = mmZoomGroup.getGroupName();
            this.buddyJid = mmZoomGroup.getGroupId();
            this.itemId = this.buddyJid;
            this.screenName = mmZoomGroup.getGroupName();
        }
    }

    public String getmGroupName() {
        return this.mGroupName;
    }
}
