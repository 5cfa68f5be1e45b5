package com.belrozo.videobox.view;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import com.belrozo.videobox.util.PathUtils;

import us.zoom.androidlib.widget.PullDownRefreshListView;

/**
 * The user's scheduled meetings as the account engine has them: start, topic and number of each.
 */
public class ScheduledMeetingsListView extends PullDownRefreshListView {

    private final ArrayAdapter<String> adapter;

    public ScheduledMeetingsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        setAdapter(adapter);
    }

    /** Lists the meetings again; back at the top of the list when scrollToTop. */
    public void loadMeetings(boolean scrollToTop) {
        adapter.clear();
        for (ScheduledMeetingItem meeting : PathUtils.getMeetingItems()) {
            adapter.add(DateUtils.formatDateTime(getContext(), meeting.getRealStartTime(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME) + "  " + meeting.getTopic() + "\n"
                    + meeting.getMeetingNo());
        }
        if (scrollToTop) {
            setSelection(0);
        }
    }

    /** Lists the meetings again where the list stands. */
    public void refreshList() {
        loadMeetings(false);
    }

    public boolean isEmpty() {
        return adapter.isEmpty();
    }
}
