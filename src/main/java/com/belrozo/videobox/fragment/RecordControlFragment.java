/*
 * Builds the dialog that controls cloud recording from the meeting's record manager. With no
 * manager it returns an empty dialog. Otherwise the title and the neutral button follow whether
 * recording is paused now. The neutral button toggles the pause, and the positive button stops
 * recording.
 */
package com.belrozo.videobox.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.RecordMgr;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Controls this user's cloud recording: pause or resume it, or stop it.
 */
public class RecordControlFragment extends ZMDialogFragment {

    public static void show(FragmentManager fm) {
        if (shouldShow(fm, RecordControlFragment.class.getName(), null)) {
            new RecordControlFragment().show(fm, RecordControlFragment.class.getName());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RecordMgr recordMgr = ConfMgr.getInstance().getRecordMgr();
        // Without a record manager there is nothing to control, so a dialog with no buttons is
        // shown.
        if (recordMgr == null) {
            return createEmptyDialog();
        }
        // Read once when the dialog is built. If paused is true, the title says paused and the
        // button says Resume, which calls pauseCMR(false). If it is false, the button says Pause
        // and calls pauseCMR(true).
        boolean paused = recordMgr.isCMRPaused();
        return new ZMAlertDialog.Builder(requireActivity())
                .setTitle(paused ? R.string.zm_record_status_paused : R.string.zm_record_status_recording)
                .setNeutralButton(paused ? R.string.zm_record_btn_resume : R.string.zm_record_btn_pause,
                        (dialog, which) -> recordMgr.pauseCMR(!paused))
                .setPositiveButton(R.string.zm_btn_stop_recording, (dialog, which) -> recordMgr.stopRecord())
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .create();
    }
}
