/*
 * Shows the incoming-call popup with the emergency title; both entry points build this subclass
 * through the parent's generic show, so they return the subclass type.
 */
package com.belrozo.videobox.view.sip;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import us.zoom.videomeetings.R;

/**
 * The incoming-call screen of an emergency call.
 */
public class SipIncomeEmergencyPopFragment extends SipIncomePopFragment {

    /**
     * Shows the popup and waits for Accept or Decline.
     */
    public static SipIncomeEmergencyPopFragment show(FragmentActivity activity, Bundle extras) {
        return show(activity, new SipIncomeEmergencyPopFragment(), extras, false);
    }

    /**
     * Passes true, so the call is answered as soon as the view is created.
     */
    public static SipIncomeEmergencyPopFragment showAccept(FragmentActivity activity, Bundle extras) {
        return show(activity, new SipIncomeEmergencyPopFragment(), extras, true);
    }

    @Override
    protected int getTitle() {
        return R.string.zm_sip_income_emergency_title;
    }
}
