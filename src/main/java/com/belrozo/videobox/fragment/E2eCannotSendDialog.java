/*
 * A one-button notice whose message, optional button text and finish-on-dismiss flag all live in
 * the fragment's arguments, so they survive recreation. `newInstance` fills them through
 * `arguments`, and `setButtonText` adds to the same bundle. `onCreateDialog` reads them, and
 * `onDismiss` finishes the activity when the flag is set.
 */
package com.belrozo.videobox.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * A notice with one button, such as a message that cannot be sent; it may close its screen when it closes.
 */
public class E2eCannotSendDialog extends ZMDialogFragment {

    public static E2eCannotSendDialog newInstance(int messageId) {
        // Defaults to leaving the activity open.
        return newInstance(messageId, false);
    }

    public static E2eCannotSendDialog newInstance(int messageId, boolean finishActivityOnDismiss) {
        E2eCannotSendDialog dialog = new E2eCannotSendDialog();
        dialog.setArguments(arguments(messageId, finishActivityOnDismiss));
        return dialog;
    }

    static Bundle arguments(int messageId, boolean finishActivityOnDismiss) {
        Bundle args = new Bundle();
        args.putInt("message", messageId);
        args.putBoolean("finishActivity", finishActivityOnDismiss);
        return args;
    }

    public E2eCannotSendDialog setButtonText(int textId) {
        // Writes into the arguments that `newInstance` set; on an instance without arguments,
        // `requireArguments` throws. It returns this so calls can chain.
        requireArguments().putInt("button", textId);
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // With no "button" entry, for example when `setButtonText` was never called, `getInt`
        // falls back to the OK string.
        return new AlertDialog.Builder(requireActivity())
                .setMessage(args.getInt("message"))
                .setPositiveButton(args.getInt("button", R.string.zm_btn_ok), null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dismissal also follows a cancel, so back or an outside tap finishes the activity too
        // when the flag is set.
        super.onDismiss(dialog);
        FragmentActivity activity = getActivity();
        if (activity != null && requireArguments().getBoolean("finishActivity")) {
            activity.finish();
        }
    }
}
