/*
 * Shows a small clickable status chip for the current SIP call while that call is being listened
 * in on or whispered into, either because the user is monitoring it or because a supervisor is
 * monitoring the user. After inflation and on each call event, updateUI first asks
 * hasMonitorStatus whether any status applies. It then works out a monitor type, 1 for listen and
 * 2 for whisper, and sets the text, icon, selected state and visibility from it. Tapping the view
 * builds a one-entry popup naming the monitoring activity; the popup is cached in popupMenu and is
 * dropped when the view goes GONE, detaches or a new call starts. The call listener is registered
 * only while the view is attached to a window.
 */
package com.belrozo.videobox.view.sip;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrozo.videobox.ptapp.PhoneProtos;
import com.belrozo.videobox.sip.monitor.CallMonitorInfo;
import com.belrozo.videobox.sip.monitor.SipMonitorManager;
import com.belrozo.videobox.sip.server.CmmSIPCallItem;
import com.belrozo.videobox.sip.server.CmmSIPCallManager;
import com.belrozo.videobox.sip.server.SIPCallEventListenerUI;
import com.belrozo.videobox.sip.server.SipCallState;
import com.belrozo.videobox.sip.server.SipCallStateManager;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.androidlib.widget.ZMPopupMenu;
import us.zoom.videomeetings.R;

public class SipCallMonitorStatusView extends LinearLayout {

    private static final String TAG = "SipCallMonitorStatusView";

    private TextView statusText;

    private ZMPopupMenu popupMenu;

    /**
     * Optional callback that setVisibility notifies only when the visibility value really changes;
     * while it is null, no one is notified.
     */
    private SipVisibilityListener visibilityChangedListener;

    public SipCallMonitorStatusView(Context context) {
        super(context);
    }

    public SipCallMonitorStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SipCallMonitorStatusView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SipCallMonitorStatusView(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        statusText = findViewById(R.id.tvMonitorStatus);
        // The click listener covers the whole view, not only the text, so a tap anywhere on the
        // chip opens the popup.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu();
            }
        });

        // update UI
        updateUI();
    }

    /**
     * Type stays 0 unless one of the cases below sets it, and a 0 type leaves both resources at 0,
     * which hides the view. For example, a call the user monitors with type 1 gets the listening
     * text and icon with the view unselected, while type 2 gets the whispering text and a selected
     * view.
     */
    private void updateUI() {
        String callId = CmmSIPCallManager.getInstance().getCurrentCallId();
        ZMLog.i(TAG, "[updateUI]callId:%s", callId);
        if (!hasMonitorStatus(callId)) {
            setVisibility(GONE);
            return;
        }
        CmmSIPCallItem item = CmmSIPCallManager.getInstance().getCallItemByCallId(callId);
        // A missing item returns without touching visibility, so the view keeps whatever state it
        // already had.
        if (item == null) {
            return;
        }

        int type = 0;
        // When the user is monitoring, the type comes straight from the call's own monitor info.
        // In the other direction only a whisper (type 2) is taken, so a remote listen leaves type
        // at 0 and hides the chip.
        if (SipMonitorManager.getInstance().isMonitorCall(item)) {
            // I am monitoring
            type = item.getMonitorInfo().getMonitorType();
        } else {
            // someone is monitoring me?
            SipCallState curState = SipCallStateManager.getInstance().findSession(item.getCallId());
            // The call's own session monitor takes priority; participant sessions are read only
            // when this session or its monitor is missing.
            if (curState != null && curState.getMonitor() != null) {
                if (curState.getMonitor().getMonitorType() == 2) {
                    type = 2;
                }
            } else if (item.isInConference() && item.getConferenceRole() == 0 ) {
                // found in merged call
                int num = item.getConferenceParticipantCount();
                // For a merged call with role 0, the first participant session whose monitor type
                // is 2 sets the whisper type and ends the scan.
                for (int i = 0; i < num; i++) {
                    String subId = item.getConferenceParticipantCallId(i);
                    SipCallState subState = SipCallStateManager.getInstance().findSession(subId);
                    if (subState != null && subState.getMonitor() != null) {
                        if (subState.getMonitor().getMonitorType() == 2) {
                            type = 2;
                            break;
                        }
                    }
                }
            }
        }

        int nameRes = 0;
        int imageRes = 0;
        if (type == 1) {
            //listen
            nameRes = R.string.zm_sip_listening_148065;
            imageRes = R.drawable.zm_sip_ic_listen_no_dark;
            setSelected(false);
        } else if (type == 2) {
            // whisper
            nameRes = R.string.zm_sip_whispering_148065;
            imageRes = R.drawable.zm_sip_ic_whisper_no_dark;
            setSelected(true);
        }

        // Any type other than 1 or 2 arrives here with both resources still 0 and hides the view.
        if (nameRes==0 || imageRes==0) {
            setVisibility(GONE);
            return;
        }

        statusText.setText(nameRes);
        Drawable icon = getResources().getDrawable(imageRes);
        // setCompoundDrawables draws with the bounds already set on the drawable, so the icon is
        // sized here to a 12 dp square converted to pixels.
        icon.setBounds(0, 0, ZmUIUtils.dip2px(getContext(), 12), ZmUIUtils.dip2px(getContext(), 12));
        statusText.setCompoundDrawables(icon, null, null, null);
        statusText.setSelected(true);
        // The accessibility description inserts the chosen status text into a formatted string
        // resource.
        setContentDescription(getContext().getString(R.string.zm_accessibility_sip_call_keypad_44057,
                getContext().getString(nameRes)));
        setVisibility(VISIBLE);
    }

    /**
     * When the call carries its own monitor info, the user is monitoring: the type must be 1 or 2
     * and the session must hold monitor params, and any missing link returns false. Otherwise a
     * whisper in the call's session returns true. For a merged call with role 0, each participant
     * call id is then checked by recursion, and the first participant that qualifies returns true.
     * An unknown call id returns false.
     */
    private static boolean hasMonitorStatus(String callId) {

        ZMLog.i(TAG, "[showMonitorInfoStatus]callId:%s", callId);
        CmmSIPCallItem item = CmmSIPCallManager.getInstance().getCallItemByCallId(callId);
        if (item == null) {
            return false;
        }

        boolean isMonitorCall = false;
        PhoneProtos.CmmSIPCallMonitorInfoProto monitorInfo = item.getMonitorInfo();
        if (monitorInfo != null) {
            isMonitorCall = true;
        }


        // I am monitoring
        if (isMonitorCall) {
            int type = monitorInfo.getMonitorType();
            if (type != 1 && type != 2) {
                return false;
            }

            SipCallState curState = SipCallStateManager.getInstance().findSession(callId);

            if (curState == null) {
                return false;
            }
            CallMonitorInfo monitor = curState.getMonitor();
            if (monitor == null) {
                return false;
            }
            CallMonitorInfo.MonitorParams params = monitor.getParams();
            if (params == null) {
                return false;
            }

            // Only a flags value of exactly 0 shows the status; any other value hides the chip
            // even for a valid listen or whisper.
            return params.getFlags() == 0;
        } else {
            // someone is monitoring me

            SipCallState curState = SipCallStateManager.getInstance().findSession(callId);
            if (curState != null) {
                CallMonitorInfo monitor = curState.getMonitor();
                // Only a whisper counts in this direction; a remote listen is not shown.
                if (monitor != null && monitor.getMonitorType() == 2) {
                    return true;
                }
            }
            // Participants are checked here even when the session exists but is not a whisper,
            // whereas updateUI reads participants only when the session or its monitor is missing.
            if (item.isInConference() && item.getConferenceRole() == 0) {
                // if in merged state?
                int num = item.getConferenceParticipantCount();
                for (int i = 0; i < num; i++) {
                    String subId = item.getConferenceParticipantCallId(i);
                    if (!hasMonitorStatus(subId)) {
                        continue;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The popup is built only when popupMenu is null and is reused until dismissPopupMenu clears
     * it, so its text reflects the call state at build time. Each early return leaves popupMenu
     * null and shows nothing.
     */
    private void showPopupMenu() {
        CmmSIPCallItem item = CmmSIPCallManager.getInstance().getCurrentCallItem();
        if (item == null) {
            return;
        }
        if (popupMenu == null) {
            List<ZMTextMenuAdapter.TextMenuItem> items = new ArrayList<>();
            boolean isMonitorCall = false;
            PhoneProtos.CmmSIPCallMonitorInfoProto monitorInfo = item.getMonitorInfo();
            String act = null;
            if (monitorInfo != null) {
                isMonitorCall = true;
            }
            if (isMonitorCall) {
                int type = monitorInfo.getMonitorType();
                // I am monitoring
                if (type <= 0) {
                    return;
                }
                // A type above 2 leaves act null, and the empty-text check below then ends the
                // method.
                if (type == 1) {
                    // listening
                    act = getContext().getString(R.string.zm_sip_text_you_listening_148065);
                } else if (type == 2) {
                    //whispering
                    act = getContext().getString(R.string.zm_sip_text_you_whispering_148065);
                }
            } else {
                // someone is monitoring me
                SipCallState curState = SipCallStateManager.getInstance().findSession(item.getCallId());
                int type = 0;
                PhoneProtos.CmmSIPCallRemoteMonitorInfoProto remoteMonitorInfoProto = null;
                // The remote info of the call's own session supplies the type and supervisor name;
                // a missing remote info gives type 0, and the null check below then ends the
                // method.
                if (curState != null && curState.getMonitor() != null) {
                    remoteMonitorInfoProto = curState.getMonitor().getRemoteInfo();
                    type = remoteMonitorInfoProto != null ? remoteMonitorInfoProto.getMonitorType() : 0;
                } else if (item.isInConference() && item.getConferenceRole() == 0) {
                    // if in merged state?
                    int num = item.getConferenceParticipantCount();
                    // Every participant is scanned without an early stop, and sessions lacking a
                    // monitor or remote info are skipped; a non-whisper entry does not clear an
                    // earlier match.
                    for (int i = 0; i < num; i++) {
                        String subId = item.getConferenceParticipantCallId(i);
                        SipCallState subState = SipCallStateManager.getInstance().findSession(subId);
                        if (subState == null || subState.getMonitor() == null
                                || subState.getMonitor().getRemoteInfo() == null) {
                            continue;
                        }
                        PhoneProtos.CmmSIPCallRemoteMonitorInfoProto subInfo = subState.getMonitor().getRemoteInfo();
                        int subType = subInfo.getMonitorType();
                        if (subType == 2) {
                            // use the last whispered one
                            remoteMonitorInfoProto = subInfo;
                            type = subType;
                        }
                    }
                }

                // A session whose remote info has a type other than 2 passes this check but leaves
                // act null, so no popup is shown.
                if (remoteMonitorInfoProto == null) {
                    return;
                }
                if (type == 2) {
                    act = getContext().getString(R.string.zm_sip_text_whispering_148065,
                            remoteMonitorInfoProto.getSupervisorName());
                }
            }
            if (TextUtils.isEmpty(act)) {
                return;
            }
            items.add(new ZMTextMenuAdapter.TextMenuItem(act));
            ZMTextMenuAdapter adapter = new ZMTextMenuAdapter(getContext());
            adapter.addAll(items);

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            if (inflater == null) {
                return;
            }
            View panel = inflater.inflate(
                    R.layout.zm_sip_call_monitor_status_pop, null);
            // Measuring with an unspecified size gives the panel's natural width, which is passed
            // on as the popup width, while the height wraps its content.
            panel.measure(View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED);
            // The cast requires the view's context to be an Activity; any other context throws
            // ClassCastException here.
            popupMenu = new ZMPopupMenu((Activity) getContext(), getContext(), panel,
                    adapter, this, panel.getMeasuredWidth(),
                    ViewGroup.LayoutParams.WRAP_CONTENT, false);

            // Every dismissal is routed through dismissPopupMenu, which nulls the cache so the
            // next tap rebuilds the popup with current text.
            popupMenu.setOnDismissListener(new ZMPopupMenu.OnDismissListener() {

                @Override
                public void onDismiss(ZMPopupMenu popupMenu) {
                    SipCallMonitorStatusView.this.dismissPopupMenu();
                }
            });
        }

        // Gravity END|TOP and a 56 dp vertical offset, converted to pixels, are passed to the
        // popup on every show, including reuse of a cached one.
        popupMenu.show(Gravity.END | Gravity.TOP, 0, ZmUIUtils.dip2px(getContext(), 56));
    }

    /**
     * Works with no popup open and always leaves popupMenu null, so the next showPopupMenu builds
     * a fresh one.
     */
    final void dismissPopupMenu() {
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
        popupMenu = null;
    }

    /**
     * Runs after each updateUI triggered by a call event, so an open popup closes once the chip is
     * hidden.
     */
    private void dismissPopupIfHidden() {
        if (getVisibility() == GONE) {
            dismissPopupMenu();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        CmmSIPCallManager.getInstance().addListener(callEventListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // This removal pairs with the addition in onAttachedToWindow, so call events stop reaching
        // the view while it is off the window.
        CmmSIPCallManager.getInstance().removeListener(callEventListener);

        dismissPopupMenu();

        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        // The old value is read before super, so the listener fires only on a real change;
        // updateUI often sets the same value again.
        final int oldVisibility = getVisibility();
        super.setVisibility(visibility);
        if (visibility != oldVisibility && visibilityChangedListener != null) {
            visibilityChangedListener.onVisibilityChanged();
        }
    }

    /**
     * Set a listener for visibility changed event.
     */
    public void setVisibilityChangedListener(SipVisibilityListener visibilityChangedListener) {
        this.visibilityChangedListener = visibilityChangedListener;
    }

    /**
     * SIP call event listener
     */
    private SIPCallEventListenerUI.CallEventListener callEventListener =
            new SIPCallEventListenerUI.CallEventListener() {

        @Override
        public void OnMonitorCallItemResult(String callId, int action, int resultCode) {
            super.OnMonitorCallItemResult(callId, action, resultCode);
            // A nonzero result code means the monitor request failed, and the chip is left as it
            // is.
            if (resultCode != 0) {
                return;
            }
            updateUI();
            dismissPopupIfHidden();
        }

        @Override
        public void OnCallRemoteMonitorEvent(PhoneProtos.CmmSIPCallRemoteMonitorInfoProto remoteInfo) {
            super.OnCallRemoteMonitorEvent(remoteInfo);
            updateUI();
            dismissPopupIfHidden();
        }

        @Override
        public void OnCallStatusUpdate(String callID, int status) {
            super.OnCallStatusUpdate(callID, status);
            updateUI();
            dismissPopupIfHidden();
        }

        @Override
        public void OnNewCallGenerate(String callID, int status) {
            super.OnNewCallGenerate(callID, status);
            // A new call only closes the popup; the chip itself is not recomputed here.
            dismissPopupMenu();
        }

        @Override
        public void OnCallTerminate(String callId, int errorCode) {
            super.OnCallTerminate(callId, errorCode);
            updateUI();
            dismissPopupIfHidden();
        }
    };
}
