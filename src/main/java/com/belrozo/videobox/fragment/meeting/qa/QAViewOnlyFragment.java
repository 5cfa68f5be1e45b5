/*
 * Shows the questions to a view-only attendee, dismissed ones included, with one action row for
 * each question instead of the more-feedback and panelist rows. It swaps in QaListAdapter and
 * keeps that adapter's own expanded ids across reloads.
 */
package com.belrozo.videobox.fragment.meeting.qa;

import java.util.HashMap;

import us.zoom.androidlib.widget.recyclerview.ZMBaseMultiItemRecyclerViewAdapter;

/**
 * The webinar's questions as a view-only attendee sees them, dismissed ones with their hint.
 */
public class QAViewOnlyFragment extends QAFragment {

    /**
     * This field hides the parent's adapter field, which stays null here.
     */
    private QaListAdapter adapter;

    @Override
    protected ZMBaseMultiItemRecyclerViewAdapter createAdapter() {
        adapter = new QaListAdapter(QaHelper.buildItems(true, true, new HashMap<>()), false);
        return adapter;
    }

    @Override
    protected void reload() {
        adapter.setNewData(QaHelper.buildItems(true, true, adapter.getExpandedIds()));
    }

    @Override
    protected void toggleExpand(int position) {
        adapter.toggleItemExpanded(position);
    }
}
