/*
 * Row view for one search-history entry: the constructor inflates the item layout into itself and
 * caches its text view, which setData overwrites.
 */
package com.selnotro.atwork.modules.dropbox.component;

import android.app.Service;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnotro.atwork.R;

public class DropboxSearchHistoryItem extends LinearLayout {

    private TextView mSearchText;

    public DropboxSearchHistoryItem(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the layout as children, so the lookup finds the text
        // inside this row.
        View layout = layoutInflater.inflate(R.layout.item_dropbox_search_history, this);
        mSearchText = layout.findViewById(R.id.search_history_data);
    }


    public void setData(String data) {
        mSearchText.setText(data);
    }
}
