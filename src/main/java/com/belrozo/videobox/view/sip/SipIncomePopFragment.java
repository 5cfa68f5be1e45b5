/*
 * Shows an incoming call as a fragment over the activity content and plays the ring while it is
 * started. show() copies the caller's extras, adds the auto-accept flag and attaches the fragment
 * synchronously. onCreateView reads the call item from the arguments, fills the views and may
 * accept at once. Accept and Decline both stop the ring, tell the call layer, then finish the
 * hosting activity.
 */
package com.belrozo.videobox.view.sip;

import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.sip.server.CmmSIPCallManager;
import com.belrozo.videobox.sip.server.NosSIPCallItem;
import com.belrozo.videobox.sip.server.SipCallHelper;
import com.belrozo.videobox.view.AudioClip;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.videomeetings.R;

/**
 * The incoming-call screen: the caller's name and number, Accept and Decline; it rings while it shows.
 */
public class SipIncomePopFragment extends Fragment implements SipIncomePopActivity.CallHandler {

    private static final String TAG = "SipIncomePopFragment";
    private static final String ARG_ACCEPT = "ARG_ACCEPT";

    /**
     * Started in onStart and stopped in onStop, Accept and Decline, so the ring never outlives the
     * visible popup.
     */
    final AudioClip ring = new AudioClip(R.raw.zm_sip_ring, AudioManager.STREAM_RING);
    private NosSIPCallItem item;

    public static SipIncomePopFragment show(FragmentActivity activity, Bundle extras) {
        return show(activity, new SipIncomePopFragment(), extras, false);
    }

    /** Shows the call and accepts it at once. */
    public static SipIncomePopFragment showAccept(FragmentActivity activity, Bundle extras) {
        return show(activity, new SipIncomePopFragment(), extras, true);
    }

    static <T extends SipIncomePopFragment> T show(FragmentActivity activity, T fragment, Bundle extras,
                                                   boolean accept) {
        // The Bundle copy keeps the caller's extras unchanged when the accept flag is added.
        Bundle args = new Bundle(extras);
        args.putBoolean(ARG_ACCEPT, accept);
        fragment.setArguments(args);
        // commitNow attaches the fragment before returning, so the returned fragment is already
        // added under TAG.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, TAG).commitNow();
        return fragment;
    }

    /** The screen's title. */
    protected int getTitle() {
        return R.string.zm_sip_income_title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The call item must be in the arguments under EXTRA_CALL_ITEM; the views below read it
        // directly.
        item = (NosSIPCallItem) requireArguments().getSerializable(SipIncomePopActivity.EXTRA_CALL_ITEM);
        View view = inflater.inflate(R.layout.zm_sip_income_pop, container, false);
        ((TextView) view.findViewById(R.id.txtTitle)).setText(getTitle());
        ((TextView) view.findViewById(R.id.txtBuddyName)).setText(
                TextUtils.isEmpty(item.getFromName()) ? item.getFrom() : item.getFromName());
        ((TextView) view.findViewById(R.id.txtPeerNumber)).setText(item.getFrom());
        view.findViewById(R.id.btnAccept).setOnClickListener(v -> onAccept());
        view.findViewById(R.id.btnDecline).setOnClickListener(v -> onDecline());
        // Auto-accept runs during view creation, answering the call and finishing the activity
        // before onStart.
        if (requireArguments().getBoolean(ARG_ACCEPT)) {
            onAccept();
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // After an auto-accept the activity is already finishing, so this check keeps the ring
        // from starting at all.
        if (!requireActivity().isFinishing()) {
            ring.start2();
        }
    }

    @Override
    public void onStop() {
        ring.stop();
        super.onStop();
    }

    @Override
    public void onAccept() {
        // Each outcome stops the ring before calling the call layer, and finishes the activity
        // last.
        ZMLog.i(TAG, "onAccept %s", item.getCallId());
        ring.stop();
        CmmSIPCallManager.getInstance().answerCall(item.getCallId());
        requireActivity().finish();
    }

    @Override
    public void onDecline() {
        ZMLog.i(TAG, "onDecline %s", item.getCallId());
        ring.stop();
        SipCallHelper.declineSipCall(item.getCallId(), 0, 0);
        requireActivity().finish();
    }

    /** Back leaves the popup up: the call is accepted or declined. */
    @Override
    public boolean isBackHandled() {
        return true;
    }

    @Override
    public void onNewCallItem(NosSIPCallItem item) {
        // A replacement call item is answered at once, not shown for a choice.
        this.item = item;
        onAccept();
    }
}
