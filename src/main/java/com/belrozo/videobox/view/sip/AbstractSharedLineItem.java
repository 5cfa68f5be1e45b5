/*
 * Defines the common contract for rows in a shared-line list: each item reports an integer view
 * type and binds itself into a recycler view holder, and the static factory turns that integer
 * back into an inflated layout and a matching holder. The view type is the ordinal of
 * SharedLineItemType, so the enum order and the factory's switch must stay in step.
 */
package com.belrozo.videobox.view.sip;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import us.zoom.androidlib.widget.pinnedsectionrecyclerview.BaseRecyclerViewAdapter;
import us.zoom.videomeetings.R;

/**
 * base class of shared line items
 */
public abstract class AbstractSharedLineItem {

    /**
     * Constants are used by their ordinal, so reordering or inserting one changes which layout
     * every existing view type number selects.
     */
    public enum SharedLineItemType {
        ITEM_SHARED_LINE_USER,//指代共享线路里面的用户
        ITEM_SHARED_LINE,//指代共享线路
        ITEM_PARKED_CALL,//指代所有停泊的呼叫
        ITEM_MONITOR_AGENT,//监控坐席
        ITEM_MONITOR_CALL,//监控呼叫
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * Should return the ordinal of one SharedLineItemType constant so the factory picks this
     * item's layout.
     */
    public abstract int getItemViewType();

    public abstract void bindViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder);

    private static BaseRecyclerViewAdapter.BaseViewHolder createViewHolder(
            ViewGroup parent, int viewType,
            OnItemClickListener onItemClickListener) {
        // Numbers past the last constant fall back to the shared-line layout: with five constants,
        // a viewType of 7 is at least 5 and becomes ordinal 1, giving a call item holder.
        if (viewType >= SharedLineItemType.values().length) {
            // 如果viewType超过类型定义范围，默认显示SharedLineItem
            viewType = SharedLineItemType.ITEM_SHARED_LINE.ordinal();
        }

        switch (SharedLineItemType.values()[viewType]) {
            case ITEM_SHARED_LINE_USER: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.zm_shared_line_user_item, parent, false);
                return new SharedLineUserItem.UserViewHolder(itemView, onItemClickListener);
            }
            case ITEM_PARKED_CALL: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.zm_shared_line_parked_call_item, parent, false);
                return new SharedLineParkedCallItem.ParkedCallViewHolder(itemView, onItemClickListener);
            }
            case ITEM_MONITOR_CALL: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.zm_shared_line_monitor_call_item, parent, false);
                return new SharedLineMonitorCallItem.MonitorCallViewHolder(itemView, onItemClickListener);
            }
            // Monitor agents reuse the shared-line user layout but get their own holder type.
            case ITEM_MONITOR_AGENT: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.zm_shared_line_user_item, parent, false);
                return new MonitorAgentItem.MonitorAgentViewHolder(itemView, onItemClickListener);
            }
            case ITEM_SHARED_LINE:
            default: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.zm_shared_line_call_item, parent, false);
                return new CallItem.CallItemViewHolder(itemView, onItemClickListener);
            }
        }
    }
}
