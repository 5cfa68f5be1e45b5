/*
 * Asks the user to confirm downloading a chat file, showing the sender and file names shortened
 * for display. On Download it either opens a file-transfer screen or starts a direct download.
 * show packs the session, message and file ids, both names and the transfer flag into the
 * arguments, tagged with the class name. onCreateDialog unpacks them into fields that the Download
 * handler reads at click time. For a transfer, startFileTransfer looks the message up through the
 * messenger and its session and passes the already transferred size on to FileTransferFragment.
 * Otherwise ImageFragment downloads by message when a message id exists, or by session when it
 * does not.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.fragment.FileTransferFragment;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.mm.ImageFragment;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmMimeTypeUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class FileDownloadDialog extends ZMDialogFragment {

    private static final String messageIdKey = "message_id";
    private static final String sessionIdKey = "session_id";
    private static final String fileIdKey = "file_id";
    private static final String fileNameKey = "file_name";
    private static final String fileSendNameKey = "file_send_name";
    private static final String isTransferKey = "is_transfer";
    /**
     * Longest file name shown unchanged; longer names come out as this many characters plus the
     * ellipsis.
     */
    private static final int maxFileNameLength = 30;
    /**
     * Base count of trailing characters kept after the ellipsis, before the extension length is
     * added.
     */
    private static final int ellipsisReserveLength = 4;
    /**
     * Sender names longer than this keep only their first 20 characters, followed by an ellipsis.
     */
    private static final int maxSendNameLength = 20;

    /**
     * Filled in onCreateDialog and read later by the Download handler and by startFileTransfer.
     */
    private String sessionId;
    private String messageId;
    private String fileId;
    private boolean isTransfer;
    private String displayFileName;
    private String displaySendName;

    public FileDownloadDialog() {
        setCancelable(true);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args == null) {
            return createEmptyDialog();
        }

        sessionId = args.getString(sessionIdKey);
        messageId = args.getString(messageIdKey);
        fileId = args.getString(fileIdKey);
        isTransfer = args.getBoolean(isTransferKey);
        String fileName = args.getString(fileNameKey);
        // A null or empty name becomes "", so the message format still receives a string.
        if (ZmStringUtils.isEmptyOrNull(fileName)) {
            fileName = "";
        } else {
            int length = fileName.length();
            // Names over 30 characters keep a head and a tail around an ellipsis. The tail keeps 4
            // characters plus the extension length, at most 30 in all. For example, a 40-character name with a
            // 3-character extension keeps its first 23 and last 7 characters, 31 characters with
            // the ellipsis.
            if (length > maxFileNameLength) {
                String ext = ZmMimeTypeUtils.getFileExtendName(fileName);
                // A null extension becomes "", which leaves the reserve at its base of 4.
                ext = ext != null ? ZmMimeTypeUtils.getFileExtendName(fileName) : "";
                
                int reserve = ellipsisReserveLength;
                if (!ZmStringUtils.isEmptyOrNull(ext)) {
                    reserve += ext.length();
                }
                // The cap keeps the head length of 30 minus reserve from going negative; with an
                // extension of 30 or more characters, the head is empty and only the ellipsis and
                // the last 30 characters remain.
                reserve = Math.min(reserve, maxFileNameLength);
                fileName = fileName.substring(0, maxFileNameLength - reserve)
                        + "\u2026"
                        + fileName.substring(length - reserve, length);
            }
        }
        displayFileName = fileName;

        String sendName = args.getString(fileSendNameKey);
        // A 25-character sender name becomes its first 20 characters plus the ellipsis, 21 in all;
        // a null or empty name becomes "".
        displaySendName = !ZmStringUtils.isEmptyOrNull(sendName)
                ? (sendName.length() > maxSendNameLength
                ? sendName.substring(0, maxSendNameLength) + "\u2026" : sendName)
                : "";

        // getActivity is null while the fragment is detached, so an empty dialog is returned
        // instead.
        final ZMActivity activity = (ZMActivity) getActivity();
        if (activity == null) {
            return createEmptyDialog();
        }

        ZMAlertDialog dialog = new ZMAlertDialog.Builder(activity)
            .setTitle(getResources().getString(R.string.zm_alert_download_file_title_174389))
            .setMessage(getResources().getString(R.string.zm_alert_download_file_message_174389,
                displaySendName,
                displayFileName))
            .setPositiveButton(R.string.zm_btn_download, (dialog1, which) -> {
                if (isTransfer) {
                    startFileTransfer(activity);
                } else {
                    // With a message id, the file is fetched through that message; without one,
                    // only the session and file ids are used.
                    if (!ZmStringUtils.isEmptyOrNull(messageId)) {
                        ImageFragment.downloadMessageFile(activity, sessionId, messageId, messageId, fileId);
                    } else {
                        ImageFragment.downloadSessionFile(activity, sessionId, fileId);
                    }
                }
            })
            .setNegativeButton(R.string.zm_btn_cancel, (colorSelectDialog, which) -> { 
            })
            .create();
        // Tapping outside the dialog closes it without downloading.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    private void startFileTransfer(ZMActivity activity) {
        // A session id and a message id are both needed to find the message; if either is missing,
        // nothing is shown.
        if (activity == null || TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(messageId)) {
            return;
        }

        // Each lookup along messenger, session and message may return null, and any null ends the
        // method quietly.
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        ZoomChatSession session = zoomMessenger.getSessionById(sessionId);
        if (session == null) {
            return;
        }
        ZoomMessage zoomMessage = session.getMessageById(messageId);
        if (zoomMessage == null) {
            return;
        }
        final ZoomMessage.FileTransferInfo fileTransferInfo = zoomMessage.getFileTransferInfo();
        // Without transfer info, 0 is passed as the transferred size.
        long transferredSize = (fileTransferInfo != null) ? fileTransferInfo.transferredSize : 0;
        FileTransferFragment.show(activity, sessionId, messageId, fileId, zoomMessage.isE2EMessage(), transferredSize);
    }

    public static void show(Context ctx, final String sessionId, final String msgId, final String fileId, final String fileName,
            final String fileSendName, final boolean transferByApp) {
        // Only a ZMActivity supplies a fragment manager; any other context returns without showing
        // anything.
        FragmentManager fm = (ctx instanceof ZMActivity) ? ((ZMActivity) ctx).getSupportFragmentManager() : null;
        if (fm == null) {
            return;
        }

        FileDownloadDialog newFragment = new FileDownloadDialog();
        Bundle args = new Bundle();
        args.putString(sessionIdKey, sessionId);
        args.putString(messageIdKey, msgId);
        args.putString(fileIdKey, fileId);
        args.putString(fileNameKey, fileName);
        args.putString(fileSendNameKey, fileSendName);
        args.putBoolean(isTransferKey, transferByApp);
        newFragment.setArguments(args);
        // The class-name tag is the same one dismissFileDialog searches for.
        newFragment.show(fm, FileDownloadDialog.class.getName());
    }

    /**
     * Closes the instance shown under the class-name tag; a null manager or no such fragment does
     * nothing.
     */
    private static void dismissFileDialog(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return;
        }
        FileDownloadDialog fileDownloadDialog = (FileDownloadDialog) fragmentManager.findFragmentByTag(FileDownloadDialog.class.getName());
        if (fileDownloadDialog != null) {
            fileDownloadDialog.dismiss();
        }
    }

    /**
     * Applies the same rule as onCreateDialog: a 35-character name with a 4-character extension
     * gets a reserve of 8, so it keeps its first 22 and last 8 characters, 31 with the ellipsis,
     * while "report.pdf" comes back unchanged.
     */
    private static String abbreviateFileName(String fileName) {
        if (ZmStringUtils.isEmptyOrNull(fileName)) {
            return "";
        }

        int length = fileName.length();
        if (length <= maxFileNameLength) {
            return fileName;
        }

        String ext = ZmMimeTypeUtils.getFileExtendName(fileName);
        ext = ext != null ? ZmMimeTypeUtils.getFileExtendName(fileName) : "";
        
        int reserve = ellipsisReserveLength;
        if (!ZmStringUtils.isEmptyOrNull(ext)) {
            reserve += ext.length();
        }
        reserve = Math.min(reserve, maxFileNameLength);

        return fileName.substring(0, maxFileNameLength - reserve)
                + "\u2026"
                + fileName.substring(length - reserve, length);
    }

    /**
     * Same rule as the inline sender shortening: a 20-character name comes back unchanged, and a
     * 21-character one is cut to 20 plus the ellipsis.
     */
    private static String abbreviateSendName(String sendName) {
        return ZmStringUtils.isEmptyOrNull(sendName)
                ? ""
                : (sendName.length() > maxSendNameLength
                ? sendName.substring(0, maxSendNameLength) + "\u2026" : sendName);
    }
}
