/*
 * Holds room-system contacts in rooms and the filtered rows in shown, and feeds them to a
 * QuickSearchListView. notifyDataSetChanged rebuilds shown by case-insensitive substring match on
 * the screen name. The adapter reports its data as unsorted and supplies each item's sort key to
 * the quick-search list. Each getView records the row's JID in waitRefreshJids; callers read that
 * list with getWaitRefreshJids and empty it with clearWaitRefreshJids. addOrUpdateItem and
 * clearAll touch only rooms, so the shown rows change at the next notifyDataSetChanged.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrozo.videobox.view.IMAddrBookItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.QuickSearchListView;

/**
 * The room systems of the contacts screen, ordered by sort key; a filter shows those whose name contains it. The
 * JIDs of the rows shown wait for their vCards to be refreshed.
 */
public class MMContactsRoomAdapter extends QuickSearchListView.QuickSearchListDataAdapter {

    private final Context context;
    private final List<IMAddrBookItem> rooms = new ArrayList<>();
    private final List<IMAddrBookItem> shown = new ArrayList<>();
    /**
     * Filled by getView and emptied only by clearWaitRefreshJids; a row drawn twice adds its JID
     * twice.
     */
    private final List<String> waitRefreshJids = new ArrayList<>();
    private String filter;

    public MMContactsRoomAdapter(Context context) {
        this.context = context;
    }

    public boolean hasRooms() {
        // Counts all rooms, not the filtered ones, so it is true even when a filter hides every
        // row.
        return !rooms.isEmpty();
    }

    public List<String> getWaitRefreshJids() {
        return waitRefreshJids;
    }

    public void clearWaitRefreshJids() {
        waitRefreshJids.clear();
    }

    public void clearAll() {
        rooms.clear();
    }

    public void addOrUpdateItem(IMAddrBookItem item) {
        // Matches by JID, so an update replaces the existing entry in place and keeps its
        // position.
        int index = indexOf(item.getJid());
        if (index < 0) {
            rooms.add(item);
        } else {
            rooms.set(index, item);
        }
    }

    public boolean isContainRoom(String jid) {
        return indexOf(jid) >= 0;
    }

    public void filter(String filter) {
        this.filter = filter;
        notifyDataSetChanged();
    }

    private int indexOf(String jid) {
        for (int i = 0; i < rooms.size(); i++) {
            if (ZmStringUtils.isSameString(rooms.get(i).getJid(), jid)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void notifyDataSetChanged() {
        shown.clear();
        // A null or empty filter yields a null key and shows all rooms.
        String key = ZmStringUtils.isEmptyOrNull(filter) ? null : filter.toLowerCase(Locale.getDefault());
        for (IMAddrBookItem room : rooms) {
            String name = room.getScreenName();
            // Filter "conf" keeps "Conference Room A"; a room without a screen name is hidden
            // whenever a filter is set.
            if (key == null || name != null && name.toLowerCase(Locale.getDefault()).contains(key)) {
                shown.add(room);
            }
        }
        super.notifyDataSetChanged();
    }

    @Override
    public String getItemSortKey(Object item) {
        // The cast expects the IMAddrBookItem rows this adapter hands out.
        return ((IMAddrBookItem) item).getSortKey();
    }

    @Override
    public boolean isDataSorted() {
        // false because shown keeps insertion order, not sort-key order.
        return false;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView
                : (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        IMAddrBookItem room = shown.get(position);
        view.setText(room.getScreenName());
        // Recorded as the row is drawn, so only rooms actually rendered are queued for a vCard
        // refresh.
        waitRefreshJids.add(room.getJid());
        return view;
    }
}
