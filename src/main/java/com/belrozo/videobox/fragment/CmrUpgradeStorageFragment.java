/*
 * Shows an alert with a title, a message and an OK button that only closes it. `show` adds it
 * under the class name, after `shouldShow` is asked with that same tag.
 */
package com.belrozo.videobox.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Tells where the cloud recording's storage is upgraded: on the account's web page.
 */
public class CmrUpgradeStorageFragment extends ZMDialogFragment {

    public static void show(ZMActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        if (shouldShow(fm, CmrUpgradeStorageFragment.class.getName(), null)) {
            new CmrUpgradeStorageFragment().show(fm, CmrUpgradeStorageFragment.class.getName());
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Nothing is read from arguments: the content comes wholly from fixed resources, so a
        // recreated dialog shows the same.
        return new ZMAlertDialog.Builder(requireActivity())
                .setTitle(R.string.zm_title_cmr_upgrade_storage)
                .setMessage(R.string.zm_msg_cmr_upgrade_storage)
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}
