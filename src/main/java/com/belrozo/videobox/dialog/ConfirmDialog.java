/*
 * Shows a general two-button confirmation dialog and reports a confirm through
 * OnButtonClickListener. show fills in the default Continue and Cancel labels, then calls
 * showWithButtons. showWithButtons needs a ZMActivity context for its fragment manager; with any
 * other context it shows nothing. The texts travel in the arguments bundle, while the listener is
 * set directly on the instance. The positive button calls onConfirm, and the negative button only
 * closes the dialog.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class ConfirmDialog extends ZMDialogFragment {

    public interface OnButtonClickListener {
        void onConfirm();
        void onCancel();
    }

    /**
     * Null is allowed; the positive button then only closes the dialog.
     */
    @Nullable
    private OnButtonClickListener listener;

    public static void show(Context context, @Nullable String title, String msg,
                            @Nullable OnButtonClickListener listener) {
        String cancelText = context.getString(R.string.zm_btn_cancel);
        showWithButtons(context, title, msg, context.getString(R.string.zm_btn_continue), cancelText, listener);
    }

    public static void showWithButtons(Context context, String title, String msg,
                                       String confirmButtonText, String cancelButtonText,
                                       @Nullable OnButtonClickListener listener) {
        final FragmentManager fm;

        if (context instanceof ZMActivity) {
            fm = ((ZMActivity) context).getSupportFragmentManager();
        } else {
            fm = null;
        }
        if (fm == null) {
            return;
        }
        ConfirmDialog newDialog = new ConfirmDialog();
        newDialog.setOnButtonClickListener(listener);
        Bundle bundle = new Bundle();
        // These bundle keys must match the strings that onCreateDialog reads back.
        bundle.putString("title", title);
        bundle.putString("msg", msg);
        bundle.putString("posText", confirmButtonText);
        bundle.putString("negText", cancelButtonText);
        newDialog.setArguments(bundle);
        newDialog.show(fm, ConfirmDialog.class.getName());
    }

    private static void dismissDialog(FragmentManager fm) {
        if (fm == null) {
            return;
        }
        ConfirmDialog dialog = (ConfirmDialog) fm.findFragmentByTag(ConfirmDialog.class.getName());
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Not cancelable, so only one of the two buttons can close the dialog.
     */
    public ConfirmDialog() {
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = null;
        String msg = null;
        String posText = null;
        String negText = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title");
            msg = bundle.getString("msg");
            posText = bundle.getString("posText");
            negText = bundle.getString("negText");
        }

        // When posText is null or empty, both labels are replaced. For example, posText "" with
        // negText "Back" shows Continue and Cancel, so a custom negative text is dropped.
        if (TextUtils.isEmpty(posText)) {
            // requireActivity throws IllegalStateException if the fragment is not attached.
            posText = requireActivity().getString(R.string.zm_btn_continue);
            negText = requireActivity().getString(R.string.zm_btn_cancel);
        }
        return new ZMAlertDialog.Builder(getActivity())
            .setCancelable(false)
            .setTitle(title)
            .setMessage(msg)
            .setNegativeButton(negText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            })
            .setPositiveButton(posText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                }
            })
            .create();
    }

    public void setOnButtonClickListener(@Nullable OnButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * Gives onCancel a final empty body, so a subclass only has to implement onConfirm.
     */
    public static abstract class ButtonClickAdapter implements OnButtonClickListener {
        @Override
        public final void onCancel() {

        }
    }

}
