/*
 * Inflates one contact-request row and binds it to a ZoomSubscribeRequestItem through
 * setSubscribeRequestItem. The accept button passes whichever item was bound last to
 * SubscribeRequestDialog.show.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrozo.videobox.dialog.SubscribeRequestDialog;

import us.zoom.videomeetings.R;

/**
 * A contact request's row: who asks and their message; a request still waiting (status 0) can be accepted.
 */
public class ZoomSubscribeRequestItemView extends LinearLayout {

    private final TextView txtScreenName;
    private final TextView txtRequestMsg;
    private final View btnAccept;
    /**
     * Set by setSubscribeRequestItem and read by the click handler only when tapped, so a recycled
     * row acts on its current request.
     */
    private ZoomSubscribeRequestItem item;

    public ZoomSubscribeRequestItemView(Context context) {
        super(context);
        inflate(context, R.layout.zm_subscribe_request_item, this);
        txtScreenName = findViewById(R.id.txtScreenName);
        txtRequestMsg = findViewById(R.id.txtRequestMsg);
        btnAccept = findViewById(R.id.btnAccept);
        btnAccept.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SubscribeRequestDialog.show(getContext(), item);
            }
        });
    }

    public void setSubscribeRequestItem(ZoomSubscribeRequestItem item) {
        this.item = item;
        IMAddrBookItem buddy = item.getIMAddrBookItem();
        // Falls back to the request's email when there is no address-book entry or that entry has
        // no screen name.
        txtScreenName.setText(buddy == null || buddy.getScreenName() == null ? item.getEmail() : buddy.getScreenName());
        txtRequestMsg.setText(item.getRequestMsg());
        // Only status 0 shows the accept button; any other status hides it with GONE, so it takes
        // no space.
        btnAccept.setVisibility(item.getRequestStatus() == 0 ? VISIBLE : GONE);
    }
}
