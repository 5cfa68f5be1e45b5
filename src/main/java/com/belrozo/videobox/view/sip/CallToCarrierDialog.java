/*
 * Shows a dialog that takes a phone number and hands an active SIP call over to that carrier
 * number. The static show method adds at most one instance per activity, tagged with the class
 * name and carrying the call id in its arguments; onCreate reads the id back, and onCreateDialog
 * builds the view prefilled with the saved carrier number. The positive button validates the
 * number, stores it in preferences, formats it and asks CmmSIPCallManager to switch the call. That
 * button stays enabled only while the field holds text, and the soft keyboard is closed on either
 * button and on pause.
 */
package com.belrozo.videobox.view.sip;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.EditText;

import com.belrozo.videobox.fragment.ErrorMsgConfirmDialog;
import com.belrozo.videobox.util.phone.NumberFormatUtil;
import com.belrozo.videobox.sip.server.CmmSIPCallManager;
import com.belrozo.videobox.util.PreferenceUtil;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmAccessibilityUtils;
import us.zoom.androidlib.utils.ZmKeyboardUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Switch to carrier call dialog.
 */
public class CallToCarrierDialog extends ZMDialogFragment {

    /**
     * Set in onCreateDialog; the button listeners and updateConfirmButton read this field and skip
     * their work while it is null.
     */
    private ZMAlertDialog dialog = null;
    private String callId;

    public CallToCarrierDialog() {
    }

    /**
     * Returns early for a null or empty call id, or when a fragment with this class-name tag
     * already exists, so repeated calls never stack dialogs. commitAllowingStateLoss lets the add
     * go through even after the activity has saved its state.
     */
    public static void show(ZMActivity activity, String callId) {
        if (TextUtils.isEmpty(callId)) {
            return;
        }
        String name = CallToCarrierDialog.class.getName();
        if (activity.getSupportFragmentManager().findFragmentByTag(name) != null) {
            return;
        }
        Bundle arguments = new Bundle();
        arguments.putString("callId", callId);
        CallToCarrierDialog dialog = new CallToCarrierDialog();
        dialog.setArguments(arguments);
        activity.getSupportFragmentManager().beginTransaction().add(dialog, name).commitAllowingStateLoss();
    }

    /**
     * Uses the same class-name tag as show; a null activity or no matching fragment means there is
     * nothing to dismiss.
     */
    public static void dismiss(ZMActivity activity) {
        if (null == activity) {
            return;
        }
        String name = CallToCarrierDialog.class.getName();
        ZMDialogFragment fragment = (ZMDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(name);
        if (null == fragment) {
            return;
        }
        fragment.dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments callId stays null, and that null is what switchToCarrier later
            // receives.
            callId = getArguments().getString("callId");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = View.inflate(new ContextThemeWrapper(getActivity(), R.style.ZMDialog_Material),
                R.layout.fragment_call_to_carrier, null);
        final EditText editText = contentView.findViewById(R.id.editNumber);
        String number = CmmSIPCallManager.getInstance().getSavedCarrierNumber(getActivity());
        if (number != null) {
            editText.setText(number);
            // The cursor goes to the end so typing appends to the prefilled number.
            editText.setSelection(number.length());
        }

        // With spoken feedback on, the soft keyboard is never opened automatically; the field
        // instead gets a custom spoken description and timed announcements.
        boolean isAccessibilityEnabled = ZmAccessibilityUtils.isSpokenFeedbackEnabled(getActivity());
        if (isAccessibilityEnabled) {
            contentView.setFocusable(true);
            contentView.setFocusableInTouchMode(true);
            editText.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    String text = editText.getText().toString();
                    // An empty field is described by its hint, if it has one; otherwise by an
                    // empty string. A non-empty field is split with an empty regex, giving one
                    // element per character, and then joined with commas.
                    if (text.length() <= 0) {
                        if (editText.getHint() != null) {
                            text = editText.getHint().toString();
                        }
                    } else {
                        // read the number digit by digit
                        text = ZmStringUtils.digitJoin(text.split(""), ",");
                    }
                    // The same string is used as both text and content description, so the node
                    // reports one consistent value.
                    info.setText(text);
                    info.setContentDescription(text);
                }
            });
            // Announcements are staggered: the title is spoken 1000 ms after creation, and 2000 ms
            // after that the field takes focus and its hint is spoken. The getContext checks skip
            // speaking once the fragment is detached.
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getContext() != null) {
                        ZmAccessibilityUtils.announceForAccessibilityCompat(editText,
                                getContext().getString(R.string.zm_pbx_switch_to_carrier_title_102668));
                    }
                    editText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            editText.requestFocus();
                            if (getContext() != null) {
                                ZmAccessibilityUtils.announceForAccessibilityCompat(editText, editText.getHint());
                            }
                        }
                    }, 2000);
                }
            }, 1000);
        } else {
            // Without spoken feedback the field is focused after 300 ms, and the keyboard opens
            // only if no saved number was filled in.
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    editText.requestFocus();
                    if (editText.getText().length() <= 0) {
                        ZmKeyboardUtils.openSoftKeyboard(getActivity(), editText, 2);
                    }
                }
            }, 300L);
        }
        dialog = new ZMAlertDialog.Builder(getActivity())
                .setView(contentView)
                .setNegativeButton(R.string.zm_btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The outer dialog field is checked because the listener's own dialog
                        // parameter shadows it.
                        if (CallToCarrierDialog.this.dialog != null) {
                            ZmKeyboardUtils.closeSoftKeyboard(getActivity(), CallToCarrierDialog.this.dialog.getCurrentFocus());
                        }
                    }
                })
                .setPositiveButton(R.string.zm_pbx_switch_button_102668, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (CallToCarrierDialog.this.dialog != null) {
                            ZmKeyboardUtils.closeSoftKeyboard(getActivity(), CallToCarrierDialog.this.dialog.getCurrentFocus());
                        }
                        // Surrounding spaces are removed; an empty result makes the click do
                        // nothing further.
                        String target = editText.getText().toString().trim();
                        if (TextUtils.isEmpty(target)) {
                            return;
                        }
                        if (CallToCarrierDialog.this.dialog == null) {
                            return;
                        }

                        // An invalid number shows an error with code 0 and returns before anything
                        // is saved or switched.
                        if (!NumberFormatUtil.isValidNumber(target)) {
                            Resources res = CallToCarrierDialog.this.dialog.getContext().getResources();
                            String title = res.getString(R.string.zm_sip_callout_failed_27110);
                            String message = res.getString(R.string.zm_pbx_call_failed_msg_102668);
                            showErrorDialog(title, message, 0);
                            return;
                        }
                        // Only numbers that pass validation are stored, and they are stored in the
                        // trimmed form as typed, not the formatted form.
                        PreferenceUtil.putString(PreferenceUtil.getPreferences("zoom_phone"), "sip_switch_to_carrier_number", target);
                        String str = NumberFormatUtil.formatNumber(target);
                        // The formatted number is passed on. On success, the host is notified only
                        // when it is a SipInCallActivity; on failure, an error with code 1 is
                        // shown.
                        boolean result = CmmSIPCallManager.getInstance().switchToCarrier(callId, str);
                        if (result) {
                            if (getActivity() instanceof SipInCallActivity) {
                                ((SipInCallActivity) getActivity()).onSwitchToCarrierSuccess();
                            }
                        } else {
                            Resources res = CallToCarrierDialog.this.dialog.getContext().getResources();
                            String title = res.getString(R.string.zm_sip_callout_failed_27110);
                            String message = res.getString(R.string.zm_pbx_switch_to_carrier_error_des_102668);
                            showErrorDialog(title, message, 1);
                        }
                    }
                }).create();
        // Touches outside the dialog do not cancel it, so only the two buttons or back close it.
        dialog.setCanceledOnTouchOutside(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateConfirmButton(editable);
            }
        });
        // The positive button may not exist yet while the dialog is being built, and
        // updateConfirmButton skips a null button. Posting the check runs it later, after the
        // dialog is set up, so the initial enabled state matches the prefilled text.
        editText.post(new Runnable() {
            @Override
            public void run() {
                updateConfirmButton(editText.getText());
            }
        });
        return dialog;
    }

    /**
     * Enables the button for any non-empty text, including text that is only spaces; the click
     * handler then trims such input to empty and ignores it.
     */
    private void updateConfirmButton(CharSequence text) {
        if (dialog == null) {
            return;
        }
        Button confirmButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (confirmButton != null) {
            confirmButton.setEnabled(text.length() > 0);
        }
    }

    /**
     * The host activity is kept open when the error dialog is dismissed; errCode is 0 for an
     * invalid number and 1 for a failed switch.
     */
    private void showErrorDialog(String title, String message, int errCode) {
        ErrorMsgConfirmDialog.ErrorInfo errorInfo = new ErrorMsgConfirmDialog.ErrorInfo(title, message, errCode);
        errorInfo.setFinishActivityOnDismiss(false);
        ErrorMsgConfirmDialog.show((ZMActivity) getActivity(), errorInfo);
    }

    /**
     * Hides the soft keyboard when the fragment pauses so it does not linger over the next screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (dialog != null) {
            ZmKeyboardUtils.closeSoftKeyboard(getActivity(), dialog.getCurrentFocus());
        }
    }
}
