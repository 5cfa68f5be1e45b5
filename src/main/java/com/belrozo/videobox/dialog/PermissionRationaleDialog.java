/*
 * Shows a message asking the user to grant a refused permission in the system settings, with
 * Cancel and a Settings button that opens this app's details page. The outer class holds only the
 * `show` entry point and its tag, and the nested fragment builds the dialog.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Shown when the system no longer asks for a permission the user refused: the app's settings grant it.
 */
public final class PermissionRationaleDialog {
    private static final String TAG = "PermissionRationaleDialog";

    /** The share sheet's photo access is the one permission asked for this way. */
    public static void show(@NonNull FragmentManager fm, String permission) {
        // Both the `shouldShow` check and the `show` call use the fixed `TAG`.
        if (ZMDialogFragment.shouldShow(fm, TAG, null)) {
            new RationaleFragment().show(fm, TAG);
        }
    }

    public static final class RationaleFragment extends ZMDialogFragment {
        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            final FragmentActivity activity = getActivity();
            // `getActivity` is null while the fragment is not attached. An empty dialog is
            // returned then, since `onCreateDialog` must return a `Dialog`.
            if (activity == null) {
                return createEmptyDialog();
            }
            // `Uri.fromParts` with the scheme "package" and the app's package name is the form
            // `ACTION_APPLICATION_DETAILS_SETTINGS` takes to open this app's own settings page.
            return new ZMAlertDialog.Builder(activity).setMessage(R.string.zm_msg_permission_rationale)
                    .setNegativeButton(R.string.zm_btn_cancel, null)
                    .setPositiveButton(R.string.zm_btn_settings, (dialog, which) -> activity.startActivity(new Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null))))
                    .create();
        }
    }
}
