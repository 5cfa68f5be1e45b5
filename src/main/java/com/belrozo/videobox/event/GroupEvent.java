package com.belrozo.videobox.event;

/**
 * A change of a messenger group, posted on the EventBus.
 */
public class GroupEvent {
    private final String groupId;

    public GroupEvent(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
