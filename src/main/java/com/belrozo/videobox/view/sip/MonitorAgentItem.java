/*
 * A list item for one monitored agent and its view holder, which shows the agent's name and
 * extension and, on the first item only, the agents section header. The agent can be replaced
 * after creation and may be null; the first-item flag can be set later but this class never clears
 * it.
 */
package com.belrozo.videobox.view.sip;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.sip.monitor.MonitorAgent;

import us.zoom.androidlib.widget.pinnedsectionrecyclerview.BaseRecyclerViewAdapter;
import us.zoom.videomeetings.R;

/**
 * An agent the supervisor monitors; the first one carries the section's header.
 */
public final class MonitorAgentItem extends AbstractSharedLineItem {
    @Nullable
    private MonitorAgent monitorAgent;
    private boolean firstItem;

    public MonitorAgentItem(@Nullable MonitorAgent monitorAgent, boolean firstItem) {
        this.monitorAgent = monitorAgent;
        this.firstItem = firstItem;
    }

    @Override
    public final int getItemViewType() {
        // Like the other shared-line items, the view type is an enum ordinal; bindViewHolder binds
        // nothing unless the holder passed is a MonitorAgentViewHolder.
        return SharedLineItemType.ITEM_MONITOR_AGENT.ordinal();
    }

    @Override
    public final void bindViewHolder(@NonNull BaseRecyclerViewAdapter.BaseViewHolder holder) {
        if (holder instanceof MonitorAgentViewHolder) {
            ((MonitorAgentViewHolder) holder).bindAgent(this);
        }
    }

    @Nullable
    public final MonitorAgent getMonitorAgent() {
        return monitorAgent;
    }

    public final void setMonitorAgent(@Nullable MonitorAgent monitorAgent) {
        this.monitorAgent = monitorAgent;
    }

    public final boolean isFirstItem() {
        return firstItem;
    }

    public final void markFirstItem() {
        this.firstItem = true;
    }

    public static final class MonitorAgentViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
        private final TextView groupNameView;
        private final TextView userNameView;
        private final TextView userStatusView;

        public MonitorAgentViewHolder(@NonNull View itemView, @Nullable final OnItemClickListener clickListener) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
            groupNameView = itemView.findViewById(R.id.tv_group_name);
            userNameView = itemView.findViewById(R.id.tv_user_name);
            userStatusView = itemView.findViewById(R.id.tv_user_status);
            // The presence indicator and fast-dial button are hidden once per holder; bindAgent
            // never shows them, so they stay hidden across rebinds.
            itemView.findViewById(R.id.presenceStateView).setVisibility(View.GONE);
            itemView.findViewById(R.id.iv_fast_dial).setVisibility(View.GONE);
        }

        private void bindAgent(MonitorAgentItem item) {
            groupNameView.setVisibility(item.firstItem ? View.VISIBLE : View.GONE);
            // The header text is set on every bind even while hidden, so a reused holder has it
            // ready whenever its row is first.
            groupNameView.setText(R.string.zm_sip_monitor_agents_section);
            MonitorAgent agent = item.monitorAgent;
            // A null agent shows an empty name and extension.
            userNameView.setText(agent == null ? "" : agent.getUserName());
            userStatusView.setText(agent == null ? "" : agent.getExtensionNumber());
        }
    }
}
