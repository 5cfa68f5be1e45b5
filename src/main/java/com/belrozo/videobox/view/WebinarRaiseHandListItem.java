/*
 * Turns either a meeting user or a Q&A attendee into one row type holding a kind, node id, jid and
 * name, all read once at construction. getView fills a raise-hand row with the name.
 * getConfChatAttendeeItem wraps an attendee's name and jid. ItemComparator orders rows by name.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.qa.ZoomQABuddy;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import us.zoom.videomeetings.R;

/**
 * A row of the webinar's raised hands: a panelist (a user of the meeting) or an attendee.
 */
public class WebinarRaiseHandListItem {

    public static final int ITEM_TYPE_PANELIST = 0;
    public static final int ITEM_TYPE_ATTENDEE = 1;

    private final int itemType;
    private final long userId;
    private final String jid;
    private final String name;

    public WebinarRaiseHandListItem(CmmUser user) {
        itemType = ITEM_TYPE_PANELIST;
        userId = user.getNodeId();
        // For a panelist, the jid field holds the user's GUID.
        jid = user.getUserGUID();
        name = user.getScreenName();
    }

    public WebinarRaiseHandListItem(ZoomQABuddy buddy) {
        itemType = ITEM_TYPE_ATTENDEE;
        userId = buddy.getNodeID();
        jid = buddy.getJID();
        // The attendee's name is looked up by jid through a new ZoomQAComponent rather than read
        // from the buddy.
        name = new ZoomQAComponent().getUserNameByJID(jid);
    }

    public int getItemType() {
        return itemType;
    }

    public long getUserId() {
        return userId;
    }

    public ConfChatAttendeeItem getConfChatAttendeeItem() {
        // Panelists give null, so callers must check the result before using it.
        return itemType == ITEM_TYPE_ATTENDEE ? new ConfChatAttendeeItem(name, jid) : null;
    }

    public View getView(Context context, View convertView) {
        View view = convertView;
        // header rows are tagged "groupname" and never reused for a person
        if (view == null || "groupname".equals(view.getTag())) {
            view = View.inflate(context, R.layout.zm_webinar_raise_hand_item, null);
        }
        ((TextView) view.findViewById(R.id.txtScreenName)).setText(name);
        return view;
    }

    /** By name, as the locale sorts. */
    public static class ItemComparator implements Comparator<WebinarRaiseHandListItem> {
        private final Collator collator;

        public ItemComparator(Locale locale) {
            // The Collator applies the given locale's ordering rules for letters, accents and
            // case.
            collator = Collator.getInstance(locale);
        }

        @Override
        public int compare(WebinarRaiseHandListItem a, WebinarRaiseHandListItem b) {
            // A null name compares as the empty string instead of throwing, so two nameless rows
            // compare as equal.
            return collator.compare(a.name == null ? "" : a.name, b.name == null ? "" : b.name);
        }
    }
}
