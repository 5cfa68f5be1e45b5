/*
 * Shows the raised hands in a webinar as a list with up to two sections: in-meeting users
 * (panelists) first, then attendees reported by the raise-hand API. Each section is preceded by a
 * header row showing its count. The view pulls data from ConfMgr into lists owned by its
 * RaiseHandAdapter and sorts each list by locale. The adapter then maps list positions onto header
 * rows and items. Data is loaded once at construction, so callers must invoke reloadUsers,
 * reloadAttendees or clearIfNotAllowed to refresh it. Tapping an item opens a panelist or attendee
 * action dialog in the hosting activity.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ZoomRaiseHandInWebinar;
import com.belrozo.videobox.confapp.bo.BOMgr;
import com.belrozo.videobox.confapp.qa.ZoomQABuddy;
import com.belrozo.videobox.conference.helper.ConfLeaveHelper;
import com.belrozo.videobox.fragment.PAttendeeListActionDialog;
import com.belrozo.videobox.fragment.PanelistDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.utils.ZmLocaleUtils;
import us.zoom.videomeetings.R;

/**
 * 研讨会里显示举手列表界面
 */
public class WebinarRaiseHandListView extends ListView
        implements AdapterView.OnItemClickListener {

    /**
     * Holds both the panelist and attendee lists; it is created in init before any load so the
     * load methods have lists to fill.
     */
    private RaiseHandAdapter adapter;

    public WebinarRaiseHandListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public WebinarRaiseHandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebinarRaiseHandListView(Context context) {
        super(context);
        init();
    }

    /**
     * Counts raised hands only; the header rows that getCount adds are not included.
     */
    public int getRaiseHandCount() {
        return adapter.getTotalCount();
    }

    private void init() {
        adapter = new RaiseHandAdapter(getContext());
        // Skipped when the view is rendered by layout tools, so previews do not query ConfMgr.
        if (!isInEditMode()) {
            refreshAll();
        }
        setOnItemClickListener(this);
        setAdapter(adapter);
    }

    private void refreshAll() {
        loadUserRaiseHands();
        loadRaisedHandAttendees();
    }

    /**
     * Rebuilds the panelist section in place from the conference user list.
     */
    private void loadUserRaiseHands() {
        CmmUserList userList = ConfMgr.getInstance().getUserList();
        // Returning here keeps whatever panelists were loaded earlier instead of clearing them.
        if (userList == null) {
            return;
        }

        BOMgr bomgr = ConfMgr.getInstance().getBOMgr();
        boolean amIInBOMeeting = false;
        if (bomgr != null) {
            amIInBOMeeting = bomgr.isInBOMeeting();
        }

        int nCount = userList.getUserCount();
        ArrayList<WebinarRaiseHandListItem> panelists = adapter.getPanelists();
        panelists.clear();
        for (int i = 0; i < nCount; i++) {
            CmmUser user = userList.getUserAt(i);
            // Skips null and MMR users, and skips users in a BO meeting unless the local user is
            // also in a BO meeting.
            if (user == null || user.isMMRUser()
                    || (!amIInBOMeeting && user.isInBOMeeting())) {
                continue;
            }
            // Only users whose raise-hand state is set and for whom isViewOnlyUserCanTalk is false
            // are listed.
            if (user.getRaiseHandState() && !user.isViewOnlyUserCanTalk()) {
                // add user raise hand
                panelists.add(new WebinarRaiseHandListItem(user));
            }
        }

        // Ordered by WebinarRaiseHandListItem.ItemComparator for the default locale; the empty
        // check only avoids building a comparator.
        if (!panelists.isEmpty()) {
            Collections.sort(panelists, new WebinarRaiseHandListItem.ItemComparator(ZmLocaleUtils.getLocalDefault()));
        }
    }

    /**
     * A missing API object returns early and keeps the old attendees, while a null list from the
     * API leaves the section empty because it was cleared first.
     */
    private void loadRaisedHandAttendees() {
        ZoomRaiseHandInWebinar zoomRaiseHandAPI = ConfMgr.getInstance().getRaiseHandAPIObj();
        if (zoomRaiseHandAPI == null) {
            return;
        }

        List<ZoomQABuddy> attendees = zoomRaiseHandAPI.getRaisedHandAttendees();
        ArrayList<WebinarRaiseHandListItem> datas = adapter.getAttendees();
        datas.clear();
        if (attendees != null) {
            for (ZoomQABuddy obj : attendees) {
                datas.add(new WebinarRaiseHandListItem(obj));
            }

            if (!datas.isEmpty()) {
                Collections.sort(datas, new WebinarRaiseHandListItem.ItemComparator(ZmLocaleUtils.getLocalDefault()));
            }
        }
    }

    /**
     * Both reload methods refresh one section and then notify the adapter, because the lists are
     * changed in place and the ListView would otherwise keep drawing stale rows.
     */
    public final void reloadAttendees() {
        loadRaisedHandAttendees();
        adapter.notifyDataSetChanged();
    }

    public final void reloadUsers() {
        loadUserRaiseHands();
        adapter.notifyDataSetChanged();
    }

    /**
     * Keeps the lists only when raise hand is available, a conference status exists and it allows
     * raise hand; in every other case both sections are emptied and the list redraws with no rows.
     */
    public final void clearIfNotAllowed() {
        final CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatusObj();
        if (ConfLeaveHelper.isRaiseHandAvailable()
                && confStatusObj != null
                && confStatusObj.isAllowRaiseHand()) {
            return;
        }

        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows map to null in getItem, so taps on them stop here.
        Object o = adapter.getItem(position);
        if (o == null) {
            return;
        }

        if (!(o instanceof WebinarRaiseHandListItem)) {
            return;
        }

        WebinarRaiseHandListItem item = (WebinarRaiseHandListItem)o;
        int type = item.getItemType();
        // Panelist rows open PanelistDialog for the item's user id through the hosting activity's
        // fragment manager.
        if (type == WebinarRaiseHandListItem.ITEM_TYPE_PANELIST) {
            PanelistDialog.show(((ZMActivity) getContext()).getSupportFragmentManager(), item.getUserId());
        } else if (type == WebinarRaiseHandListItem.ITEM_TYPE_ATTENDEE) {
            ZMActivity activity = (ZMActivity) getContext();
            if (activity == null) {
                return;
            }
            // Attendee rows open the action dialog only when ConfLeaveHelper allows acting on
            // attendees and the item yields a ConfChatAttendeeItem.
            if (!ConfLeaveHelper.canActOnAttendee()) {
                return;
            }

            ConfChatAttendeeItem attendee = item.getConfChatAttendeeItem();
            if (attendee == null) {
                return;
            }
            PAttendeeListActionDialog.show(activity.getSupportFragmentManager(), attendee);
        }
    }

    /**
     * Flattens the two sections into one row sequence: a header before each non-empty section,
     * then its items. The getters hand out the live lists for the view to fill.
     */
    static final class RaiseHandAdapter extends BaseAdapter {

        private final Context context;
        private final ArrayList<WebinarRaiseHandListItem> panelists;
        private final ArrayList<WebinarRaiseHandListItem> attendees;

        public RaiseHandAdapter(Context context) {
            this.panelists = new ArrayList<>();
            this.attendees = new ArrayList<>();
            this.context = context;
        }

        public final ArrayList<WebinarRaiseHandListItem> getAttendees() {
            return attendees;
        }

        public final ArrayList<WebinarRaiseHandListItem> getPanelists() {
            return panelists;
        }

        public final void clear() {
            attendees.clear();
            panelists.clear();
        }

        public final int getTotalCount() {
            return panelists.size() + attendees.size();
        }

        /**
         * Example: 2 panelists and 3 attendees give 3 + 4 = 7 rows; an empty section adds no
         * header.
         */
        @Override
        public final int getCount() {
            int cnt = 0;
            if (panelists.size() > 0) {
                cnt += (panelists.size() + 1);
            }
            if (attendees.size() > 0) {
                cnt += (attendees.size() + 1);
            }
            return cnt;
        }

        /**
         * Position 0 and out-of-range positions return null, and so does the attendee header row,
         * which none of the branches below match.
         */
        @Override
        public final Object getItem(int position) {
            if (position == 0 || getCount() == 0 || position >= getCount()) {
                return null;
            }

            int panelistSize = panelists.size();
            int attendeeSize = attendees.size();
            // With 2 panelists, positions 1 and 2 map to panelist indexes 0 and 1.
            if (panelistSize > 0 && position < panelistSize + 1) {
                return panelists.get(position - 1);
            }

            // With 2 panelists, position 3 is the attendee header, so position 4 maps to attendee
            // index 4 - 2 - 2 = 0.
            if (panelistSize > 0 && position > panelistSize + 1) {
                return attendees.get(position - panelistSize - 1 - 1);
            }

            // Without panelists, the attendee header sits at position 0 and attendee items start
            // at 1.
            if (panelistSize == 0 && position < attendeeSize + 1) {
                return attendees.get(position - 1);
            }

            return null;
        }

        @Override
        public final long getItemId(int i) {
            // The row position doubles as its id.
            return i;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            // Uses the same layout as getItem: position 0 heads whichever section comes first, and
            // the attendee header follows the last panelist.
            if (panelists.size() > 0 && position == 0) {
                view = createHeaderView(convertView, context.getString(R.string.zm_webinar_txt_panelists, panelists.size()));
            } else if ((panelists.size() == 0 && position == 0) || (panelists.size() > 0 && position == panelists.size() + 1)) {
                view = createHeaderView(convertView, context.getString(R.string.zm_webinar_txt_attendees, attendees.size()));
            } else {
                Object item = getItem(position);
                // Leaves the row view null if no item maps to the position.
                if (!(item instanceof WebinarRaiseHandListItem)) {
                    return view;
                }
                view = ((WebinarRaiseHandListItem) item).getView(context, convertView);
            }
            return view;
        }

        /**
         * Reuses convertView only if it was inflated here, recognised by the "groupname" tag; any
         * other recycled view is replaced by a fresh label layout.
         */
        private View createHeaderView(View convertView, String headerLabel) {
            View view;
            if (convertView == null || !"groupname".equals(convertView.getTag())) {
                view = View.inflate(context, R.layout.zm_listview_label_item, null);
                view.setTag("groupname");
            } else {
                view = convertView;
            }
            TextView txtHeader = view.findViewById(R.id.txtHeaderLabel);
            txtHeader.setText(headerLabel);
            return view;
        }
    }

}
