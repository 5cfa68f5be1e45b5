/*
 * Builds a pick list of listening languages from the meeting's InterpretationMgr and sets the
 * chosen one on it. Row 0 is the original audio, and each following row is one available language
 * id, in the order the manager returns them.
 */
package com.belrozo.videobox.view;

import android.widget.ArrayAdapter;

import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.InterpretationMgr;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Picks the language this user listens to: the original audio or one the meeting has interpreters for.
 */
public class LanguageInterpretationDialog {

    public static void show(ZMActivity activity) {
        InterpretationMgr mgr = ConfMgr.getInstance().getInterpretationObj();
        // Nothing is shown without an activity, or when the meeting has no interpretation manager.
        if (activity == null || mgr == null) {
            return;
        }
        List<String> names = new ArrayList<>();
        names.add(activity.getString(R.string.zm_lbl_original_audio));
        final int[] ids = mgr.getAvailableInterpreteLansList();
        // A null id list leaves only the original-audio row. A missing detail still adds an empty
        // row, so row n always matches ids[n-1].
        for (int id : ids == null ? new int[0] : ids) {
            ConfAppProtos.CustomInterpreteLanInfo info = mgr.getInterpreteLanDetailByIntID(id);
            names.add(info == null ? "" : info.getDisplayName());
        }
        // Row 0 maps to -1, and row n maps to ids[n-1]; for example, with ids {7, 9}, a tap on row
        // 2 sets 9.
        new ZMAlertDialog.Builder(activity).setTitle(R.string.zm_title_language_interpretation)
                .setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names),
                        (dialog, which) -> mgr.setParticipantActiveLan(which == 0 ? -1 : ids[which - 1]))
                .show();
    }
}
