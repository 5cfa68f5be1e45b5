/*
 * Tells the user they cannot unmute themselves, with one OK button that dismisses the dialog.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public final class CannotUnmuteDialog extends ZMDialogFragment {
    private static final String TAG = "CannotUnmuteDialog";

    /**
     * shouldShow checks the TAG before anything is created. showNow commits at once, so the
     * fragment is already registered under TAG when this returns.
     */
    public static void showDialog(@NonNull FragmentManager fm) {
        if (shouldShow(fm, TAG, null)) {
            new CannotUnmuteDialog().showNow(fm, TAG);
        }
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // With no host activity there is nothing to build the alert with, so the base class's
        // empty dialog is used.
        if (activity == null) {
            return createEmptyDialog();
        }
        return new ZMAlertDialog.Builder(activity).setMessage(R.string.zm_msg_cannot_unmute_myself_150992).setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                CannotUnmuteDialog.this.dismiss();
            }
        }).create();
    }
}
