/*
 * When the dialog is created, it looks up the chat session and message by the IDs in its arguments
 * and asks the session to download the file. If a lookup fails or the download call returns false,
 * it shows an empty dialog. Otherwise it shows an alert with two sizes: the message's transferred
 * size now and the size the caller passed in.
 */
package com.belrozo.videobox.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * The app receives a chat message's file, on from what it had, and shows how much it holds.
 */
public class FileTransferFragment extends ZMDialogFragment {

    public static void show(ZMActivity activity, String sessionId, String messageId, String fileId, boolean isE2E,
                            long transferredSize) {
        Bundle args = new Bundle();
        args.putString("sessionId", sessionId);
        args.putString("messageId", messageId);
        args.putString("fileId", fileId);
        args.putLong("transferredSize", transferredSize);
        FileTransferFragment fragment = new FileTransferFragment();
        fragment.setArguments(args);
        fragment.show(activity.getSupportFragmentManager(), FileTransferFragment.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        String messageId = args.getString("messageId");
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        // Each lookup stops at the first null, so a missing messenger, session or message all end
        // in the empty dialog.
        ZoomChatSession session = messenger == null ? null : messenger.getSessionById(args.getString("sessionId"));
        ZoomMessage message = session == null ? null : session.getMessageById(messageId);
        // `session` is non-null here, since `message` is non-null only when a session was found.
        if (message == null || !session.downloadFile(messageId, args.getString("fileId"))) {
            return createEmptyDialog();
        }
        // The format gets the message's current size first and the caller's value second. For
        // example, a caller passing 1024 while the message now holds 2048 gets 2048 then 1024.
        return new ZMAlertDialog.Builder(requireActivity())
                .setTitle(R.string.zm_title_file_transfer)
                .setMessage(getString(R.string.zm_msg_file_received, message.getFileTransferInfo().transferredSize,
                        args.getLong("transferredSize")))
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}
