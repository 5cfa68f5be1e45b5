/*
 * Prompts for a meeting screen name, a passcode or both, with each field shown or hidden through
 * arguments, and hands the values to ConfLeaveHelper. onCreateDialog builds the view and registers
 * this object as a text watcher on both fields. onResume takes over the OK click and keeps the
 * button's enabled state in step with the text. submit validates the input, dismisses the dialog
 * and forwards the values. Cancelling reports empty values to ConfMgr before ConfLeaveHelper
 * cancels the input, and both paths cast the host activity to ConfActivity.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.conference.helper.ConfLeaveHelper;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmKeyboardUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class NamePasswordDialog extends ZMDialogFragment implements TextWatcher, TextView.OnEditorActionListener {
    /**
     * Argument keys read in onCreateDialog; when absent, the two show flags default to true and
     * the error flag to false.
     */
    public static final String KEY_SCREEN_NAME = "screenName";
    public static final String KEY_PASSWORD_ERROR = "passwordError";
    public static final String KEY_SHOW_SCREEN_NAME = "showScreenName";
    public static final String KEY_SHOW_PASSWORD = "showPassword";

    @Nullable
    private EditText screenNameEditText = null;
    @Nullable
    private EditText passwordEditText = null;
    @Nullable
    private Button okButton = null;

    /**
     * Copied from the arguments in onCreateDialog and read later by submit, updateOkButtonState
     * and hasValidInput, so every check skips a hidden field.
     */
    private boolean showScreenName = true;
    private boolean showPassword = true;


    public NamePasswordDialog() {
        setCancelable(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String screenName = "";
        boolean passwordError = false;
        Bundle args = getArguments();
        if (args != null) {
            screenName = args.getString(KEY_SCREEN_NAME);
            passwordError = args.getBoolean(KEY_PASSWORD_ERROR, false);
            showScreenName = args.getBoolean(KEY_SHOW_SCREEN_NAME, true);
            showPassword = args.getBoolean(KEY_SHOW_PASSWORD, true);
        }

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.zm_name_password, null, false);

        screenNameEditText = view.findViewById(R.id.edtScreenName);
        passwordEditText = view.findViewById(R.id.edtPassword);
        TextView txtInstruction = view.findViewById(R.id.txtInstructions);
        View panelScreenName = view.findViewById(R.id.panelScreenName);
        View panelPassword = view.findViewById(R.id.panelPassword);

        if (!showScreenName) {
            panelScreenName.setVisibility(View.GONE);
        } else {
            screenNameEditText.setText(screenName);
        }

        if (!showPassword) {
            panelPassword.setVisibility(View.GONE);
        }

        // A passcode error overrides the other instructions; with both fields hidden and no error,
        // the layout's own text is left in place.
        if (passwordError) {
            txtInstruction.setText(R.string.zm_lbl_incorrect_meeting_passcode_171920);
        } else {
            if (showScreenName && showPassword) {
                txtInstruction.setText(R.string.zm_lbl_name_passcode_instructions_171920);
            } else if (showScreenName) {
                txtInstruction.setText(R.string.zm_lbl_name_instructions);
            } else if (showPassword) {
                txtInstruction.setText(R.string.zm_lbl_passcode_instructions_171920);
            }
        }

        if (showScreenName) {
            screenNameEditText.setImeOptions(EditorInfo.IME_ACTION_GO);
            screenNameEditText.setOnEditorActionListener(this);
        }
        if (showPassword) {
            // The password gets the Go action only when it is the last field to fill, which is
            // when the name panel is hidden or a name was prefilled.
            if (!showScreenName || !ZmStringUtils.isEmptyOrNull(screenName)) {
                passwordEditText.setImeOptions(EditorInfo.IME_ACTION_GO);
                passwordEditText.setOnEditorActionListener(this);
            }
        }


        // Both watchers are attached even for hidden fields; until onResume sets okButton, each
        // callback finds it null and does nothing.
        screenNameEditText.addTextChangedListener(this);
        passwordEditText.addTextChangedListener(this);

        ZMAlertDialog dialog = new ZMAlertDialog.Builder(getActivity()).setView(view)
                .setNegativeButton(R.string.zm_btn_cancel, (dialog1, which) -> {
                    dialog1.cancel();
                })
                .setPositiveButton(R.string.zm_btn_ok, (dialog1, which) -> {
                    // the real click handling is set in onResume so the dialog is not dismissed
                })
                .create();

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        ZMAlertDialog dialog = (ZMAlertDialog) getDialog();
        // The positive button exists only once the dialog is shown, so it is fetched here;
        // hasValidInput gates submit, and submit decides when to dismiss.
        okButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
        if (okButton != null) {
            okButton.setOnClickListener((v) -> {
                if (!hasValidInput()) {
                    return;
                }
                submit();
            });
        }
        updateOkButtonState();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ZmKeyboardUtils.closeSoftKeyboard(getActivity(), okButton);

        ConfActivity activity = (ConfActivity) getActivity();
        if (activity != null) {
            // The conference manager is given empty values and a true flag before ConfLeaveHelper
            // cancels the password input; neither runs once the activity is detached.
            ConfMgr.getInstance().onUserInputPassword("", "", true);
            ConfLeaveHelper.cancelPasswordInput(activity);
        }
    }

    /**
     * Reached from the OK button and from the keyboard Go action; the Go path skips hasValidInput,
     * so the checks here are what stop an empty submit.
     */
    private void submit() {
        ZmKeyboardUtils.closeSoftKeyboard(getActivity(), okButton);

        String password = passwordEditText.getText().toString();
        // Only the name is trimmed, so a name of three spaces enables OK but arrives here empty,
        // and submit then refocuses the name field without dismissing.
        String screenName = screenNameEditText.getText().toString().trim();

        if (showPassword && password.length() == 0) {
            passwordEditText.requestFocus();
            return;
        }
        if (showScreenName && screenName.length() == 0) {
            // passwordEditText is valid because previous check
            screenNameEditText.requestFocus();
            return;
        }

        // State loss is allowed so that dismissing still works after the activity has saved its
        // state.
        dismissAllowingStateLoss();

        ConfActivity activity = (ConfActivity) getActivity();
        if (activity != null) {
            ConfLeaveHelper.submitNamePassword(activity, password, screenName);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateOkButtonState();
    }

    private void updateOkButtonState() {
        if (okButton != null) {
            /**
             * okButton的状态为：当屏幕名和密码都不为空的时候置为有效的，否则置为无效
             */
            if ((showScreenName && ZmStringUtils.isEmptyOrNull(screenNameEditText.getText().toString()))
                    || (showPassword && ZmStringUtils.isEmptyOrNull(passwordEditText.getText().toString()))) {
                okButton.setEnabled(false);
            } else {
                okButton.setEnabled(true);
            }
        }
    }

    /**
     * A hidden field always counts as valid; a visible one must be non-empty before trimming, the
     * same rule updateOkButtonState uses.
     */
    private boolean hasValidInput() {
        return ((!showScreenName) || !ZmStringUtils.isEmptyOrNull(screenNameEditText.getText().toString()))
                && ((!showPassword) || !ZmStringUtils.isEmptyOrNull(passwordEditText.getText().toString()));
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only Go submits; other actions return false and are left to the default handling.
        switch (actionId) {
            case EditorInfo.IME_ACTION_GO:
                submit();
                return true;
        }
        return false;
    }

}
