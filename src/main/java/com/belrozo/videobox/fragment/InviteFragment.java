/*
 * Builds a small screen with the invitation text for the meeting number in the arguments and a
 * Send button that lets the user pick an app to share that text. It also holds two alert dialogs:
 * one asks the user to retry the invitation, and one reports that it failed. Each alert has a
 * single OK button.
 */
package com.belrozo.videobox.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * The invitation to the meeting of the arguments' number, sent through an app the user picks.
 */
public class InviteFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // With no arguments the message gets meeting number 0. A missing "meetingNumber" key also
        // gives 0, because getLong defaults to 0.
        String invitation = getString(R.string.zm_msg_invitation, args == null ? 0 : args.getLong("meetingNumber"));
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(getContext());
        text.setText(invitation);
        Button send = new Button(getContext());
        send.setText(R.string.zm_btn_send);
        // The chooser gets a null title, so the system uses its own. The same invitation string
        // that is shown on screen becomes the plain-text extra.
        send.setOnClickListener(v -> startActivity(Intent.createChooser(
                new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, invitation), null)));
        layout.addView(text);
        layout.addView(send);
        return layout;
    }

    /** The invitation has nothing to search. */
    public boolean onSearchRequested() {
        // Returning false tells the caller no search was started.
        return false;
    }

    /** The invitation was not sent this time: the user may try again. */
    public static class InviteRetryDialog extends ZMDialogFragment {
        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // OK has no listener, so pressing it does nothing beyond closing the dialog.
            return new ZMAlertDialog.Builder(requireActivity()).setMessage(R.string.zm_msg_invite_retry)
                    .setPositiveButton(R.string.zm_btn_ok, null).create();
        }
    }

    /** The invitation could not be sent. */
    public static class InviteErrorDialog extends ZMDialogFragment {
        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new ZMAlertDialog.Builder(requireActivity()).setMessage(R.string.zm_msg_invite_failed)
                    .setPositiveButton(R.string.zm_btn_ok, null).create();
        }
    }
}
