/*
 * Builds a non-cancelable alert asking the user to install the Intune portal. Its cancel button
 * finishes the hosting activity, and its download button has an empty handler. The static helper
 * shows one instance under the class-name tag, gated by shouldShow.
 */
package com.belrozo.videobox.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class IntuneInstallDialog extends ZMDialogFragment {

    private static final String TAG = IntuneInstallDialog.class.getSimpleName();

    public IntuneInstallDialog() {
        setCancelable(false);
    }

    /**
     * Returns without showing when shouldShow rejects the tag; showNow commits the fragment
     * synchronously.
     */
    private static void show(FragmentManager fm) {
        if (!shouldShow(fm, TAG, null)) {
            return;
        }
        IntuneInstallDialog dialog = new IntuneInstallDialog();
        dialog.showNow(fm, TAG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = getActivity();
        // With no attached activity there is no context to build the alert from, so a placeholder
        // dialog is returned instead.
        if (activity == null) {
            return createEmptyDialog();
        }

        ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder(activity);
        builder.setMessage(R.string.zm_alert_need_install_intune_portal_153711).setCancelable(false)
                .setNegativeButton(R.string.zm_date_time_cancel, (dialog, which) -> {
                    try {
                        activity.finish();
                    } catch (Exception e) {

                    }
                })
                .setPositiveButton(R.string.zm_alert_no_browser_btn_go_to_download_100635,
                        (dialog, which) -> {
                            // no op
                        });
        return builder.create();
    }
}
