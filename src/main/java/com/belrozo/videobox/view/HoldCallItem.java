/*
 * Describes one held SIP call as a list row, identified by its call id. init reads the call from
 * CmmSIPCallManager to set the label, a fixed tap-to-swap sub-label and, when the call exists, the
 * peer's contact found by its number. The getters return these cached values, while hasAction asks
 * the manager again on each call.
 */
package com.belrozo.videobox.view;

import android.content.Context;

import com.belrozo.videobox.sip.PhoneSearchHelper;
import com.belrozo.videobox.sip.server.CmmSIPCallItem;
import com.belrozo.videobox.sip.server.CmmSIPCallManager;

import us.zoom.androidlib.widget.IZMSIPListItem;
import us.zoom.videomeetings.R;

/**
 * A held call's row: its peer's name and contact; the call can be swapped in while it exists.
 */
public class HoldCallItem implements IZMSIPListItem {

    private final String callId;
    private String label, subLabel;
    private IMAddrBookItem addrBookItem;

    /**
     * init must run before the getters, or the label, sub-label and contact stay null.
     */
    public HoldCallItem(String callId) {
        this.callId = callId;
    }

    public void init(Context context) {
        CmmSIPCallItem call = CmmSIPCallManager.getInstance().getCallItemByCallId(callId);
        // Runs even when call is null, so getDisplayName decides what label a missing call gets.
        label = CmmSIPCallManager.getDisplayName(call);
        subLabel = context.getString(R.string.zm_sip_on_hold_tap_to_swap);
        if (call != null) {
            addrBookItem = IMAddrBookItem.fromZoomBuddy(PhoneSearchHelper.getZoomBuddyByNumber(call.getPeerNumber()));
        }
    }

    @Override
    public String getId() {
        return callId;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getSubLabel() {
        return subLabel;
    }

    public IMAddrBookItem getAddrBookItem() {
        return addrBookItem;
    }

    /**
     * Checked live, so a call that has ended since init reports false while its cached label
     * stays.
     */
    public boolean hasAction() {
        return CmmSIPCallManager.getInstance().getCallItemByCallId(callId) != null;
    }
}
