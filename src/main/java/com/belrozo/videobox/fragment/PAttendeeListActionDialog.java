/*
 * Shows a dialog titled with a webinar attendee's name, built from a serialized attendee in the
 * arguments. Lower Hand asks the webinar raise-hand API to lower that attendee's hand by jid.
 * Cancel only closes the dialog.
 */
package com.belrozo.videobox.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ZoomRaiseHandInWebinar;
import com.belrozo.videobox.view.ConfChatAttendeeItem;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * A webinar attendee with a raised hand: the host lowers it.
 */
public class PAttendeeListActionDialog extends ZMDialogFragment {

    /**
     * The argument key under which show stores the attendee and onCreateDialog reads it back.
     */
    private static final String ARG_ATTENDEE = "attendee";

    public static void show(FragmentManager fm, ConfChatAttendeeItem attendee) {
        Bundle args = new Bundle();
        // The attendee goes into the argument bundle, so a dialog rebuilt by the fragment manager
        // can still read it.
        args.putSerializable(ARG_ATTENDEE, attendee);
        PAttendeeListActionDialog dialog = new PAttendeeListActionDialog();
        dialog.setArguments(args);
        dialog.show(fm, PAttendeeListActionDialog.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ConfChatAttendeeItem attendee = (ConfChatAttendeeItem) requireArguments().getSerializable(ARG_ATTENDEE);
        return new ZMAlertDialog.Builder(requireActivity()).setTitle(attendee.name)
                .setPositiveButton(R.string.zm_btn_lower_hand, (d, which) -> {
                    // The raise-hand object is fetched when the button is pressed. If it is null,
                    // nothing happens.
                    ZoomRaiseHandInWebinar raiseHand = ConfMgr.getInstance().getRaiseHandAPIObj();
                    if (raiseHand != null) {
                        raiseHand.lowerHand(attendee.jid);
                    }
                })
                .setNegativeButton(R.string.zm_btn_cancel, null).create();
    }
}
