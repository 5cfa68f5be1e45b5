/*
 * Shows the current phone call and drives every action on it through the CmmSIPCallManager
 * singleton. refresh() rebuilds the whole screen from the manager's state: peer name, status, hold
 * label, held-call list and merge panel. It runs on create, on each call event, when merge
 * selection toggles and when the handoff panel closes, and it finishes the activity once the
 * manager has no current call. The event listener is added in onCreate and must be removed in
 * onDestroy. Button clicks are routed by view id, and row actions come back through onItemAction
 * (held list) and onAction (merge rows).
 */
package com.belrozo.videobox.view.sip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrozo.videobox.dialog.SipHideCallerIdDialog;
import com.belrozo.videobox.dialog.SipStartMeetingDialog;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.RoomDevice;
import com.belrozo.videobox.sip.server.CmmSIPCallItem;
import com.belrozo.videobox.sip.server.CmmSIPCallManager;
import com.belrozo.videobox.sip.server.SIPCallEventListenerUI;
import com.belrozo.videobox.util.ActivityLauncher;
import com.belrozo.videobox.util.SipPopUtils;
import com.belrozo.videobox.view.HoldCallItem;
import com.belrozo.videobox.view.HoldCallListAdapter;
import com.belrozo.videobox.view.MergeCallItem;
import com.belrozo.videobox.view.OnHoldCallItem;
import com.belrozo.videobox.view.SipListItem;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.sdk.ZoomSDK;
import us.zoom.videomeetings.R;

/**
 * The call in progress: its peer and state, the held calls (tap to swap), the merged calls or the held calls to merge,
 * and the call's actions: hold, merge, transfer, move to the carrier, hand off to a room, invite into a meeting,
 * start a meeting, hide the caller ID, end. Closes when no call is left.
 */
public class SipInCallActivity extends ZMActivity implements View.OnClickListener,
        HoldCallListAdapter.HoldCallListener, SipListItem.ActionClickListener {

    private TextView nameText, statusText;
    private Button holdButton;
    private EditText transferNumberEdit;
    private LinearLayout mergePanel;
    private HoldCallListAdapter holdCallAdapter;
    /** The held calls are listed to be merged into the current call. */
    private boolean selectingMerge;

    /**
     * Each event ends in refresh(), so the screen follows the manager without polling; a new call
     * that is ringing also pops the incoming-call popup, anchored at the name text.
     */
    private final SIPCallEventListenerUI.CallEventListener callEvents = new SIPCallEventListenerUI.CallEventListener() {
        @Override
        public void OnNewCallGenerate(String callId, int status) {
            if (status == CmmSIPCallManager.CALL_STATUS_RINGING) {
                SipPopUtils.showIncomingSipPopup(SipInCallActivity.this, nameText);
            }
            refresh();
        }

        @Override
        public void OnCallStatusUpdate(String callId, int status) {
            refresh();
        }

        @Override
        public void OnCallTerminate(String callId, int errorCode) {
            // Closes the handoff panel only if it belongs to the ended call, and does so before
            // refresh(), which may finish the activity when no call is left.
            PBXHandoffRoomInfoFragment.dismissIfCallMatches(getSupportFragmentManager(), callId);
            refresh();
        }
    };

    /**
     * SINGLE_TOP reuses an instance already on top instead of stacking a second call screen.
     */
    public static void show(Context context) {
        ActivityLauncher.startActivity(context,
                new Intent(context, SipInCallActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zm_sip_in_call);
        nameText = findViewById(R.id.txtCallName);
        statusText = findViewById(R.id.txtCallStatus);
        holdButton = findViewById(R.id.btnHold);
        transferNumberEdit = findViewById(R.id.editTransferNumber);
        mergePanel = findViewById(R.id.panelMergeCalls);
        holdCallAdapter = new HoldCallListAdapter(this);
        ((ListView) findViewById(R.id.listHoldCalls)).setAdapter(holdCallAdapter);
        for (int id : new int[]{R.id.btnHold, R.id.btnMerge, R.id.btnTransfer, R.id.btnToCarrier, R.id.btnHandoff,
                R.id.btnInviteToMeeting, R.id.btnStartMeeting, R.id.btnHideCallerId, R.id.btnEndCall}) {
            findViewById(id).setOnClickListener(this);
        }
        // Registered before the first refresh so no event is missed; the matching removeListener
        // in onDestroy keeps the manager from calling into a destroyed activity.
        CmmSIPCallManager.getInstance().addListener(callEvents);
        refresh();
    }

    @Override
    protected void onDestroy() {
        CmmSIPCallManager.getInstance().removeListener(callEvents);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The handoff panel gets the first chance at Back, and the activity only goes back when no
        // panel is shown or the panel returns false.
        PBXHandoffRoomInfoFragment handoff = (PBXHandoffRoomInfoFragment) getSupportFragmentManager()
                .findFragmentByTag(PBXHandoffRoomInfoFragment.class.getName());
        if (handoff == null || !handoff.onBackPressed()) {
            super.onBackPressed();
        }
    }

    private void refresh() {
        CmmSIPCallManager manager = CmmSIPCallManager.getInstance();
        CmmSIPCallItem current = manager.getCurrentCallItem();
        if (current == null) {
            finish();
            return;
        }
        // The status text is chosen in this order: hold gives "on hold", in-call gives "in
        // progress", and any other code gives "dialing".
        boolean held = current.getStatusCode() == CmmSIPCallManager.CALL_STATUS_HOLD;
        nameText.setText(CmmSIPCallManager.getDisplayName(current));
        statusText.setText(held ? R.string.zm_sip_call_on_hold
                : current.getStatusCode() == CmmSIPCallManager.CALL_STATUS_IN_CALL
                ? R.string.zm_sip_call_in_progress : R.string.zm_sip_call_dialing);
        holdButton.setText(held ? R.string.zm_sip_btn_resume : R.string.zm_sip_btn_hold);

        List<HoldCallItem> heldCalls = new ArrayList<>();
        List<SipListItem> mergeRows = new ArrayList<>();
        // Example: with calls A (current, in call), B (held) and C (in call), only B is listed,
        // because C is not held and A is the current call.
        for (String callId : manager.getCallIds()) {
            CmmSIPCallItem call = manager.getCallItemByCallId(callId);
            if (call == null || call.getStatusCode() != CmmSIPCallManager.CALL_STATUS_HOLD
                    || callId.equals(current.getCallId())) {
                continue;
            }
            HoldCallItem item = new HoldCallItem(callId);
            item.init(this);
            heldCalls.add(item);
            // In merge selection each held call also becomes a row of the merge panel, so the user
            // can pick it to merge.
            if (selectingMerge) {
                OnHoldCallItem row = new OnHoldCallItem(callId);
                row.init(this);
                mergeRows.add(row);
            }
        }
        holdCallAdapter.setItems(heldCalls);
        // Outside merge selection, a conference shows rows for the current call and for each
        // participant call, looked up by id from the conference's participant list.
        if (!selectingMerge && current.isInConference()) {
            mergeRows.addAll(MergeCallItem.getMergeCallItems(this, current));
            for (int i = 0; i < current.getConferenceParticipantCount(); i++) {
                mergeRows.addAll(MergeCallItem.getMergeCallItems(this,
                        manager.getCallItemByCallId(current.getConferenceParticipantCallId(i))));
            }
        }
        // The panel is emptied and rebuilt on each refresh, so rows never pile up across events.
        mergePanel.removeAllViews();
        for (SipListItem row : mergeRows) {
            // The activity is passed as the row's action listener, so taps on merge rows arrive in
            // onAction.
            mergePanel.addView(row.createView(this, null, this));
        }
    }

    @Override
    public void onItemAction(String callId, int action) {
        // Only action code 3 from the held-call list is handled: that call is resumed through the
        // manager, and other codes are ignored.
        if (action == 3) {
            CmmSIPCallManager.getInstance().unholdCall(callId);
        }
    }

    @Override
    public void onAction(String callId, int action) {
        CmmSIPCallManager manager = CmmSIPCallManager.getInstance();
        // Code 1 merges the picked call into the current call and leaves merge selection; code 2
        // hangs up the row's call; any other code does nothing.
        if (action == 1) {
            selectingMerge = false;
            manager.mergeCall(manager.getCurrentCallId(), callId);
        } else if (action == 2) {
            manager.hangupCall(callId);
        }
    }

    @Override
    public void onClick(View v) {
        CmmSIPCallManager manager = CmmSIPCallManager.getInstance();
        String callId = manager.getCurrentCallId();
        int id = v.getId();
        // The button toggles: a held call is resumed, and otherwise the call is held, with the tip
        // shown only when holdCall reports success.
        if (id == R.id.btnHold) {
            if (manager.getCurrentCallItem().getStatusCode() == CmmSIPCallManager.CALL_STATUS_HOLD) {
                manager.unholdCall(callId);
            } else if (manager.holdCall(callId)) {
                SipPopUtils.showTipsAtView(this, holdButton, getResources().getDimensionPixelSize(R.dimen.zm_sip_pop_width),
                        getString(R.string.zm_sip_call_hold_pop_text_82852), null);
            }
        } else if (id == R.id.btnMerge) {
            // Toggling the flag alone changes nothing on screen; refresh() rebuilds the panel in
            // the new mode.
            selectingMerge = !selectingMerge;
            refresh();
        } else if (id == R.id.btnTransfer) {
            showTransferOptions(callId);
        } else if (id == R.id.btnToCarrier) {
            CallToCarrierDialog.show(this, callId);
        } else if (id == R.id.btnHandoff) {
            handoffToRoom(callId);
        } else if (id == R.id.btnInviteToMeeting) {
            PbxInviteToMeetingFragment.start(this);
        } else if (id == R.id.btnStartMeeting) {
            // The meeting starts only if the dialog calls onContinue.
            SipStartMeetingDialog.showUnlessInCall(this, new SipStartMeetingDialog.ButtonClickAdapter() {
                @Override
                public void onContinue() {
                    ZoomSDK.getInstance().startInstantMeeting(SipInCallActivity.this);
                }
            });
        } else if (id == R.id.btnHideCallerId) {
            // The caller ID is set hidden before the dialog appears; the positive button sets it
            // back to shown, and the negative one leaves it hidden.
            manager.setCallerIdHidden(true);
            SipHideCallerIdDialog.showDialog(this, new SipHideCallerIdDialog.ButtonClickListener() {
                @Override
                public void onNegativeClick() {
                }

                @Override
                public void onPositiveClick() {
                    manager.setCallerIdHidden(false);
                }
            });
        } else if (id == R.id.btnEndCall) {
            // The screen is not closed here: refresh() finishes it once the manager reports
            // termination and has no current call.
            manager.hangupCall(callId);
        }
    }

    /** Transfers the call to the typed number: at once, after talking to it, or to its voicemail. */
    private void showTransferOptions(String callId) {
        // The number is read once, when the menu is built, and the click lambda captures it, so
        // later edits to the field do not affect this transfer.
        String number = transferNumberEdit.getText().toString().trim();
        SipTransferOptionAdapter adapter = new SipTransferOptionAdapter(this);
        List<SipTransferOptionAdapter.TransferOption> options = new ArrayList<>();
        options.add(new SipTransferOptionAdapter.TransferOption(SipTransferOptionAdapter.TransferOption.OPTION_ONE,
                getString(R.string.zm_sip_transfer_blind), getString(R.string.zm_sip_transfer_blind_des)));
        options.add(new SipTransferOptionAdapter.TransferOption(SipTransferOptionAdapter.TransferOption.OPTION_TWO,
                getString(R.string.zm_sip_transfer_warm), getString(R.string.zm_sip_transfer_warm_des)));
        options.add(new SipTransferOptionAdapter.TransferOption(SipTransferOptionAdapter.TransferOption.OPTION_THREE,
                getString(R.string.zm_sip_transfer_voicemail), getString(R.string.zm_sip_transfer_voicemail_des)));
        adapter.addAll(options);
        // The tapped index follows the order in which options were added (0 blind, 1 warm, 2
        // voicemail), and getAction() returns that option's constant; a false result from
        // transferCall shows the failure message.
        new ZMAlertDialog.Builder(this).setTitle(R.string.zm_sip_transfer_title).setAdapter(adapter, (dialog, which) -> {
            if (!CmmSIPCallManager.getInstance().transferCall(callId, number, adapter.getItem(which).getAction())) {
                CmmSIPCallManager.getInstance().showErrorMessage(getString(R.string.zm_sip_transfer_failed));
            }
        }).create().show();
    }

    /** Hands the call off to the account's first room system reachable by a number at an address. */
    private void handoffToRoom(String callId) {
        // Example: rooms [R1 without IP, R2 with IP and E.164 number, R3 with both] gives a
        // handoff to R2; later rooms are ignored, and if no room has both values, the no-room tip
        // is shown.
        List<RoomDevice> rooms = new ArrayList<>();
        PTApp.getInstance().getMeetingHelper().getRoomDevices(rooms);
        for (RoomDevice room : rooms) {
            if (!TextUtils.isEmpty(room.getIp()) && !TextUtils.isEmpty(room.getE164num())) {
                PBXHandoffRoomInfoFragment.RoomInfo info = new PBXHandoffRoomInfoFragment.RoomInfo();
                info.callId = callId;
                info.name = room.getName();
                info.domain = room.getIp();
                info.targetNumber = room.getE164num();
                // The panel is placed in panelHandoff and carries the call id, so OnCallTerminate
                // can dismiss it when that call ends.
                PBXHandoffRoomInfoFragment.show(getSupportFragmentManager(), info, R.id.panelHandoff);
                return;
            }
        }
        CmmSIPCallManager.getInstance().showTipMessage(getString(R.string.zm_sip_handoff_no_room));
    }

    /** The handoff panel closed. */
    public void onHandoffRoomInfoDismissed() {
        // Rebuilds the screen because the call may have changed while the panel was up.
        refresh();
    }

    /** The call goes on over the carrier. */
    public void onSwitchToCarrierSuccess() {
        CmmSIPCallManager.getInstance().showTipMessage(getString(R.string.zm_pbx_switch_to_carrier_success));
    }
}
