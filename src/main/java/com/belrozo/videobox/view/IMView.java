/*
 * Holds dialog fragments shared by chat screens. CallErrorDialog stores its error code in the
 * fragment arguments, which the framework restores when it recreates the fragment, and builds its
 * alert from them.
 */
package com.belrozo.videobox.view;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * The chat screen's shared parts.
 */
public class IMView {

    /** Tells that a call could not start, with the engine's error code. */
    public static class CallErrorDialog extends ZMDialogFragment {
        private static final String ARG_ERROR_CODE = "errorCode";

        /**
         * Arguments are set before show so that onCreateDialog can read them; requireArguments
         * throws for an instance created without arguments.
         */
        public static void showDialog(FragmentManager fm, String tag, int errorCode) {
            CallErrorDialog dialog = new CallErrorDialog();
            Bundle args = new Bundle();
            args.putInt(ARG_ERROR_CODE, errorCode);
            dialog.setArguments(args);
            dialog.show(fm, tag);
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The error code is passed as the format argument of the failure string, so the user
            // sees the number itself.
            return new ZMAlertDialog.Builder(requireActivity())
                    .setMessage(getString(R.string.zm_msg_call_failed, requireArguments().getInt(ARG_ERROR_CODE)))
                    .setPositiveButton(R.string.zm_btn_ok, null).create();
        }
    }
}
