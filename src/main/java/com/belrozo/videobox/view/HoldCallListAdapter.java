/*
 * Backs a list of held calls. setItems replaces the adapter's own copy of the rows and redraws the
 * list. getView binds each HoldCallItem, together with the single listener given at construction,
 * into a HoldCallListItemView.
 */
package com.belrozo.videobox.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The held calls' rows.
 */
public class HoldCallListAdapter extends BaseAdapter {

    /** A row's action on its call: 3 swap, 4 join the meeting it asks to join. */
    public interface HoldCallListener {
        void onItemAction(String callId, int action);
    }

    /**
     * The adapter keeps its own list, so later changes to the list passed to setItems do not show
     * until setItems is called again.
     */
    private final List<HoldCallItem> items = new ArrayList<>();
    private final HoldCallListener listener;

    public HoldCallListAdapter(HoldCallListener listener) {
        this.listener = listener;
    }

    public void setItems(List<HoldCallItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public HoldCallItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids change whenever setItems reorders the rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView only when it is already a HoldCallListItemView; any other recycled
        // view is dropped and a new one is made.
        HoldCallListItemView view = convertView instanceof HoldCallListItemView ? (HoldCallListItemView) convertView
                : new HoldCallListItemView(parent.getContext());
        view.bind(getItem(position), listener);
        return view;
    }
}
