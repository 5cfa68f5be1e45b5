/*
 * Feeds a list view from the list it is given, which it keeps by reference, so changes to that
 * list show after notifyDataSetChanged. Each row's view is built by its own item, which may reuse
 * the recycled view.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrozo.videobox.confapp.meeting.report.ChooseReportParticipantItem;

import java.util.List;

/**
 * The users who may be reported, each marked when chosen.
 */
public class ChooseReportParticipantAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<ChooseReportParticipantItem> mItems;

    public ChooseReportParticipantAdapter(Context context, List<ChooseReportParticipantItem> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public ChooseReportParticipantItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return mItems.get(position).getView(mContext, convertView);
    }
}
