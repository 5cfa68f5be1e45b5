package com.belrozo.videobox.view;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.InterpretationMgr;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * The language a listener hears: the floor or one of the interpretation's languages.
 */
public class InterpretationLanDialog extends ZMDialogFragment {

    public static void show(ZMActivity activity) {
        new InterpretationLanDialog().show(activity.getSupportFragmentManager(), InterpretationLanDialog.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final InterpretationMgr mgr = ConfMgr.getInstance().getInterpretationObj();
        int[] lans = mgr == null ? null : mgr.getAvailableInterpreteLansList();
        if (lans == null) {
            return createEmptyDialog();
        }
        final int[] ids = new int[lans.length + 1];
        String[] names = new String[ids.length];
        ids[0] = -1;
        names[0] = getString(R.string.zm_lbl_interpretation_original_audio);
        for (int i = 0; i < lans.length; i++) {
            ConfAppProtos.CustomInterpreteLanInfo info = mgr.getInterpreteLanDetailByIntID(lans[i]);
            ids[i + 1] = lans[i];
            names[i + 1] = info == null ? "" : info.getDisplayName();
        }
        return new ZMAlertDialog.Builder(requireActivity()).setTitle(R.string.zm_title_interpretation)
                .setAdapter(new ArrayAdapter<>(requireActivity(), android.R.layout.simple_list_item_1, names),
                        (dialog, which) -> mgr.setParticipantActiveLan(ids[which]))
                .create();
    }
}
