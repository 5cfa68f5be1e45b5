/*
 * Models a monitored-call row in the shared-line list and binds it to its view holder. The item
 * carries a nullable MonitorStatusItem and a bottom-divider flag. The adapter reads the view type,
 * and bindViewHolder passes the item to MonitorCallViewHolder. The holder fills in the caller name
 * and the agent name looked up in SipMonitorManager. It uses the BLF status to decide whether a
 * running duration and the listen and whisper icons appear. Clicks on the row and on its three
 * icons all reach one OnItemClickListener with the clicked view and the adapter position, so the
 * listener tells them apart by the view.
 */
package com.belrozo.videobox.view.sip;

import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.sip.monitor.MonitorAgent;
import com.belrozo.videobox.sip.monitor.MonitorStatusItem;
import com.belrozo.videobox.sip.monitor.SipMonitorManager;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.widget.pinnedsectionrecyclerview.BaseRecyclerViewAdapter;
import us.zoom.videomeetings.R;

/**
 * 有用户在实通话
 */
public final class SharedLineMonitorCallItem extends AbstractSharedLineItem {
    private static final String TAG = "SharedLineMonitorCallItem";
    @Nullable
    private MonitorStatusItem monitorCall;
    private boolean bottomDividerVisible;

    public SharedLineMonitorCallItem(@Nullable MonitorStatusItem monitorCall,
                                      boolean bottomDividerVisible) {
        this.bottomDividerVisible = bottomDividerVisible;
        this.monitorCall = monitorCall;
    }

    /**
     * The layout is inflated with attachToRoot false because RecyclerView attaches the row itself.
     */
    @NonNull
    private static BaseRecyclerViewAdapter.BaseViewHolder createViewHolder(@NonNull ViewGroup parent, @Nullable OnItemClickListener clickListener) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.zm_shared_line_monitor_call_item, parent, false);
        return new MonitorCallViewHolder(itemView, clickListener);
    }

    @Override
    public final int getItemViewType() {
        // The view type is the enum ordinal, so reordering SharedLineItemType constants changes
        // this number.
        return SharedLineItemType.ITEM_MONITOR_CALL.ordinal();
    }

    @Override
    public final void bindViewHolder(@NonNull BaseRecyclerViewAdapter.BaseViewHolder holder) {
        // A holder of any other class is left untouched.
        if (holder instanceof MonitorCallViewHolder) {
            ((MonitorCallViewHolder)holder).bindMonitorCall(this);
        }
    }

    @Nullable
    public final MonitorStatusItem getMonitorCall() {
        return monitorCall;
    }

    public final boolean isBottomDividerVisible() {
        return this.bottomDividerVisible;
    }

    /**
     * The divider can only be turned off here; the change shows on the next bind.
     */
    public final void hideBottomDivider() {
        this.bottomDividerVisible = false;
    }

    public final void setMonitorCall(@NonNull MonitorStatusItem monitorCall) {
        this.monitorCall = monitorCall;
    }

    public static final class MonitorCallViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
        @NonNull
        private TextView callerNameView;
        @NonNull
        private TextView calleeNameView;
        @NonNull
        private TextView dividerView;
        @NonNull
        private Chronometer durationView;
        @NonNull
        private ImageView listenIcon;
        @NonNull
        private ImageView whisperIcon;
        @NonNull
        private ImageView moreOptionsIcon;
        @NonNull
        private View bottomDivider;
        public MonitorCallViewHolder(@NonNull View itemView, @Nullable final OnItemClickListener clickListener) {
            super(itemView);
            // A single listener serves the row and the listen, whisper and more-options icons.
            // getAdapterPosition is read at click time, so it follows item moves, and it can be
            // RecyclerView.NO_POSITION once the row is gone.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    OnItemClickListener item = clickListener;
                    if (item != null) {
                        item.onItemClick(v, MonitorCallViewHolder.this.getAdapterPosition());
                    }
                }
            };
            itemView.setOnClickListener(onClickListener);
            View callerNameView = itemView.findViewById(R.id.tv_caller_user_name);
            this.callerNameView = (TextView) callerNameView;
            View calleeNameView = itemView.findViewById(R.id.tv_callee_user_name);
            this.calleeNameView = (TextView) calleeNameView;
            View dividerView = itemView.findViewById(R.id.tv_divider);
            this.dividerView = (TextView) dividerView;
            View durationView = itemView.findViewById(R.id.tv_duration);
            this.durationView = (Chronometer) durationView;
            View listenIcon = itemView.findViewById(R.id.iv_listen);
            this.listenIcon = (ImageView) listenIcon;
            this.listenIcon.setOnClickListener(onClickListener);
            View whisperIcon = itemView.findViewById(R.id.iv_whisper);
            this.whisperIcon = (ImageView) whisperIcon;
            this.whisperIcon.setOnClickListener(onClickListener);
            View moreOptionsIcon = itemView.findViewById(R.id.iv_more_options);
            this.moreOptionsIcon = (ImageView) moreOptionsIcon;
            this.moreOptionsIcon.setOnClickListener(onClickListener);
            View bottomDivider = itemView.findViewById(R.id.bottom_divider);
            this.bottomDivider = bottomDivider;
        }

        private void bindMonitorCall(SharedLineMonitorCallItem user) {
            if (user == null) {
                return;
            }

            // This is set before the null check so the divider follows the flag even without call
            // data.
            bottomDivider.setVisibility(user.isBottomDividerVisible() ? View.VISIBLE : View.GONE);
            MonitorStatusItem monitorCall = user.getMonitorCall();
            if (monitorCall == null) {
                return;
            }

            callerNameView.setText(monitorCall.getDisplayName());

            // The callee text is cleared when no agent matches, so a recycled row does not keep
            // another call's agent name.
            MonitorAgent agent = SipMonitorManager.getInstance().getAgent(monitorCall.getAgentId());
            if (agent != null) {
                calleeNameView.setText(agent.getUserName());
            } else {
                calleeNameView.setText("");
            }

            int blfStatus = monitorCall.getBlfStatus();
            ZMLog.i("SharedLineMonitorCallItem", "[updateCallDuration],status:%d,start:%d, permission:%d", blfStatus, monitorCall.getCallBeginTime(), monitorCall.getPermission());
            // Only BLF status 3 shows the timer, the divider text and the permission-based icons.
            if (blfStatus == 3) {
                // The chronometer is stopped before a new base is set so a rebound row restarts
                // from the new call's start.
                durationView.stop();
                // call begin time is in seconds
                long base = SystemClock.elapsedRealtime() - (System.currentTimeMillis() - monitorCall.getCallBeginTime() * 1000L);
                // Chronometer counts against elapsedRealtime, so the wall-clock time since the
                // call began is subtracted from it. For a call begun 100 s ago, base is
                // elapsedRealtime minus 100000 ms and the display reads 01:40.
                durationView.setBase(base);
                durationView.start();
                durationView.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
                // Visibility comes from the call's own permissions. Whether the enabled or
                // disabled image is shown is asked of SipMonitorManager for this monitor id: type
                // 1 for listen, type 2 for whisper.
                listenIcon.setVisibility(monitorCall.canListen() ? View.VISIBLE : View.GONE);
                whisperIcon.setVisibility(monitorCall.canWhisper() ? View.VISIBLE : View.GONE);

                boolean listenEnabled = SipMonitorManager.getInstance().isMonitorTypeEnabled(monitorCall.getMonitorId(), 1);
                listenIcon.setImageResource(listenEnabled ? R.drawable.zm_sip_ic_listen : R.drawable.zm_sip_ic_listen_disable);

                boolean whisperEnabled = SipMonitorManager.getInstance().isMonitorTypeEnabled(monitorCall.getMonitorId(), 2);
                whisperIcon.setImageResource(whisperEnabled ? R.drawable.zm_sip_ic_whisper : R.drawable.zm_sip_ic_whisper_disable);
            } else {
                // For every other status, the timer, divider and listen and whisper icons are
                // hidden. The more-options icon keeps its visibility.
                durationView.stop();
                durationView.setText("");
                durationView.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
                listenIcon.setVisibility(View.GONE);
                whisperIcon.setVisibility(View.GONE);
            }
        }
    }
}
