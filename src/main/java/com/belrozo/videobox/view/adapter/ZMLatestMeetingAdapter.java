/*
 * Lists scheduled meetings as single-line rows showing the formatted start time and the topic.
 * refresh replaces the whole list from the given meetings and then notifies the list. When
 * upcomingOnly is set, it drops meetings whose start lies more than ten minutes in the past.
 * getView reuses a TextView row, stores the meeting in the row's tag and routes taps to the
 * listener, which reads the meeting back from the view.
 */
package com.belrozo.videobox.view.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrozo.videobox.view.ScheduledMeetingItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's meetings, one row each (start and topic); a tapped row carries its meeting as its tag.
 */
public class ZMLatestMeetingAdapter extends BaseAdapter {

    /** Told of a tapped row. */
    public interface OnMeetingItemClickListener {
        void onItemClick(View view);
    }

    /** A meeting stays listed this long after its start. */
    private static final long SHOWN_AFTER_START = 10 * 60 * 1000L;

    private final Context context;
    private final boolean upcomingOnly;
    private final OnMeetingItemClickListener listener;
    private final List<ScheduledMeetingItem> items = new ArrayList<>();

    public ZMLatestMeetingAdapter(Context context, boolean upcomingOnly, OnMeetingItemClickListener listener) {
        this.context = context;
        this.upcomingOnly = upcomingOnly;
        this.listener = listener;
    }

    /** Lists these meetings; only the ones not long started when upcomingOnly. */
    public void refresh(List<ScheduledMeetingItem> meetings) {
        // Clearing first means refresh never merges: a meeting listed before but absent from this
        // call disappears.
        items.clear();
        long now = System.currentTimeMillis();
        for (ScheduledMeetingItem item : meetings) {
            // A meeting starting at time t stays while now <= t + 600000; with upcomingOnly false,
            // every meeting passes.
            if (!upcomingOnly || item.getRealStartTime() + SHOWN_AFTER_START >= now) {
                items.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public List<ScheduledMeetingItem> getmScheduledMeetingItems() {
        // Returns the adapter's own list, not a copy; changes made through it show only after the
        // next notifyDataSetChanged.
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ScheduledMeetingItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever refresh filters out a different set.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any TextView convertView is reused; otherwise a platform simple_list_item_1 row is
        // inflated without a parent.
        TextView view = convertView instanceof TextView ? (TextView) convertView
                : (TextView) View.inflate(context, android.R.layout.simple_list_item_1, null);
        ScheduledMeetingItem item = getItem(position);
        view.setText(DateUtils.formatDateTime(context, item.getRealStartTime(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME) + "  " + item.getTopic());
        view.setTag(item);
        // The method reference is evaluated here, so the listener must be non-null or this line
        // throws NullPointerException.
        view.setOnClickListener(listener::onItemClick);
        return view;
    }
}
