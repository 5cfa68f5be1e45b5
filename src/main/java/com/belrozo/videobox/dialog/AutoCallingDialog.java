/*
 * Shows a dialog with the number being dialled during an automatic call-out, with Cancel as its
 * only button, which hangs the call up. show stores the number in the fragment arguments, and
 * onCreateDialog reads it back to fill the inflated layout. If the activity, the arguments or the
 * number is missing, onCreateDialog returns an empty dialog instead. Cancelling hangs up through
 * the conference status object and marks the call as auto-called or cancelled in the conference
 * data helper. Each dismiss() call also clears the helper's flag for handling call-out status
 * changes in the meeting.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.ConfMgr;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class AutoCallingDialog extends ZMDialogFragment {

    /**
     * Bundle key written by show and read back by onCreateDialog; both sides must use this
     * constant.
     */
    public static final String ARG_PHONE_NUMBER = "args_phone_number";

    /**
     * Show the dialog.
     *
     * @param zoomActivity     must be not null
     * @param phoneNumber the number being called
     */
    public static void show(ZMActivity zoomActivity,
        String phoneNumber) {
        AutoCallingDialog dialog = new AutoCallingDialog();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PHONE_NUMBER, phoneNumber);
        dialog.setArguments(bundle);
        // The class name is the fragment tag, and findDialog looks the dialog up by that same tag.
        dialog.show(zoomActivity.getSupportFragmentManager(), AutoCallingDialog.class.getName());
    }

    /**
     * Dismiss the previously displayed AutoCallingDialog, if there is one.
     * @param fragmentManager must be not null
     */
    public static void dismissDialog(FragmentManager fragmentManager){
        // Goes through the overridden dismiss(), so the call-out status flag is cleared as well.
        AutoCallingDialog dialog = findDialog(fragmentManager);
        if(dialog != null){
            dialog.dismiss();
        }
    }

    /**
     * Find the previously displayed AutoCallingDialog, if there is one.
     * @param fragmentManager must be not null
     */
    private static AutoCallingDialog findDialog(FragmentManager fragmentManager){
       return (AutoCallingDialog) fragmentManager.findFragmentByTag(AutoCallingDialog.class.getName());
    }

    public AutoCallingDialog() {
        // Set in the constructor so a back press or an outside touch cannot close the dialog; the
        // call is stopped only with the Cancel button.
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ZMActivity activity = (ZMActivity) getActivity();
        if (activity == null) {
            return createEmptyDialog();
        }
        Bundle bundle = getArguments();
        if (bundle == null) {
            return createEmptyDialog();
        }

        // When the number is null or empty, an empty dialog is returned rather than one showing a
        // blank number.
        String phoneNumber = bundle.getString(ARG_PHONE_NUMBER);

        if (ZmStringUtils.isEmptyOrNull(phoneNumber)) {
            return createEmptyDialog();
        }

        View rootView = createView(phoneNumber);
        if (rootView == null) {
            return createEmptyDialog();
        }

        ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder(getActivity())
                .setView(rootView)
                .setNegativeButton(R.string.zm_btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hangUpCall();
                    }
                });
        return builder.create();
    }

    private View createView(String phoneNumber) {
        // The theme wrapper applies the ZMDialog_Material style to the inflated views; a null
        // parent means no layout params are attached until the alert builder takes the view.
        View view = View.inflate(new ContextThemeWrapper(getActivity(), R.style.ZMDialog_Material),
                R.layout.zm_dialog_auto_calling, null);
        TextView txtPhoneNumber = view.findViewById(R.id.txtPhoneNumber);
        txtPhoneNumber.setText(phoneNumber);
        return view;
    }

    /**
     * The hang-up is skipped when there is no status object, but the auto-called-or-cancelled flag
     * is still set in both cases.
     */
    private static void hangUpCall() {
        CmmConfStatus status = ConfMgr.getInstance().getConfStatusObj();
        if (status != null) {
            status.hangUp();
        }
        ConfMgr.getInstance().getConfDataHelper().setmIsAutoCalledOrCanceledCall(true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        ConfMgr.getInstance().getConfDataHelper().setmIsNeedHandleCallOutStatusChangedInMeeting(false);
    }
}
