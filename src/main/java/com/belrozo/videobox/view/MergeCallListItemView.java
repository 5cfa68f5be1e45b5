/*
 * A list row for the merge-call panel that shows one call's label, sub-label and contact presence,
 * plus a hang-up button. The row inflates its layout and wires the button once, at construction.
 * bind then stores the item and the listener that the button's click handler reads, so taps before
 * bind do nothing. Calling bind again on a reused row replaces both references.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrozo.videobox.view.SipListItem.ActionClickListener;

import us.zoom.androidlib.widget.IZMSIPListItem;
import us.zoom.videomeetings.R;

/**
 * the call info item on the merge call panel
 */
public class MergeCallListItemView extends LinearLayout {
    private TextView labelView;

    private TextView subLabelView;

    private ActionClickListener actionListener;
    protected IZMSIPListItem listItem;

    private PresenceStateView presenceStateView;
    private ImageView actionView;

    public MergeCallListItemView(Context context) {
        super(context);
        initViews();
    }

    public MergeCallListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public MergeCallListItemView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }


    /**
     * Every constructor runs this after super. The inflate must come before the lookups, because
     * findViewById searches the children that the inflate adds.
     */
    private void initViews() {
        inflateLayout();

        labelView = findViewById(R.id.txtLabel);
        subLabelView = findViewById(R.id.txtSubLabel);
        actionView = findViewById(R.id.ivAction);
        actionView.setImageResource(R.drawable.zm_sip_btn_hangup_small);
        actionView.setContentDescription(getContext().getString(R.string.zm_accessbility_sip_hangup_call_61394));
        presenceStateView = findViewById(R.id.presenceStateView);

        actionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    if (listItem != null) {
                        // 2: hang up the call
                        actionListener.onAction(listItem.getId(), 2);
                    }
                }
            }
        });
    }

    private void inflateLayout() {
        // Passing this as the root attaches the inflated children directly to this LinearLayout,
        // so no extra wrapper layer sits between them.
        inflate(getContext(), R.layout.zm_sip_hold_list_item, this);
    }

    public void setTxtLabel(String txtLabel) {
        // The null guard lets the row tolerate a layout that lacks this id.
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
     * A null book item hides the presence indicator, and a non-null one pushes its state into the
     * view. Only the null branch changes visibility in this method.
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
     * mergeCallItem must not be null, because its getters are called without a guard. It is also
     * stored as the IZMSIPListItem whose id the button reports.
     */
    public final void bind(MergeCallItem mergeCallItem, ActionClickListener listener) {
        actionListener = listener;

        listItem = mergeCallItem;

        setTxtLabel(mergeCallItem.getLabel());
        setTxtSubLabel(mergeCallItem.getSubLabel());
        setPresenceState(mergeCallItem.getAddrBookItem());
        // TextUtils.isEmpty treats null and "" alike, so either one hides the button and any other
        // id shows it. Re-binding the row can switch the button back either way.
        actionView.setVisibility(TextUtils.isEmpty(mergeCallItem.getId()) ? View.GONE : View.VISIBLE);
    }
}
