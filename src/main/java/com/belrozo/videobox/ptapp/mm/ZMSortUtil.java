/*
 * Orders messenger lists for display: buddies by screen name with prefix matches first, and
 * sessions by recency; both return new lists and leave the input unchanged.
 */
package com.belrozo.videobox.ptapp.mm;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.view.mm.SessionListItem;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import us.zoom.androidlib.utils.ZmLocaleUtils;

/**
 * The orders the messenger's lists are shown in.
 */
public class ZMSortUtil {

    /**
     * Buddies (JIDs) by screen name, those whose name starts with the filter first; sortType 0 (by name) is the only order.
     */
    public static List<String> sortBuddies(List<String> jids, int sortType, String filter) {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        // With no list or no messenger, the input comes back as is, unsorted.
        if (jids == null || messenger == null) {
            return jids;
        }
        Locale locale = ZmLocaleUtils.getLocalDefault();
        // A null filter gives an empty prefix that every name starts with, so the order falls to
        // the collator alone.
        String prefix = filter == null ? "" : filter.toLowerCase(locale);
        Collator collator = Collator.getInstance(locale);
        List<String> sorted = new ArrayList<>(jids);
        // Example with filter "an": "Anna" matches and "Bob" doesn't, so Anna sorts first; two
        // matches are then ordered by the locale's collator.
        Collections.sort(sorted, (a, b) -> {
            String nameA = name(messenger, a), nameB = name(messenger, b);
            boolean startA = nameA.toLowerCase(locale).startsWith(prefix), startB = nameB.toLowerCase(locale).startsWith(prefix);
            return startA != startB ? (startA ? -1 : 1) : collator.compare(nameA, nameB);
        });
        return sorted;
    }

    /** Chat sessions, the latest active first. */
    public static List<SessionListItem> sortSessions(List<SessionListItem> sessions) {
        List<SessionListItem> sorted = new ArrayList<>(sessions);
        // Comparing b to a puts the newest first; equal stamps keep their input order because
        // Collections.sort is stable.
        Collections.sort(sorted, (a, b) -> Long.compare(b.getTimeStamp(), a.getTimeStamp()));
        return sorted;
    }

    private static String name(ZoomMessenger messenger, String jid) {
        ZoomBuddy buddy = messenger.getBuddyWithJID(jid);
        String name = buddy == null ? null : buddy.getScreenName();
        // An unknown buddy or missing name sorts as "", which misses any non-empty prefix.
        return name == null ? "" : name;
    }
}
