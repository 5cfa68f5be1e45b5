/*
 * Timeline item view with a title and a vertical line: the constructor inflates the item layout
 * into itself and caches both children, then setTimeLine sets the title and handleLineVisibility
 * shows or removes the line.
 */
package com.selnotro.atwork.modules.dropbox.component;

import android.app.Service;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnotro.atwork.R;

public class DropboxTimelineItemView extends LinearLayout {

    private TextView mTimeLineTitle;

    private View mVLine;

    public DropboxTimelineItemView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.item_drobox_timeline, this);
        mTimeLineTitle = layout.findViewById(R.id.time_line_title);
        mVLine = layout.findViewById(R.id.v_line);
    }

    public void setTimeLine(String text) {
        mTimeLineTitle.setText(text);
    }


    public void handleLineVisibility(boolean isVisible) {
        if(isVisible) {
            mVLine.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE frees the line's space in the layout, so the line takes
            // no room until it is shown again.
            mVLine.setVisibility(GONE);
        }
    }
}
