/*
 * Asks the user to confirm stopping the recording. The Stop button calls
 * ConfLeaveHelper.setRecording(false), and Cancel only closes the dialog. show adds the fragment
 * under its class name, which findDialog and dismissDialog use to find it again. The dialog is
 * cancelable, so a back press also closes it without stopping the recording.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.conference.helper.ConfLeaveHelper;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class StopRecordDialog extends ZMDialogFragment {

    public static void show(ZMActivity zoomActivity) {
        // The class-name tag is the key that findDialog looks up.
        new StopRecordDialog().show(zoomActivity.getSupportFragmentManager(), StopRecordDialog.class.getName());
    }

    private static void dismissDialog(FragmentManager fm) {
        StopRecordDialog dialog = findDialog(fm);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private static StopRecordDialog findDialog(FragmentManager fm) {
        return (StopRecordDialog) fm.findFragmentByTag(StopRecordDialog.class.getName());
    }

    public StopRecordDialog() {
        // Cancelable, unlike the other call dialogs; dismissing by back press leaves recording as
        // it was.
        setCancelable(true);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without an activity the builder has no context, so an empty dialog is returned instead.
        if (getActivity() == null) {
            return createEmptyDialog();
        }
        ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder(getActivity())
                .setTitle(R.string.zm_record_btn_stop_record)
                .setMessage(R.string.zm_title_confim_stop_record_159402)
                .setPositiveButton(R.string.zm_record_btn_stop, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This is the only path in the dialog that changes the recording state.
                        ConfLeaveHelper.setRecording(false);
                    }
                }).setNegativeButton(R.string.zm_btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        ZMAlertDialog dialog = builder.create();
        return dialog;
    }
}
