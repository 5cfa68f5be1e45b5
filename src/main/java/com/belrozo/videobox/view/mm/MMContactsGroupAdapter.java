/*
 * Keeps every chat group in groups and the rows on screen in shown, a filtered copy rebuilt only
 * when notifyDataSetChanged runs. addOrUpdateItem, removeItem and clearAll change groups alone, so
 * the rows follow only after the next notifyDataSetChanged. filter stores the text and calls
 * notifyDataSetChanged itself. Each row is a single TextView with the group name and, for a muted
 * group, a mark drawable at its end.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.videomeetings.R;

/**
 * The channels of the contacts screen, by name; a filter shows those whose name contains it. Muted ones carry a mark.
 */
public class MMContactsGroupAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Every group, kept unique by group id through addOrUpdateItem.
     */
    private final List<MMZoomGroup> groups = new ArrayList<>();
    /**
     * What the list shows; getCount, getItem and getView read only this list.
     */
    private final List<MMZoomGroup> shown = new ArrayList<>();
    private String filter;

    public MMContactsGroupAdapter(Context context) {
        this.context = context;
    }

    public void filter(String filter) {
        this.filter = filter;
        notifyDataSetChanged();
    }

    public void clearAll() {
        groups.clear();
    }

    public void addOrUpdateItem(MMZoomGroup group) {
        // Replacing at the same index keeps a group's place in the list when it is updated.
        int index = indexOf(group.getGroupId());
        if (index < 0) {
            groups.add(group);
        } else {
            groups.set(index, group);
        }
    }

    public MMZoomGroup findGroup(String groupId) {
        int index = indexOf(groupId);
        return index < 0 ? null : groups.get(index);
    }

    public void removeItem(String groupId) {
        int index = indexOf(groupId);
        if (index >= 0) {
            groups.remove(index);
        }
    }

    private int indexOf(String groupId) {
        for (int i = 0; i < groups.size(); i++) {
            // Compares with equals on the stored id, so the match is exact and case-sensitive.
            if (groups.get(i).getGroupId().equals(groupId)) {
                return i;
            }
        }
        // -1 means not found; findGroup then returns null and removeItem does nothing.
        return -1;
    }

    @Override
    public void notifyDataSetChanged() {
        shown.clear();
        // An empty or null filter becomes a null key, which shows every group.
        String key = ZmStringUtils.isEmptyOrNull(filter) ? null : filter.toLowerCase(Locale.getDefault());
        for (MMZoomGroup group : groups) {
            String name = group.getGroupName();
            // Case-insensitive substring match in the default locale: filter "Dev" keeps "Android
            // devs"; a group with no name is hidden whenever a filter is set.
            if (key == null || name != null && name.toLowerCase(Locale.getDefault()).contains(key)) {
                shown.add(group);
            }
        }
        super.notifyDataSetChanged();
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
        // Ids are positions in shown, so they change with the filter.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView
                : (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        MMZoomGroup group = shown.get(position);
        view.setText(group.getGroupName());
        // Sets only the end (right-hand) drawable; 0 clears it, so a reused row loses the mark
        // when its new group is not muted.
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, group.isMuted() ? R.drawable.zm_mm_muted : 0, 0);
        return view;
    }
}
