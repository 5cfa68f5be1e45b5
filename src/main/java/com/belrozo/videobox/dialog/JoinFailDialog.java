/*
 * Shows a one-button alert saying why joining a meeting failed. `show` stores the error code,
 * value and description in the fragment's arguments. `onCreateDialog` reads them back into the
 * title and message, so a recreated dialog rebuilds the same text. Its OK button finishes the
 * hosting activity.
 */
package com.belrozo.videobox.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * Why joining a meeting failed, as the engine gave it; closing it closes its screen.
 */
public class JoinFailDialog extends ZMDialogFragment {

    public static void show(FragmentManager fm, String tag, int errorCode, String value, String errorDesc) {
        // The check uses the class name, the same tag the dialog is added under below, so both
        // refer to this class's dialog.
        if (!shouldShow(fm, JoinFailDialog.class.getName(), null)) {
            return;
        }
        JoinFailDialog dialog = new JoinFailDialog();
        Bundle args = new Bundle();
        args.putInt("errorCode", errorCode);
        args.putString("value", value);
        args.putString("errorDesc", errorDesc);
        dialog.setArguments(args);
        dialog.show(fm, JoinFailDialog.class.getName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        return new AlertDialog.Builder(requireActivity())
                .setTitle(getString(R.string.zm_title_join_failed, args.getString("value")))
                .setMessage(getString(R.string.zm_msg_join_failed, args.getString("errorDesc"), args.getInt("errorCode")))
                .setPositiveButton(R.string.zm_btn_ok, (d, which) -> requireActivity().finish())
                .create();
    }
}
