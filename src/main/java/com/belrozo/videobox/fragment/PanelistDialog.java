/*
 * Shows a dialog titled with a meeting user's screen name, found by the user id in the arguments.
 * Lower Hand sends the lower-hand user command for that id to the meeting manager.
 */
package com.belrozo.videobox.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.USER_CMD;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * A panelist with a raised hand: the host lowers it.
 */
public class PanelistDialog extends ZMDialogFragment {

    private static final String ARG_USER_ID = "userId";

    public static void show(FragmentManager fm, long userId) {
        Bundle args = new Bundle();
        // Only the id is stored. The user is looked up again each time the dialog is built.
        args.putLong(ARG_USER_ID, userId);
        PanelistDialog dialog = new PanelistDialog();
        dialog.setArguments(args);
        dialog.show(fm, PanelistDialog.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final long userId = requireArguments().getLong(ARG_USER_ID);
        // If the user is no longer found, the title is empty, but the button still sends the
        // command for the stored id.
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        return new ZMAlertDialog.Builder(requireActivity()).setTitle(user == null ? "" : user.getScreenName())
                .setPositiveButton(R.string.zm_btn_lower_hand,
                        (d, which) -> ConfMgr.getInstance().handleUserCmd(USER_CMD.CMD_USER_LOWER_HAND, userId))
                .setNegativeButton(R.string.zm_btn_cancel, null).create();
    }
}
