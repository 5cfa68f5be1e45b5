/*
 * A list row for one held call: it inflates a fixed layout into itself, caches its label,
 * sub-label, action icon and presence child views, and fills them from a HoldCallItem in bind.
 * bind also stores the listener and item that the action icon's click handler reads later, so a
 * click reports nothing useful before bind has run. The call manager decides, by whether a
 * join-meeting request exists for the item's id, both the icon shown and the action id sent on
 * click.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrozo.videobox.sip.server.CmmSIPCallManager;
import com.belrozo.videobox.view.HoldCallListAdapter.HoldCallListener;

import us.zoom.androidlib.widget.IZMSIPListItem;
import us.zoom.videomeetings.R;

public class HoldCallListItemView extends LinearLayout {

    private TextView labelView;

    private TextView subLabelView;

    private ImageView actionView;

    private PresenceStateView presenceView;
    private HoldCallListener listener;
    protected IZMSIPListItem listItem;

    public HoldCallListItemView(Context context) {
        super(context);
        initViews();
    }

    public HoldCallListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HoldCallListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The layout must be inflated before the findViewById lookups, because the child views exist
     * only once they are inflated into this view.
     */
    private void initViews() {
        inflateLayout();
        labelView = findViewById(R.id.txtLabel);
        subLabelView = findViewById(R.id.txtSubLabel);
        actionView = findViewById(R.id.ivAction);
        presenceView = findViewById(R.id.presenceStateView);
    }

    private void inflateLayout() {
        View.inflate(getContext(), R.layout.zm_sip_hold_list_item, this);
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
     * A null address-book entry hides the presence view; a non-null one sets its state and then
     * applies it so the view redraws.
     */
    public void setPresenceState(IMAddrBookItem abItem) {
        if (abItem != null) {
            presenceView.setState(abItem);
            presenceView.applyState();
        } else {
            presenceView.setVisibility(GONE);
        }
    }

    public final void bind(HoldCallItem item, HoldCallListener listener) {
        this.listener = listener;
        this.listItem = item;
        setTxtLabel(item.getLabel());
        setTxtSubLabel(item.getSubLabel());
        setPresenceState(item.getAddrBookItem());
        // INVISIBLE rather than GONE keeps the icon's space in the layout when the item has no
        // action.
        if (item.hasAction()) {
            actionView.setVisibility(VISIBLE);
        } else {
            actionView.setVisibility(INVISIBLE);
        }
        // The join-meeting check runs once per bind and the click handler captures its result, so
        // a request that starts after binding is not seen until the row is bound again.
        boolean joinMeeting = CmmSIPCallManager.getInstance().isInJoinMeetingRequest(item.getId());
        actionView.setImageResource(joinMeeting
                ? R.drawable.zm_sip_btn_join_meeting_request : R.drawable.zm_sip_btn_tap_to_swap);
        actionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener and listItem are read from the fields at click time, so a row rebound
                // before the click reports the newer item's id. For example, a captured
                // joinMeeting of true sends action 4, and false sends 3.
                if (HoldCallListItemView.this.listener != null) {
                    // 3. swap call, 4. join meeting
                    int actionId = joinMeeting ? 4 : 3;
                    HoldCallListItemView.this.listener.onItemAction(listItem.getId(), actionId);
                }
            }
        });
    }
}
