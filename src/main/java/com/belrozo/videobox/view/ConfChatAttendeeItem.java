package com.belrozo.videobox.view;

import java.io.Serializable;

/**
 * A webinar attendee, by name and JID.
 */
public class ConfChatAttendeeItem implements Serializable {

    public String name;
    public String jid;

    public ConfChatAttendeeItem(String name, String jid) {
        this.name = name;
        this.jid = jid;
    }
}
