/*
 * Models a parked-call row in the shared-line list and binds it to ParkedCallViewHolder. The item
 * carries nullable park parameters and a flag marking the first parked call. The holder shows the
 * peer name, the location number with a per-character accessibility text, and a running park
 * duration. The section header is shown only for the first item. Row and status-icon clicks go to
 * one OnItemClickListener with the adapter position.
 */
package com.belrozo.videobox.view.sip;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.pinnedsectionrecyclerview.BaseRecyclerViewAdapter;
import us.zoom.videomeetings.R;

/**
 * 有用户在停留通话
 */
public final class SharedLineParkedCallItem extends AbstractSharedLineItem {
    @Nullable
    private CmmCallParkParamBean parkParam;
    /**
     * Set only at construction; it controls whether the group header is visible.
     */
    private boolean firstItem;

    public SharedLineParkedCallItem(@Nullable CmmCallParkParamBean parkParam,
                                  boolean firstItem) {
        this.parkParam = parkParam;
        this.firstItem = firstItem;
    }

    @NonNull
    private static BaseRecyclerViewAdapter.BaseViewHolder createViewHolder(@NonNull ViewGroup parent, @Nullable OnItemClickListener clickListener) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.zm_shared_line_parked_call_item, parent, false);
        return new ParkedCallViewHolder(itemView, clickListener);
    }

    @Override
    public final int getItemViewType() {
        return SharedLineItemType.ITEM_PARKED_CALL.ordinal();
    }

    @Override
    public final void bindViewHolder(@NonNull BaseRecyclerViewAdapter.BaseViewHolder holder) {
        if (holder instanceof ParkedCallViewHolder) {
            ((ParkedCallViewHolder)holder).bindParkedCall(this);
        }
    }

    @Nullable
    public final CmmCallParkParamBean getParkParam() {
        return this.parkParam;
    }

    public final boolean isFirstItem() {
        return this.firstItem;
    }

    public static final class ParkedCallViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
        @NonNull
        private TextView groupNameView;
        @NonNull
        private TextView callerNameView;
        @NonNull
        private TextView locNumView;
        @NonNull
        private TextView dividerView;
        @NonNull
        private Chronometer durationView;
        @NonNull
        private ImageView callStatusIcon;
        @NonNull
        private View bottomDivider;
        public ParkedCallViewHolder(@NonNull View itemView, @Nullable final OnItemClickListener clickListener) {
            super(itemView);
            // Shared by the row and the status icon; the position is read when the click happens,
            // not when the holder is built.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    OnItemClickListener item = clickListener;
                    if (item != null) {
                        item.onItemClick(v, ParkedCallViewHolder.this.getAdapterPosition());
                    }
                }
            };
            itemView.setOnClickListener(onClickListener);
            this.groupNameView = itemView.findViewById(R.id.tv_group_name);
            this.callerNameView = itemView.findViewById(R.id.tv_caller_user_name);
            this.locNumView = itemView.findViewById(R.id.tv_loc_num);
            this.dividerView = itemView.findViewById(R.id.tv_divider);
            this.durationView = itemView.findViewById(R.id.tv_duration);
            this.callStatusIcon = itemView.findViewById(R.id.iv_call_status);
            this.callStatusIcon.setOnClickListener(onClickListener);
            this.bottomDivider = itemView.findViewById(R.id.bottom_divider);
        }

        /**
         * Each early return leaves all views, including the header visibility, as they were from
         * the previous bind.
         */
        private void bindParkedCall(SharedLineParkedCallItem user) {
            if (user == null) {
                return;
            }

            Context context = this.itemView.getContext();
            if (context == null) {
                return;
            }

            CmmCallParkParamBean parkParam = user.getParkParam();
            if (parkParam == null) {
                return;
            }

            callerNameView.setText(parkParam.getDisplayPeerName());
            callerNameView.setContentDescription(SipAccessibilityUtils.getTextDescription(callerNameView));

            String locNum = parkParam.getLocNum();
            if (locNum != null) {
                // The visible text uses the number as is. For the content description, split("")
                // gives one string per character: "123" becomes "1", "2", "3", which digitJoin
                // then joins with ",".
                locNumView.setText(context.getString(R.string.zm_sip_park_loc_num_131324, parkParam.getLocNum()));
                // read the location number digit by digit
                locNumView.setContentDescription(context.getString(R.string.zm_sip_park_loc_num_131324,
                        ZmStringUtils.digitJoin(parkParam.getLocNum().split(""), ",")));
            } else {
                locNumView.setText("");
            }

            // The chronometer is stopped first so a recycled row does not keep ticking from
            // another park's base.
            durationView.stop();
            // Begin time is used as milliseconds, with no scaling. For a park 30 s ago, base is
            // elapsedRealtime minus 30000 and the display reads 00:30.
            long base = SystemClock.elapsedRealtime() - (System.currentTimeMillis() - parkParam.getBeginTime());
            durationView.setBase(base);
            durationView.start();

            // The section header shows on the first park only.
            groupNameView.setVisibility(!user.isFirstItem() ? View.GONE : View.VISIBLE);
        }
    }
}
