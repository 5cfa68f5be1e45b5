package com.belrozo.videobox.view.mm;

import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.io.Serializable;

/**
 * A chat group as the lists show it: read from the messenger's group, with whether this user muted it.
 */
public class MMZoomGroup implements Serializable {
    private static final long serialVersionUID = 1L;

    private String groupId;
    private String groupName;
    private boolean room;
    private boolean e2e;
    private int memberCount;
    private boolean muted;

    public static MMZoomGroup initWithZoomGroup(ZoomGroup zoomGroup) {
        MMZoomGroup group = new MMZoomGroup();
        group.read(zoomGroup);
        return group;
    }

    private void read(ZoomGroup zoomGroup) {
        groupId = zoomGroup.getGroupID();
        groupName = zoomGroup.getGroupName();
        room = zoomGroup.isRoom();
        e2e = zoomGroup.isForceE2EGroup();
        memberCount = zoomGroup.getBuddyCount();
    }

    /** Reads the group again from the messenger, if it still has it. */
    public void syncGroupWithSDK(ZoomMessenger zoomMessenger) {
        ZoomGroup zoomGroup = zoomMessenger.getGroupById(groupId);
        if (zoomGroup != null) {
            read(zoomGroup);
        }
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    /** A channel, rather than a plain group chat. */
    public boolean isRoom() {
        return room;
    }

    public boolean isE2E() {
        return e2e;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
