/*
 * Warns that hiding the caller ID may not work, and reports which of the two buttons was pressed
 * to an optional ButtonClickListener. The listener is held in a field rather than in fragment
 * arguments, so a dialog the system recreates calls neither callback until
 * setOnButtonClickListener is called again.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class SipHideCallerIdDialog extends ZMDialogFragment {
    @Nullable
    private ButtonClickListener listener;

    public interface ButtonClickListener {
        void onNegativeClick();

        void onPositiveClick();
    }

    /**
     * Only a ZMActivity context provides a fragment manager here. Any other context returns
     * silently without showing anything.
     */
    public static void showDialog(@NonNull Context context, @Nullable ButtonClickListener itemSelectedListener) {
        FragmentManager fragmentManager = null;
        if (context instanceof ZMActivity) {
            fragmentManager = ((ZMActivity) context).getSupportFragmentManager();
        }
        if (fragmentManager == null) {
            return;
        }
        SipHideCallerIdDialog sipHideCallerIdDialog = new SipHideCallerIdDialog();
        sipHideCallerIdDialog.setOnButtonClickListener(itemSelectedListener);
        sipHideCallerIdDialog.show(fragmentManager, SipHideCallerIdDialog.class.getName());
    }

    /**
     * Looks up the dialog by its class-name tag. A null manager or a missing fragment is a no-op.
     */
    private static void dismissDialog(FragmentManager fm) {
        if (fm == null) {
            return;
        }
        SipHideCallerIdDialog dialog = (SipHideCallerIdDialog) fm.findFragmentByTag(SipHideCallerIdDialog.class.getName());
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public SipHideCallerIdDialog() {
        // Cancelable, so back or an outside tap closes the dialog without calling either callback.
        setCancelable(true);
    }

    public void setOnButtonClickListener(@Nullable ButtonClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        String title = getResources().getString(R.string.zm_sip_hide_my_caller_id_may_not_work_dialog_title_155207);
        // requireActivity throws if the fragment is not attached. The positive button carries the
        // "show" label, while the negative one is labelled OK.
        ZMAlertDialog confirmTransferDialog = new ZMAlertDialog.Builder(requireActivity()).setVerticalOptionStyle(true).setTitle(title).setMessage(getResources().getString(R.string.zm_sip_hide_my_caller_id_may_not_work_dialog_msg_155207)).setPositiveButton(R.string.zm_sip_hide_my_caller_id_may_not_work_dialog_show_btn_155207, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // The listener field is read at click time, so a listener set after the dialog was
                // built is still used.
                if (SipHideCallerIdDialog.this.listener != null) {
                    SipHideCallerIdDialog.this.listener.onPositiveClick();
                }
            }
        }).setNegativeButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                if (SipHideCallerIdDialog.this.listener != null) {
                    SipHideCallerIdDialog.this.listener.onNegativeClick();
                }
            }
        }).create();
        confirmTransferDialog.setCanceledOnTouchOutside(true);
        return confirmTransferDialog;
    }
}
