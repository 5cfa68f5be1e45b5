/*
 * A list row for choosing which held call to merge, showing the call's label, sub-label and
 * presence along with a merge button. It inflates the same row layout as the hang-up row but swaps
 * in the merge icon and its accessibility text. bind stores the item and the listener that the
 * click handler reads, so taps before bind are ignored.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrozo.videobox.view.SipListItem.ActionClickListener;

import us.zoom.androidlib.widget.IZMSIPListItem;
import us.zoom.videomeetings.R;

public class MergeSelectCallListItemView extends LinearLayout {
    private TextView labelView;

    private TextView subLabelView;

    private ActionClickListener actionListener;
    protected IZMSIPListItem listItem;

    private PresenceStateView presenceStateView;
    private ImageView actionView;

    public MergeSelectCallListItemView(Context context) {
        super(context);
        initViews();
    }

    public MergeSelectCallListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public MergeSelectCallListItemView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }


    /**
     * Inflation must come before the lookups. The icon and content description set here override
     * whatever the shared layout declares.
     */
    private void initViews() {
        inflateLayout();

        labelView = findViewById(R.id.txtLabel);
        subLabelView = findViewById(R.id.txtSubLabel);
        actionView = findViewById(R.id.ivAction);
        actionView.setImageResource(R.drawable.zm_sip_btn_merge_call_small);
        actionView.setContentDescription(getContext().getString(R.string.zm_accessbility_sip_merge_call_61394));
        presenceStateView = findViewById(R.id.presenceStateView);

        actionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    if (listItem != null) {
                        // 1: merge the call
                        actionListener.onAction(listItem.getId(), 1);
                    }
                }
            }
        });
    }

    private void inflateLayout() {
        inflate(getContext(), R.layout.zm_sip_hold_list_item, this);
    }

    public void setTxtLabel(String txtLabel) {
        if (labelView != null) {
            labelView.setText(txtLabel);
        }
    }

    public void setTxtSubLabel(String txtSubLabel) {
        if (subLabelView != null) {
            subLabelView.setText(txtSubLabel);
        }
    }

    /**
     * Null hides the presence view; otherwise the item's state is applied, and this method makes
     * no visibility change in that branch.
     */
    public void setPresenceState(IMAddrBookItem imAddrBookItem) {
        if (imAddrBookItem != null) {
            presenceStateView.setState(imAddrBookItem);
            presenceStateView.applyState();
        } else {
            presenceStateView.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the hang-up row, this bind leaves the action button's visibility alone, so it stays
     * as the layout or an earlier state left it. The item must be non-null, and it is stored as
     * the IZMSIPListItem whose id the merge click reports.
     */
    public final void bind(OnHoldCallItem mergeCallItem, ActionClickListener listener) {
        actionListener = listener;

        listItem = mergeCallItem;

        setTxtLabel(mergeCallItem.getLabel());
        setTxtSubLabel(mergeCallItem.getSubLabel());
        setPresenceState(mergeCallItem.getAddrBookItem());
    }
}
