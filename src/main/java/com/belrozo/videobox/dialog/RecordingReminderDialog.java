/*
 * Shows a non-cancelable alert asking a participant whether to stay in a conference that is being
 * recorded. onCreateDialog picks meeting or webinar wording from the conference context. It wires
 * Continue to agreeContinueRecording, and the leave button to disagreeContinueRecording followed
 * by leaving through ConfLeaveHelper. A customized reminder from the context, when present,
 * replaces the default title and message. isDialogShowing lets callers ask whether the dialog
 * window is currently visible.
 */
package com.belrozo.videobox.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.CustomizeInfo;
import com.belrozo.videobox.confapp.RecordMgr;
import com.belrozo.videobox.conference.helper.ConfLeaveHelper;
import com.belrozo.videobox.util.DisclaimerViewBuilder;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class RecordingReminderDialog extends ZMDialogFragment {

    /**
     * Back presses and outside taps cannot close the dialog, so the user must press one of the two
     * buttons, and those are what report a choice to RecordMgr.
     */
    public RecordingReminderDialog() {
        this.setCancelable(false);
    }

    public static RecordingReminderDialog newInstance() {
        return new RecordingReminderDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = getActivity();
        // Meeting strings are the defaults; they are replaced only when a context exists and
        // reports a webinar, so a null context keeps the meeting wording.
        int recordingReminderContent = R.string.zm_alert_remind_recording_content_meeting_68355;
        int recordingReminderTitle = R.string.zm_alert_remind_recording_title_meeting_68355;
        int recordingReminderButton = R.string.zm_bo_btn_leave_meeting;
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext != null && confContext.isWebinar()) {
            recordingReminderContent = R.string.zm_alert_remind_recording_content_webinar_68355;
            recordingReminderTitle = R.string.zm_alert_remind_recording_title_webinar_68355;
            recordingReminderButton = R.string.zm_bo_btn_leave_webinar_68355;
        }
        final ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder(activity).setNegativeButton(
                recordingReminderButton, new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface param1DialogInterface, int param1Int) {
                        ConfMgr confMgr = ConfMgr.getInstance();
                        RecordMgr recordMgr = confMgr.getRecordMgr();
                        if (recordMgr != null) {
                            // The decline is reported to RecordMgr before leaving. A null
                            // RecordMgr skips the report, but the leave step below still runs.
                            recordMgr.disagreeContinueRecording();
                        }
                        // Leaving happens only when the host is a ConfActivity; on any other host
                        // the decline is recorded and the user stays.
                        if (activity instanceof ConfActivity)
                            ConfLeaveHelper.leaveAfterRecordingDeclined((ConfActivity)activity);
                    }
                }).setPositiveButton(R.string.zm_btn_continue, new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface param1DialogInterface, int param1Int) {
                        ConfMgr confMgr = ConfMgr.getInstance();
                        RecordMgr recordMgr = confMgr.getRecordMgr();
                        if (recordMgr != null) {
                            recordMgr.agreeContinueRecording();
                        }
                    }
                });
        // Without a context there is no custom info, and the fallback strings chosen above are
        // used.
        CustomizeInfo customizeInfo = null;
        if (confContext != null) {
            customizeInfo = confContext.getRecordingReminderCustomizeInfo();
        }
        if (customizeInfo != null && !customizeInfo.isEmpty()) {
            builder.setTitle(customizeInfo.title);
            // Without a link URL the custom description is plain message text; with one, a link
            // view replaces the message. If that view comes back null, the dialog shows the title
            // and buttons with no body.
            if (ZmStringUtils.isEmptyOrNull(customizeInfo.linkUrl)) {
                builder.setMessage(customizeInfo.description);
            } else {
                View view = buildLinkView(customizeInfo);
                if (view != null) {
                    builder.setView(view);
                }
            }
        } else {
            builder.setTitle(recordingReminderTitle);
            builder.setMessage(recordingReminderContent);
        }
        return builder.create();
    }


    /**
     * Requires the host activity to be a ZMActivity, because the cast fails on any other host.
     */
    private View buildLinkView(CustomizeInfo customizeInfo) {
        return DisclaimerViewBuilder.createLinkView((ZMActivity)getActivity(),
                customizeInfo.getDescription(),
                customizeInfo.getLinkText(),
                customizeInfo.getLinkUrl());
    }

    /**
     * Returns false before the dialog is created and after it is dismissed or hidden.
     */
    public final boolean isDialogShowing() {
        Dialog dialog = getDialog();
        return (dialog != null && dialog.isShowing());
    }
}
