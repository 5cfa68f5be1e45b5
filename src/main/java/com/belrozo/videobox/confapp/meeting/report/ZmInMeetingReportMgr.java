/*
 * Singleton that drives the in-meeting report flow and owns one users, one issues and one dialog
 * controller, each created lazily on first access. startReport clears all three and opens the
 * participant chooser. Each controller's done calls onComplete, which moves from chosen users to
 * the issue screen, then sends the report on a new thread and shows the result dialog, and finally
 * clears state once the dialog controller finishes. The sending task and dialog controller read
 * the chosen users and issues through this instance.
 */
package com.belrozo.videobox.confapp.meeting.report;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.belrozo.videobox.dialog.ReportParticipantsSuccessDialog;
import com.belrozo.videobox.fragment.ChooseReportParticipantsFragment;
import com.belrozo.videobox.fragment.ReportIssueFragment;

import us.zoom.androidlib.utils.ZmAccessibilityUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.utils.ZmThreadUtils;
import us.zoom.videomeetings.R;

public class ZmInMeetingReportMgr {
    private static final String TAG = "ZmInMeetingReportMgr";
    private static final ZmInMeetingReportMgr ourInstance = new ZmInMeetingReportMgr();
    private ZmInMeetingReportUsersController mInMeetingReportUsersController;
    private ZmInMeetingReportIssuesController mInMeetingReportIssuesController;
    private ZmInMeetingReportDialogController mInMeetingReportDialogController;

    public static ZmInMeetingReportMgr getInstance() {
        return ourInstance;
    }

    private ZmInMeetingReportMgr() {
    }

    public ZmInMeetingReportUsersController getUserCtrl() {
        if (this.mInMeetingReportUsersController == null) {
            this.mInMeetingReportUsersController = new ZmInMeetingReportUsersController();
        }

        return this.mInMeetingReportUsersController;
    }

    public ZmInMeetingReportIssuesController getIssueCtrl() {
        if (this.mInMeetingReportIssuesController == null) {
            this.mInMeetingReportIssuesController = new ZmInMeetingReportIssuesController();
        }

        return this.mInMeetingReportIssuesController;
    }

    public ZmInMeetingReportDialogController getDialogCtrl() {
        if (this.mInMeetingReportDialogController == null) {
            this.mInMeetingReportDialogController = new ZmInMeetingReportDialogController();
        }

        return this.mInMeetingReportDialogController;
    }

    public void startReport(Activity activity) {
        // Clearing first drops the choices of any earlier report so they cannot carry over into
        // this one.
        this.cleanUp();
        this.startChooseParticipants(activity);
    }

    public boolean isReportEnable() {
        return false;
    }

    /**
     * True as soon as any part of the report has content: a chosen user, a nonzero issues value, a
     * non-empty message or at least one image. With none of these, nothing is sent.
     */
    public boolean isDataComplete() {
        if (this.getUserCtrl().getChosenUsersSet().size() > 0) {
            return true;
        } else if (this.getIssueCtrl().getChosenIssues() != 0) {
            return true;
        } else if (!ZmStringUtils.isEmptyOrNull(this.getIssueCtrl().getMsgBrief())) {
            return true;
        } else {
            return this.getIssueCtrl().getChosenImagesList().size() > 0;
        }
    }

    public void announceOnClickOption(View anchorView, String region, boolean selected) {
        Context ctx = anchorView.getContext();
        if (ctx != null) {
            // The announcement is made only when spoken feedback is on, choosing the selected or
            // not-selected text and filling in the region.
            if (ZmAccessibilityUtils.isSpokenFeedbackEnabled(ctx)) {
                ZmAccessibilityUtils.announceForAccessibilityCompat(anchorView, selected ? ctx.getString(R.string.zm_accessibility_region_country_code_selected_46328, new Object[]{region}) : ctx.getString(R.string.zm_accessibility_region_country_code_not_selected_46328, new Object[]{region}));
            }

        }
    }

    void onComplete(Object ctrl) {
        if (ctrl instanceof ZmInMeetingReportUsersController) {
            this.startChooseIssues(this.getUserCtrl().getContext());
        } else if (ctrl instanceof ZmInMeetingReportIssuesController) {
            // The result dialog is shown even when nothing was entered and no task was started.
            if (this.isDataComplete()) {
                // The task reads the controllers in its constructor, here on the calling thread
                // and before any cleanUp resets them; only the image copying in run happens on the
                // new thread.
                ZmThreadUtils.runOnNewThread(new ZmInMeetingReportSendingTask());
            }

            this.showResultDialog();
        } else if (ctrl instanceof ZmInMeetingReportDialogController) {
            this.cleanUp();
        }

    }

    private void startChooseParticipants(Context activity) {
        ChooseReportParticipantsFragment.show(activity);
    }

    private void startChooseIssues(Context activity) {
        ReportIssueFragment.show(activity);
    }

    private void showResultDialog() {
        ReportParticipantsSuccessDialog.showIfNeeded();
    }

    private void cleanUp() {
        this.getUserCtrl().cleanUp();
        this.getIssueCtrl().cleanUp();
        this.getDialogCtrl().cleanUp();
    }
}
