/*
 * Shows an error's title and message with OK. They travel in a Serializable `ErrorInfo` kept in
 * the arguments, so the dialog can be rebuilt. Both OK and cancelling finish the activity unless
 * the info's flag was cleared before showing.
 */
package com.belrozo.videobox.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.io.Serializable;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * An error with its title and message, confirmed with OK; the screen may close with it.
 */
public class ErrorMsgConfirmDialog extends ZMDialogFragment {

    private static final String ARG_ERROR = "error";

    /**
     * It is Serializable so a whole instance fits in a Bundle. The outer class reads its private
     * fields directly.
     */
    public static class ErrorInfo implements Serializable {
        private final String title, message;
        private final int errCode;
        /**
         * Starts true: closing the dialog closes the screen unless
         * `setFinishActivityOnDismiss(false)` is called before `show`.
         */
        private boolean finishActivityOnDismiss = true;

        public ErrorInfo(String title, String message, int errCode) {
            this.title = title;
            this.message = message;
            this.errCode = errCode;
        }

        public void setFinishActivityOnDismiss(boolean finish) {
            finishActivityOnDismiss = finish;
        }
    }

    public static void show(ZMActivity activity, ErrorInfo errorInfo) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_ERROR, errorInfo);
        ErrorMsgConfirmDialog dialog = new ErrorMsgConfirmDialog();
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), ErrorMsgConfirmDialog.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ErrorInfo info = (ErrorInfo) requireArguments().getSerializable(ARG_ERROR);
        return new ZMAlertDialog.Builder(requireActivity()).setTitle(info.title).setMessage(info.message)
                .setPositiveButton(R.string.zm_btn_ok, (d, which) -> {
                    // `getActivity` is checked because the click may arrive after the fragment has
                    // been detached.
                    if (info.finishActivityOnDismiss && getActivity() != null) {
                        getActivity().finish();
                    }
                }).create();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // The OK listener does not run on back or an outside tap, so this method applies the same
        // flag for those cases.
        super.onCancel(dialog);
        ErrorInfo info = (ErrorInfo) requireArguments().getSerializable(ARG_ERROR);
        if (info.finishActivityOnDismiss && getActivity() != null) {
            getActivity().finish();
        }
    }
}
