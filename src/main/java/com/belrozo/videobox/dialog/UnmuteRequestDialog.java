/*
 * Prompts the user to unmute or, when audio isn't usable as checked below, to join audio. The
 * positive button asks the hosting ConfActivity to check permissions and unmute; "later" just
 * closes the dialog. The class-name tag ties showDialog to dismissDialog.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.conference.helper.ConfLeaveHelper;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class UnmuteRequestDialog extends ZMDialogFragment {
    public static void showDialog(ZMActivity activity) {
        new UnmuteRequestDialog().show(activity.getSupportFragmentManager(), UnmuteRequestDialog.class.getName());
    }

    /**
     * The fragment manager must not be null. Nothing happens if no dialog is registered under the
     * tag.
     */
    public static void dismissDialog(FragmentManager fragmentManager) {
        UnmuteRequestDialog dlg = findDialog(fragmentManager);
        if (dlg != null) {
            dlg.dismiss();
        }
    }

    private static UnmuteRequestDialog findDialog(FragmentManager fragmentManager) {
        return (UnmuteRequestDialog) fragmentManager.findFragmentByTag(UnmuteRequestDialog.class.getName());
    }

    public UnmuteRequestDialog() {
        // Cancelable, so back or an outside tap closes the dialog without unmuting.
        setCancelable(true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        int titleRes = R.string.zm_title_host_spotlight_unmute_98431;
        int posBtnRes = R.string.zm_btn_unmute;
        // If there is no audio status or its audio type is 2, the title and button switch to the
        // join-audio strings. Otherwise the unmute wording stays.
        ConfAppProtos.CmmAudioStatus audioStatus = ConfLeaveHelper.getAudioStatus();
        if (audioStatus == null || audioStatus.getAudiotype() == 2) {
            posBtnRes = R.string.zm_btn_join_audio_98431;
            titleRes = R.string.zm_title_host_spotlight_join_audio_98431;
        }
        return new ZMAlertDialog.Builder(getActivity()).setTitle(titleRes).setPositiveButton(posBtnRes, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                UnmuteRequestDialog.this.requestUnmute();
            }
        }).setNegativeButton(R.string.zm_btn_later, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                UnmuteRequestDialog.doNothing();
            }
        }).create();
    }

    private void requestUnmute() {
        // The cast assumes a ConfActivity host. A detached fragment yields null, and the request
        // is then dropped.
        ConfActivity activity = (ConfActivity) getActivity();
        if (activity != null) {
            activity.checkPermissionAndDoUnmuteByRequest();
        }
    }

    private static void doNothing() {
    }
}
