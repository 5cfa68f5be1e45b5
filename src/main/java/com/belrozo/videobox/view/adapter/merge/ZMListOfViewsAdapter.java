package com.belrozo.videobox.view.adapter.merge;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Shows the given views as rows, which are not clickable. Each view has a view type of its own, so a list never
 * hands one view's row to another position.
 */
public class ZMListOfViewsAdapter extends BaseAdapter {

    private final List<View> views;

    public ZMListOfViewsAdapter(List<View> views) {
        this.views = views;
    }

    public boolean containsView(View v) {
        return views.contains(v);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object getItem(int position) {
        return views.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return Math.max(views.size(), 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return views.get(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }
}
