package com.belrozo.videobox.ptapp.mm;

import java.io.Serializable;

/**
 * Something done to a chat group (type, e.g. 2 or 5: the group is gone for this user), kept across screens.
 */
public class GroupAction implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int mActionType;
    private final String mGroupId;

    public GroupAction(int actionType, String groupId) {
        mActionType = actionType;
        mGroupId = groupId;
    }

    public int getActionType() {
        return mActionType;
    }

    public String getGroupId() {
        return mGroupId;
    }
}
