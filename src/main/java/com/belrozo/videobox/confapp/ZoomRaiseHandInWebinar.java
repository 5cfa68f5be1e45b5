/*
 * Raises and lowers webinar hands through the conference engine by JID, and reads hand state back
 * from the engine's user and attendee lists.
 */
package com.belrozo.videobox.confapp;

import com.belrozo.stub.ConfEngine;
import com.belrozo.videobox.confapp.qa.ZoomQABuddy;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Raised hands in a webinar, where attendees are known by JID.
 */
public class ZoomRaiseHandInWebinar {

    public boolean raiseHand() {
        ConfEngine.User me = ConfEngine.user(ConfEngine.myNodeId);
        // False when this user's own node is not known to the engine; in that case the engine is
        // never asked to raise a hand.
        return me != null && ConfEngine.raiseHandByJid(me.jid, true);
    }

    public boolean lowerHand(String jid) {
        return ConfEngine.raiseHandByJid(jid, false);
    }

    public boolean lowerAllHand() {
        // Clears every attendee and then every user and ignores each result, so this returns true
        // even when some calls fail.
        for (ConfEngine.User user : ConfEngine.attendees()) {
            ConfEngine.raiseHandByJid(user.jid, false);
        }
        for (ConfEngine.User user : ConfEngine.users()) {
            ConfEngine.raiseHandByJid(user.jid, false);
        }
        return true;
    }

    public boolean getRaisedHandStatus(String jid) {
        // Users are searched before attendees and the first JID match wins. A JID found in neither
        // list reads as lowered.
        for (ConfEngine.User user : ConfEngine.users()) {
            if (user.jid.equals(jid)) {
                return user.handRaised;
            }
        }
        for (ConfEngine.User user : ConfEngine.attendees()) {
            if (user.jid.equals(jid)) {
                return user.handRaised;
            }
        }
        return false;
    }

    public List<ZoomQABuddy> getRaisedHandAttendees() {
        // Only attendees are scanned, and the list is empty rather than null when no hand is
        // raised.
        List<ZoomQABuddy> raised = new ArrayList<>();
        ZoomQAComponent qa = new ZoomQAComponent();
        for (ConfEngine.User user : ConfEngine.attendees()) {
            if (user.handRaised) {
                raised.add(qa.getBuddyByID(user.jid));
            }
        }
        return raised;
    }
}
