/*
 * A list item wrapping one SipLineCallItem, a call on a shared line, together with the view holder
 * that shows its peer, a running call timer and a bottom divider. bindViewHolder hands the item
 * over only when the holder is a CallItemViewHolder; lastItem can change after creation and
 * decides the divider on the next bind.
 */
package com.belrozo.videobox.view.sip;

import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.sip.server.SipLineCallItem;

import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.pinnedsectionrecyclerview.BaseRecyclerViewAdapter;
import us.zoom.videomeetings.R;

/**
 * A call on a shared-line user's line, shown under the user's row.
 */
public final class CallItem extends AbstractSharedLineItem {
    @NonNull
    private final SipLineCallItem callItem;
    private boolean lastItem;

    public CallItem(@NonNull SipLineCallItem callItem, boolean lastItem) {
        this.callItem = callItem;
        this.lastItem = lastItem;
    }

    @Override
    public final int getItemViewType() {
        // The view type is the enum's ordinal, so it shifts if SharedLineItemType's constants are
        // reordered.
        return SharedLineItemType.ITEM_SHARED_LINE.ordinal();
    }

    @Override
    public final void bindViewHolder(@NonNull BaseRecyclerViewAdapter.BaseViewHolder holder) {
        if (holder instanceof CallItemViewHolder) {
            ((CallItemViewHolder) holder).bindCall(this);
        }
    }

    /** The id of the user whose line carries the call. */
    public final String getSipId() {
        return callItem.getUserId();
    }

    public final String getCallId() {
        return callItem.getLineCallId();
    }

    public final String getSipUserName() {
        return callItem.getOwnerName();
    }

    public final boolean isLastItem() {
        return lastItem;
    }

    public final void setLastItem(boolean lastItem) {
        this.lastItem = lastItem;
    }

    public static final class CallItemViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
        private final TextView peerNameView;
        private final Chronometer durationView;
        private final View bottomDivider;

        public CallItemViewHolder(@NonNull View itemView, @Nullable final OnItemClickListener clickListener) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the
                        // adapter has pending changes, and that value is passed on as is.
                        clickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
            peerNameView = itemView.findViewById(R.id.tv_caller_user_name);
            durationView = itemView.findViewById(R.id.tv_duration);
            bottomDivider = itemView.findViewById(R.id.bottom_divider);
        }

        private void bindCall(CallItem item) {
            SipLineCallItem call = item.callItem;
            // Falls back to the formatted peer number when the formatted name is null or empty.
            peerNameView.setText(ZmStringUtils.isEmptyOrNull(call.getFormattedPeerName())
                    ? call.getFormattedPeerNumber() : call.getFormattedPeerName());
            // Holders are reused across rows, so the running timer is stopped before it takes the
            // new call's base.
            durationView.stop();
            // Sets the base back by how long the call has run by the wall clock, so the timer
            // shows the call's full age: a call started 90,000 ms ago gives base =
            // elapsedRealtime() - 90000 and reads 01:30. getStartTime is therefore read as epoch
            // milliseconds.
            durationView.setBase(SystemClock.elapsedRealtime() - (System.currentTimeMillis() - call.getStartTime()));
            durationView.start();
            bottomDivider.setVisibility(item.lastItem ? View.VISIBLE : View.GONE);
        }
    }
}
