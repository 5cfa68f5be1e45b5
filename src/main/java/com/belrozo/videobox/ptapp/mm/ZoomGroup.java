package com.belrozo.videobox.ptapp.mm;

import com.belrozo.stub.PTEngine;

/**
 * A chat group of the messenger (a channel or a group chat), read from the engine when asked.
 */
public class ZoomGroup {

    private final PTEngine.Group group;

    ZoomGroup(PTEngine.Group group) {
        this.group = group;
    }

    public String getGroupID() {
        return group.id;
    }

    public String getGroupName() {
        return group.name;
    }

    /** A channel, rather than a plain group chat. */
    public boolean isRoom() {
        return group.channel;
    }

    public boolean isForceE2EGroup() {
        return group.e2e;
    }

    public int getBuddyCount() {
        return group.members.size();
    }

    /** The members' JIDs. */
    public java.util.List<String> getBuddyJids() {
        return new java.util.ArrayList<>(group.members);
    }

    public boolean hasBuddy(String jid) {
        return group.members.contains(jid);
    }

    /** Users outside the account may be members. */
    public boolean isExternalUsersAllowed() {
        return group.externalAllowed;
    }
}
