/*
 * Shows an alert whose title and message come from resource ids in the arguments. Update opens the
 * store page for this app's package, and Cancel only closes the alert. The alert is not shown when
 * shouldShow declines for this class's tag.
 */
package com.belrozo.videobox.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * The app must be updated for what was asked: "Update" opens the app's page in the store.
 */
public class UpdateRequiredDialog extends ZMDialogFragment {

    public static void show(FragmentManager fm, int titleId, int messageId) {
        // The class name is used both for the shouldShow check and as the tag the dialog is shown
        // under.
        if (!shouldShow(fm, UpdateRequiredDialog.class.getName(), null)) {
            return;
        }
        UpdateRequiredDialog dialog = new UpdateRequiredDialog();
        Bundle args = new Bundle();
        args.putInt("title", titleId);
        args.putInt("message", messageId);
        dialog.setArguments(args);
        dialog.show(fm, UpdateRequiredDialog.class.getName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // Uses the platform AlertDialog, reading both resource ids back from the arguments.
        return new AlertDialog.Builder(requireActivity())
                .setTitle(args.getInt("title"))
                .setMessage(args.getInt("message"))
                .setPositiveButton(R.string.zm_btn_update, (d, which) -> startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + requireContext().getPackageName()))))
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .create();
    }
}
