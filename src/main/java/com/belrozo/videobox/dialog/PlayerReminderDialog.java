/*
 * Shows a cancelable informational alert about the meeting player, with the host or attendee title
 * and message chosen by a flag passed through newInstance. Both variants have an OK button whose
 * handler is empty, so pressing it does nothing in this code beyond the dialog's own button
 * behaviour.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class PlayerReminderDialog extends ZMDialogFragment {

    private static final String KEY_IS_ORIGINAL_HOST = "isOriginalHost";

    /**
     * The flag goes into the arguments bundle rather than a field, so it survives fragment
     * recreation.
     */
    public static PlayerReminderDialog newInstance(boolean isOriginalHost) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_ORIGINAL_HOST, isOriginalHost);
        PlayerReminderDialog fragment = new PlayerReminderDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public PlayerReminderDialog() {
        setCancelable(true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Defaults to false, so a fragment created without newInstance shows the attendee text.
        boolean isOriginalHost = false;

        Bundle args = getArguments();
        if (args != null) {
            isOriginalHost = args.getBoolean(KEY_IS_ORIGINAL_HOST);
        }

        ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder(getActivity()).setCancelable(true);

        // For example, newInstance(true) yields the host title and message, and newInstance(false)
        // yields the attendee pair.
        if (isOriginalHost) {
            builder.setTitle(R.string.zm_msg_meeting_player_reminder_for_host_title)
            .setMessage(R.string.zm_msg_meeting_player_reminder_for_host)
            .setPositiveButton(R.string.zm_btn_ok, (dialog, which) -> {
            });
        } else {
            builder.setTitle(R.string.zm_msg_meeting_player_reminder_for_attendee_title)
            .setMessage(R.string.zm_msg_meeting_player_reminder_for_attendee)
            .setPositiveButton(R.string.zm_btn_ok, (dialog, which) -> {
            });
        }

        ZMAlertDialog dialog = builder.create();

        return dialog;
    }
}
