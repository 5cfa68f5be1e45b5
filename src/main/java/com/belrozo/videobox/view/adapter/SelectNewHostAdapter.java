/*
 * Fills the participant-selection list from ZmAssignHostMgr's user list, draws each row through
 * SelectHostItem and orders rows by sort key.
 */
package com.belrozo.videobox.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belrozo.videobox.confapp.ZmAssignHostMgr;
import com.belrozo.videobox.confapp.meeting.SelectHostItem;
import com.belrozo.videobox.view.SelectParticipantsAdapter;
import com.belrozo.videobox.view.SelectParticipantsItem;

import java.util.Comparator;
import java.util.List;

/**
 * The users the host may pass the host to, by name.
 */
public class SelectNewHostAdapter extends SelectParticipantsAdapter {

    /**
     * Passed to each SelectHostItem's getView along with the context.
     */
    private static final String TAG = "SelectNewHostAdapter";
    private final Context mContext;

    public SelectNewHostAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected List<? extends SelectParticipantsItem> getOriginalData() {
        return ZmAssignHostMgr.getInstance().getUserList();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast expects every item from ZmAssignHostMgr's list to be a SelectHostItem; any
        // other type throws ClassCastException here.
        return ((SelectHostItem) getItem(position)).getView(mContext, convertView, TAG);
    }

    @Override
    protected Comparator<SelectParticipantsItem> getComparator() {
        // String.valueOf turns a null sort key into the text "null", so compareTo never receives
        // null and such items sort as that word.
        return (a, b) -> String.valueOf(a.getSortKey()).compareTo(String.valueOf(b.getSortKey()));
    }
}
