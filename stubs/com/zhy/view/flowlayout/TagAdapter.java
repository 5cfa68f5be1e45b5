/*
 * Stand-in for the flow layout library's tag adapter (com.zhy.view.flowlayout, not served): the tags and the view
 * of each.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class TagAdapter<T> {

    private final List<T> mTagDatas;

    TagFlowLayout mLayout;

    public TagAdapter(List<T> datas) {
        mTagDatas = null == datas ? new ArrayList<T>() : datas;
    }

    int getCount() {
        return mTagDatas.size();
    }

    T getItem(int position) {
        return mTagDatas.get(position);
    }

    /** Has the layout make the tags' views again. */
    public void notifyDataChanged() {
        if (null != mLayout) {
            mLayout.changeAdapter();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
