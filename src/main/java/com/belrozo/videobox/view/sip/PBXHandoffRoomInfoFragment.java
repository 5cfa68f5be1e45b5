/*
 * Shows a dialog that names a room and lets the user hand the current SIP call off to it or
 * cancel. The static show method adds the fragment to a container under its class-name tag, and
 * the other static helpers find it again by that tag. The RoomInfo goes in through the argument
 * bundle and is read back in onActivityCreated, before onResume puts its name on screen. The
 * detect button asks the SIP API to hand off the call; on success the panels switch, the call id
 * is stored in CmmSIPCallManager and back presses are swallowed, while cancel and every failed
 * check dismiss the fragment. Each dismiss first tells a SipInCallActivity host.
 */
package com.belrozo.videobox.view.sip;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.sip.server.CmmSIPCallManager;
import com.belrozo.videobox.sip.server.ISIPCallAPI;

import java.io.Serializable;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmAccessibilityUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.videomeetings.R;

public class PBXHandoffRoomInfoFragment extends ZMDialogFragment implements View.OnClickListener, SimpleActivity.HostCallback {
    private static final String TAG = "PhonePBXInviteToMeetingFragment";

    private static final String ARG_ROOM_INFO_KEY = "ARG_ROOM_INFO";

    private TextView roomNameText;

    private View cancelButton;

    private RoomInfo roomInfo;

    private View roomInfoPanel;
    private View handingOffPanel;

    private View handOffCompletedPanel;

    /**
     * Becomes true only after handoffCall reports success and is never reset here, so from then on
     * onBackPressed swallows every back press.
     */
    private boolean handoffInProgress;

    private View detectButton;

    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * builds the fragment; onStop clears every pending callback.
     */
    private Handler handler = new Handler();

    private static PBXHandoffRoomInfoFragment findFragment(FragmentManager fragmentManager) {
        // Uses the same class-name tag that show adds the fragment under; a null manager gives
        // null rather than a lookup.
        return fragmentManager == null ? null
                : (PBXHandoffRoomInfoFragment) fragmentManager.findFragmentByTag(PBXHandoffRoomInfoFragment.class.getName());
    }


    /**
     * Clear the handoff call and dismiss the fragment if it is shown.
     */
    public static boolean endCallAndDismiss(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return false;
        }

        PBXHandoffRoomInfoFragment fragment = findFragment(fragmentManager);

        if (fragment != null) {
            // Clears both handoff call ids before dismissing, so the manager no longer records a
            // handoff for this dialog.
            CmmSIPCallManager.getInstance().setHandoffCallIds(null, null);
            fragment.dismiss();
            return true;
        }

        return false;
    }

    /**
     * Dismiss the current fragment when the callId of the current fragment matches the target callId.
     *
     * @param targetCallId - The target callId.
     */
    public static void dismissIfCallMatches(FragmentManager fragmentManager, String targetCallId) {
        if (fragmentManager == null) {
            return;
        }
        PBXHandoffRoomInfoFragment fragment = findFragment(fragmentManager);

        // roomInfo stays null until onActivityCreated reads the arguments, so a fragment found
        // before then is never dismissed here.
        if (fragment != null && fragment.roomInfo != null) {
            if (ZmStringUtils.isSameString(targetCallId, fragment.roomInfo.callId)) {
                fragment.dismiss();
            }
        }
    }

    /**
     * Show the fragment.
     *
     * @param roomInfo room info
     */
    public static void show(FragmentManager fragmentManager, RoomInfo roomInfo, int containerViewId) {
        // All four strings must be non-empty, or nothing is shown; handoffId is an int and is not
        // checked. roomInfo itself must be non-null, since its fields are read directly.
        if (ZmStringUtils.isEmptyOrNull(roomInfo.callId)
                || ZmStringUtils.isEmptyOrNull(roomInfo.name) || ZmStringUtils.isEmptyOrNull(roomInfo.domain)
                || ZmStringUtils.isEmptyOrNull(roomInfo.targetNumber)) {
            return;
        }

        // Keeps at most one instance per manager: a second call returns quietly, even if it
        // carries different room info.
        if (findFragment(fragmentManager) != null) {
            // fragment already exist
            return;
        }

        PBXHandoffRoomInfoFragment fragment = new PBXHandoffRoomInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ROOM_INFO_KEY, roomInfo);
        fragment.setArguments(args);

        fragmentManager.beginTransaction().add(containerViewId, fragment, PBXHandoffRoomInfoFragment.class.getName())
                .commit();
    }

    /**
     * Show the fragment in simple activity.
     *
     * @param zmActivity  activity
     * @param roomInfo    room info
     * @param requestCode request code
     */
    private static void showInActivity(ZMActivity zmActivity, RoomInfo roomInfo, int requestCode) {
        if (ZmStringUtils.isEmptyOrNull(roomInfo.callId) || ZmStringUtils.isEmptyOrNull(roomInfo.name)
                || ZmStringUtils.isEmptyOrNull(roomInfo.domain) || ZmStringUtils.isEmptyOrNull(roomInfo.targetNumber)) {
            return;
        }

        // Uses the same key that onActivityCreated reads back.
        Bundle args = new Bundle();
        args.putSerializable(ARG_ROOM_INFO_KEY, roomInfo);

        SimpleActivity.show(zmActivity, PBXHandoffRoomInfoFragment.class.getName(), args, requestCode, 1, false, 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.zm_pbx_handoff_room_info, container,
                false);

        roomNameText = view.findViewById(R.id.txtRoomName);
        cancelButton = view.findViewById(R.id.btnCancel);
        roomInfoPanel = view.findViewById(R.id.panelRoomInfo);
        handingOffPanel = view.findViewById(R.id.panelHandingOff);
        handOffCompletedPanel = view.findViewById(R.id.panelHandOffCompleted);

        detectButton = view.findViewById(R.id.btnDetect);

        cancelButton.setOnClickListener(this);
        detectButton.setOnClickListener(this);

        // Returning true consumes every touch on the two panels, so taps on them do not reach
        // views beneath the dialog.
        View.OnTouchListener interceptTouchEventListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true; // intercept event
            }
        };

        roomInfoPanel.setOnTouchListener(interceptTouchEventListener);
        handingOffPanel.setOnTouchListener(interceptTouchEventListener);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle arg = getArguments();
        if (arg != null) {
            // If the arguments are missing or hold no RoomInfo, roomInfo stays null and the
            // fragment dismisses itself.
            roomInfo = (RoomInfo) arg.getSerializable(ARG_ROOM_INFO_KEY);
        }

        if (roomInfo == null) {
            dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (roomInfo != null) {
            // Reset on every resume; a null name shows as an empty string instead of being passed
            // to setText.
            roomNameText.setText(roomInfo.name == null ? "" : roomInfo.name);
        }

        // Waits 500 ms, then moves both input focus and accessibility focus to the detect button.
        // onStop removes this runnable, so it cannot run after the fragment has stopped.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                detectButton.requestFocus();
                ZmAccessibilityUtils.sendAccessibilityFocusEvent(detectButton);
            }
        }, 500);
    }

    @Override
    public void onStop() {
        handler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    private void updateRoomName() {
        if (roomInfo != null) {
            roomNameText.setText(roomInfo.name == null ? "" : roomInfo.name);
        }
    }

    @Override
    public final boolean onBackPressed() {
        // Returning false lets the host handle back normally while the room info is still on
        // screen.
        if (handoffInProgress) {
            // consumed while the handoff is in progress
            return true;
        }
        return false;
    }

    @Override
    public final boolean onSearchRequested() {
        return false;
    }

    @Override
    public final boolean onTouchOutside() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        int id = v.getId();

        // Cancel clears the handoff ids the same way as endCallAndDismiss, then closes the dialog.
        if (id == R.id.btnCancel) {
            CmmSIPCallManager.getInstance().setHandoffCallIds(null, null);
            dismiss();
        } else if (id == R.id.btnDetect) {
            // Three guards, each of which dismisses: no SIP API, no call id, or no call item for
            // that id in CmmSIPCallManager.
            ISIPCallAPI sipCallAPI = PTApp.getInstance().getSipCallAPI();
            if (sipCallAPI == null) {
                dismiss();
                return;
            }

            if (roomInfo == null || ZmStringUtils.isEmptyOrNull(roomInfo.callId)) {
                dismiss();
                return;
            }

            //start handoff to ZR
            if (CmmSIPCallManager.getInstance().getCallItemByCallId(roomInfo.callId) == null) {
                dismiss();
                return;
            }

            // Passes the call id, target number, domain and handoffId; the boolean result alone
            // decides between the in-progress panel and dismissal.
            boolean bRet = sipCallAPI.handoffCall(roomInfo.callId, roomInfo.targetNumber, roomInfo.domain, roomInfo.handoffId);

            if (bRet) {
                // Hides the room info panel and shows the handing-off panel; both keep the
                // touch-consuming listener set in onCreateView.
                roomInfoPanel.setVisibility(View.GONE);
                handingOffPanel.setVisibility(View.VISIBLE);

                // Stores this call id as the second handoff id, with null as the first; cancel and
                // endCallAndDismiss later set both to null.
                CmmSIPCallManager.getInstance().setHandoffCallIds(null, roomInfo.callId);

                handoffInProgress = true;
            } else {
                dismiss();
            }
        }
    }

    @Override
    public void dismiss() {
        FragmentActivity activity = getActivity();
        // Tells a SipInCallActivity host before the dialog closes; any other host gets no
        // callback.
        if (activity instanceof SipInCallActivity) {
            SipInCallActivity sipInCallActivity = (SipInCallActivity) activity;
            sipInCallActivity.onHandoffRoomInfoDismissed();
        }
        super.dismiss();
    }

    @Override
    public void onKeyboardClosed() {
    }

    @Override
    public void onKeyboardOpen() {
    }

    /**
     * Runs the same guards and handoff steps as the detect branch of onClick, with the same
     * dismissal on each failure.
     */
    private void attemptHandoff() {
        ISIPCallAPI phoneSdkAPI = PTApp.getInstance().getSipCallAPI();
        if (phoneSdkAPI == null) {
            dismiss();
            return;
        }

        if (roomInfo == null || ZmStringUtils.isEmptyOrNull(roomInfo.callId)) {
            dismiss();
            return;
        }

        //start handoff to ZR
        if (CmmSIPCallManager.getInstance().getCallItemByCallId(roomInfo.callId) == null) {
            dismiss();
            return;
        }

        boolean bRet = phoneSdkAPI.handoffCall(roomInfo.callId, roomInfo.targetNumber, roomInfo.domain, roomInfo.handoffId);

        if (bRet) {
            roomInfoPanel.setVisibility(View.GONE);
            handingOffPanel.setVisibility(View.VISIBLE);

            CmmSIPCallManager.getInstance().setHandoffCallIds(null, roomInfo.callId);

            handoffInProgress = true;
        } else {
            dismiss();
        }
    }

    /**
     * Carries the handoff target through the Bundle as a Serializable. Nothing here validates it;
     * show and showInActivity require the four strings to be non-empty, and handoffId is 0 unless
     * set.
     */
    public static class RoomInfo implements Serializable {
        public String callId;
        public String name;
        public String domain;
        public String targetNumber;

        public int handoffId;
    }
}
