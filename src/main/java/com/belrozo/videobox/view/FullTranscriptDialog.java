/*
 * Shows the closed-caption history kept by ConfMgr in a one-button alert dialog, with one entry
 * per line.
 */
package com.belrozo.videobox.view;

import android.text.TextUtils;

import com.belrozo.videobox.confapp.ConfMgr;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * The meeting's live transcript and closed captions so far.
 */
public class FullTranscriptDialog {

    public static void show(ZMActivity activity) {
        // No dialog is shown without an activity to host it.
        if (activity == null) {
            return;
        }
        // The history is read once, when the dialog opens, so captions that arrive later are not
        // added.
        new ZMAlertDialog.Builder(activity).setTitle(R.string.zm_title_full_transcript)
                .setMessage(TextUtils.join("\n", ConfMgr.getInstance().getClosedCaptionHistory()))
                .setPositiveButton(R.string.zm_btn_ok, null)
                .show();
    }
}
