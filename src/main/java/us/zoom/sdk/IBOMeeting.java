package us.zoom.sdk;

import java.util.List;

/**
 * A breakout room.
 */
public interface IBOMeeting {

    public String getBoId();

    public String getBoName();

    /**
     * @return the IDs of the users assigned to the room
     */
    public List<String> getBoUserList();
}
