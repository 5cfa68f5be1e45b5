/*
 * Tells the user a participant report was submitted and offers to remove one reported participant,
 * all of them, or none, depending on the report dialog controller's type. showIfNeeded queues a
 * foreground task that waits for a conference screen or the participant list, then shows the
 * dialog synchronously under a fixed tag when shouldShow agrees. The remove variants inflate a
 * custom layout whose buttons route to onClick. onClick reads the controller's type again, sends a
 * user command for each target still in the conference, dismisses, and calls done on the
 * controller. The plain variant uses standard OK and Learn more buttons instead.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.PListActivity;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.meeting.report.ZmInMeetingReportDialogController;
import com.belrozo.videobox.confapp.meeting.report.ZmInMeetingReportMgr;
import com.belrozo.videobox.util.UrlClickHandler;
import com.belrozo.videobox.util.DisclaimerViewBuilder;
import com.belrozo.videobox.util.ZmUrlHelper;

import java.util.ArrayList;

import us.zoom.androidlib.app.ForegroundTask;
import us.zoom.androidlib.app.ForegroundTaskManager;
import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * This dialog is a prompt to inform the user that the report has been successfully submitted.
 */
public final class ReportParticipantsSuccessDialog extends ZMDialogFragment implements View.OnClickListener {

    private static final String TAG = "ReportParticipantsSuccessDialog";

    /**
     * Computed once when the class loads and shared by the Learn more button and the inline link.
     */
    private static final String learnMoreUrl = ZmUrlHelper.getReportLearnMoreUrl();

    /**
     * Shows this dialog once a conference or participant list activity is in the foreground.
     */
    public static void showIfNeeded() {

        // The task runs only once a valid activity is in the foreground, so a call made while
        // another screen is showing is deferred rather than dropped here.
        ForegroundTaskManager.getInstance().runInForeground(new ReportDialogForegroundTask());
    }

    private static void showDialog(final FragmentManager fragmentManager) {
        // The same string serves as the tag checked by shouldShow and the tag the fragment is
        // added under. showNow commits the transaction immediately instead of queuing it.
        final String tag1 = "ReportParticipantsSuccessDialog";
        final boolean shouldShow = shouldShow(fragmentManager,
                tag1, null);
        if (shouldShow) {
            final ReportParticipantsSuccessDialog doneReportsSuccessDialog = new ReportParticipantsSuccessDialog();
            doneReportsSuccessDialog.showNow(fragmentManager, tag1);
        }
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The layout is chosen from parseDialogType, while onClick later reads getDialogType. Any
        // type besides the three removal cases falls back to the plain dialog.
        ZmInMeetingReportDialogController dialogCtrl = ZmInMeetingReportMgr.getInstance().getDialogCtrl();
        ZmInMeetingReportDialogController.DialogType type = dialogCtrl.parseDialogType();
        switch (type) {
            case removeNone:
                return buildWithoutLinkDialog();
            case removeOne:
                return buildRemoveOneDialog();
            case removeAll:
                return buildRemoveAllDialog();
            default:
                return buildWithoutLinkDialog();
        }
    }

    /**
     * Plain result dialog with an OK button and a "Learn more" button.
     */
    private Dialog buildWithoutLinkDialog() {
        final FragmentActivity activity = getActivity();
        // While detached there is no activity to build with, so an empty dialog is returned to
        // keep onCreateDialog from returning null.
        if (activity == null) {
            return createEmptyDialog();
        }

        return new ZMAlertDialog.Builder(activity)
                .setTitle(R.string.zm_lbl_report_participant_issue_result_dialog_title_158189)
                .setMessage(R.string.zm_lbl_report_participant_issue_result_dialog_msg_without_link_158189)
                .setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(final DialogInterface dialog, final int which) {
                        // OK only dismisses. Unlike the custom-layout buttons, it does not call
                        // done on the controller.
                        dismiss();
                    }
                })
                .setNegativeButton(R.string.zm_btn_learn_more_115072, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(final DialogInterface dialog, final int which) {
                        final FragmentActivity activity = getActivity();
                        // The URL opens only on a ZMActivity host; otherwise pressing the button
                        // does nothing.
                        if (activity instanceof ZMActivity) {
                            UrlClickHandler.openUrl((ZMActivity)activity, learnMoreUrl,
                                    getString(R.string.zm_btn_learn_more_115072));
                        }
                    }
                })
                .create();
    }

    /**
     * Build a dialog with a button that removes the reported participant.
     */
    private Dialog buildRemoveOneDialog() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return createEmptyDialog();
        }
        final ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder(activity).setTitle(
                R.string.zm_lbl_report_participant_issue_result_dialog_title_158189);
        // createDialogView has already wired the Remove and Done buttons to this fragment's
        // onClick.
        View dialogView = createDialogView();
        TextView txtRemove = dialogView.findViewById(R.id.txtRemove);
        builder.setView(dialogView, true);
        String usernameStr = ZmInMeetingReportMgr.getInstance().getDialogCtrl().getName();
        // The label is the Remove string, a space, then the controller's name, for example
        // "Remove" + " " + name.
        txtRemove.setText(getString(R.string.zm_btn_remove) + " " + usernameStr);
        return builder.create();
    }

    /**
     * Build a dialog with a button that removes all reported participants.
     */
    private Dialog buildRemoveAllDialog() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return createEmptyDialog();
        }
        final ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder(activity).setTitle(
                R.string.zm_lbl_report_participant_issue_result_dialog_title_158189);
        View dialogView = createDialogView();
        TextView txtRemove = dialogView.findViewById(R.id.txtRemove);
        builder.setView(dialogView, true);
        // Removing everyone uses a fixed label, so no participant name is shown.
        txtRemove.setText(
                R.string.zm_lbl_report_participant_issue_result_dialog_remove_all_reported_150328);
        return builder.create();
    }

    private View createDialogView() {
        // The layout must contain btnRemove, btnDone, txtMessage and txtRemove. Without them,
        // findViewById returns null and the calls that follow throw.
        View dialogView = View.inflate(getActivity(),
                R.layout.report_participants_success_view, null);

        View btnRemove = dialogView.findViewById(R.id.btnRemove);
        View btnDone = dialogView.findViewById(R.id.btnDone);
        final TextView txtMessage = dialogView.findViewById(R.id.txtMessage);
        btnRemove.setOnClickListener(this);
        btnDone.setOnClickListener(this);

        FragmentActivity activity = getActivity();
        // The message gets its Learn more link only on a ZMActivity host; otherwise txtMessage
        // keeps the layout's own text.
        if (activity instanceof ZMActivity) {
            DisclaimerViewBuilder.setLinkText((ZMActivity)activity, txtMessage,
                    R.string.zm_lbl_report_participant_issue_result_dialog_msg_with_link_158189,
                    getString(R.string.zm_btn_learn_more_115072), learnMoreUrl);
        }

        return dialogView;
    }

    @Override
    public final void onClick(final View v) {
        // Any other view, in practice Done, skips removal but still dismisses and calls done.
        if (v.getId() == R.id.btnRemove) {
            ZmInMeetingReportDialogController.DialogType
                    dialogType = ZmInMeetingReportMgr.getInstance().getDialogCtrl().getDialogType();
            if (dialogType == ZmInMeetingReportDialogController.DialogType.removeOne) {
                long userId = ZmInMeetingReportMgr.getInstance().getDialogCtrl().getId();
                removeUser(userId);
            } else if (dialogType == ZmInMeetingReportDialogController.DialogType.removeAll) {
                ArrayList<Long> userIdList =
                        ZmInMeetingReportMgr.getInstance().getDialogCtrl().getIds();
                // Null ids are skipped. For example, the list [5, null, 9] removes users 5 and 9.
                for (int i = 0; i < userIdList.size(); i++) {
                    Long userID = userIdList.get(i);
                    if (userID != null) {
                        long userId = userID;
                        removeUser(userId);
                    }
                }
            }
        }
        // The dialog is dismissed first, and then the controller is told the flow is finished,
        // whichever button was pressed.
        dismiss();
        ZmInMeetingReportMgr.getInstance().getDialogCtrl().done();
    }

    private static final class ReportDialogForegroundTask extends ForegroundTask {

        @Override
        public final boolean isValidActivity(String activityName) {
            // Accepts any class that extends ConfActivityNormal, or exactly PListActivity compared
            // by class name.
            return isMeetingScreen(activityName)
                    || PListActivity.class.getName().equals(activityName);
        }

        // the app's meeting screen extends ConfActivityNormal
        private static boolean isMeetingScreen(String activityName) {
            try {
                // The class is loaded by name, and a name that cannot be resolved counts as not a
                // meeting screen.
                return ConfActivityNormal.class.isAssignableFrom(Class.forName(activityName));
            } catch (ClassNotFoundException e) {
                return false;
            }
        }

        @Override
        public final void run(ZMActivity activity) {
            // A null activity skips showing, so nothing is shown from this run.
            if (activity != null) {
                showDialog(activity.getSupportFragmentManager());
            }
        }

        @Override
        public final boolean isMultipleInstancesAllowed() {
            return false;
        }

        @Override
        public final boolean isOtherProcessSupported() {
            return false;
        }
    }

    /**
     * Applies the same type-based removal as onClick: removeOne targets getId, removeAll targets
     * each non-null id from getIds, and every other type removes nobody.
     */
    private static void removeReportedUsers() {
        ZmInMeetingReportDialogController.DialogType
                dialogType = ZmInMeetingReportMgr.getInstance().getDialogCtrl().getDialogType();
        if (dialogType == ZmInMeetingReportDialogController.DialogType.removeOne) {
            long userId = ZmInMeetingReportMgr.getInstance().getDialogCtrl().getId();
            removeUser(userId);
        } else if (dialogType == ZmInMeetingReportDialogController.DialogType.removeAll) {
            ArrayList<Long> userIdList =
                    ZmInMeetingReportMgr.getInstance().getDialogCtrl().getIds();
            for (int i = 0; i < userIdList.size(); i++) {
                Long userID = userIdList.get(i);
                if (userID != null) {
                    long userId = userID;
                    removeUser(userId);
                }
            }
        }
    }

    private static void removeUser(long userId) {
        // Ids with no matching user in the conference, such as someone who already left, are
        // skipped before any command is sent.
        if (ConfMgr.getInstance().getUserById(userId) == null) {
            return;
        }
        // Sends command code 30 for this user id through ConfMgr.
        ConfMgr.getInstance().handleUserCmd(30, userId);
    }
}
