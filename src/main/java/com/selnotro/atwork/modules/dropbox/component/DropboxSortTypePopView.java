/*
 * Container for a sort-type pop-up whose whole content comes from a layout inflated into it; it
 * holds no state and adds no methods beyond the view's own.
 */
package com.selnotro.atwork.modules.dropbox.component;

import android.app.Service;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.selnotro.atwork.R;

public class DropboxSortTypePopView extends RelativeLayout {

    public DropboxSortTypePopView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * The attribute-set constructors allow declaring the view in XML, and all three constructors
     * inflate the same content.
     */
    public DropboxSortTypePopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }


    public DropboxSortTypePopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.item_sort_type_pop_view, this);
    }


}
