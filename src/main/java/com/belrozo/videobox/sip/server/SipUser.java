/*
 * Converts a SIP user protobuf message into a user whose lines are indexed by line id, each line
 * wrapped as a SipLine.
 */
package com.belrozo.videobox.sip.server;

import com.belrozo.videobox.ptapp.PTAppProtos;

import java.util.LinkedHashMap;
import java.util.List;

public final class SipUser {
    private String id;
    private String extension;
    private String userName;
    private String jid;
    /**
     * Copied from the message as reported; it is not recomputed from the size of lines.
     */
    private int lineCount;
    /**
     * Insertion order follows the message's line list; a repeated line id keeps its first position
     * but holds the last SipLine built for it.
     */
    private LinkedHashMap<String, SipLine> lines = new LinkedHashMap<>();

    public final String getId() {
        return this.id;
    }

    public final String getExtension() {
        return this.extension;
    }

    public final String getUserName() {
        return this.userName;
    }

    public final String getJid() {
        return this.jid;
    }

    private int getLineCount() {
        return this.lineCount;
    }

    /**
     * Returns the live map, so changes a caller makes to it show up in this user.
     */
    public final LinkedHashMap<String, SipLine> getLines() {
        return this.lines;
    }

    public SipUser(PTAppProtos.CmmSIPUser cmmSIPUser) {
        this.id = cmmSIPUser.getID();
        this.extension = cmmSIPUser.getExtension();
        this.jid = cmmSIPUser.getJid();
        this.userName = cmmSIPUser.getUserName();
        this.lineCount = cmmSIPUser.getLineCount();
        this.lines.clear();
        List<PTAppProtos.CmmSIPLine> linesList = cmmSIPUser.getLinesList();
        if (linesList != null) {
            for (PTAppProtos.CmmSIPLine cmmSIPLine : linesList) {
                this.lines.put(cmmSIPLine.getID(), new SipLine(cmmSIPLine));
            }
        }
    }
}
