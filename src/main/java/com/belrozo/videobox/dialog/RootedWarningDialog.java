/*
 * Shows a non-cancelable, themed warning with two buttons, continue and quit. Each button reports
 * its choice to the host activity through RootedWarningListener and then dismisses. showDialog
 * avoids adding a second copy under the same tag, and onAttach takes the listener from the host
 * before onCreateDialog builds the view.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * The warning dialog popping up when we detect a rooted environment.
 */
public final class RootedWarningDialog extends ZMDialogFragment {

    private static final String TAG = "RootedWarningDialog";

    /**
     * Set in onAttach from the host context; the host must implement RootedWarningListener, or the
     * cast there throws.
     */
    RootedWarningListener listener;

    public RootedWarningDialog() {

        // The fragment-level flag is what DialogFragment applies to its dialog, so it overrides
        // the builder's setCancelable(true) in onCreateDialog.
        this.setCancelable(false);
    }

    public static void showDialog(ZMActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAG);
        // Only a copy that is actually added blocks a new one. A fragment found under the tag but
        // not added lets another be shown.
        if (fragment != null && fragment.isAdded()) {
            // already added
            return;
        }
        RootedWarningDialog dlg = new RootedWarningDialog();
        dlg.show(activity.getSupportFragmentManager(), TAG);
    }



    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        listener = (RootedWarningListener) context;
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder(getActivity()).setTheme(
                R.style.ZMDialog_Material_RoundRect).setCancelable(true);
        View dialogView = createDialogView();
        builder.setView(dialogView);
        Dialog dialog = builder.create();
        // Outside taps are blocked explicitly as well, so only the two buttons close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private View createDialogView() {
        // Inflating through this wrapper gives the custom view the same round-rect style the
        // builder uses.
        Context themeContext = new ContextThemeWrapper(getActivity(), R.style.ZMDialog_Material_RoundRect);
        View dialogView = View.inflate(themeContext,
                R.layout.zm_rooted_warning_dialog, null);
        // Despite the variable names, txtBtnRemove holds the continue button and txtBtnDone the
        // quit button.
        TextView txtBtnRemove = dialogView.findViewById(R.id.rooted_warning_dialog_continue_btn);
        TextView txtBtnDone = dialogView.findViewById(R.id.rooted_warning_dialog_quit_btn);
        txtBtnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener skips the callback, but the dialog is still dismissed.
                if (listener != null) {
                    listener.onContinue();
                }
                dismiss();
            }
        });
        txtBtnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onQuit();
                }
                dismiss();
            }
        });

        return dialogView;
    }

    public interface RootedWarningListener {
        void onContinue();

        void onQuit();
    }
}
