/*
 * Adds a report form over the activity's content. The form has one checkbox per issue, a
 * brief-text field and Send. Each checkbox click is announced to the report manager. Send packs
 * the checked boxes into an int bitmask, saves it and the brief to the issue controller, removes
 * the form and then calls done on the controller.
 */
package com.belrozo.videobox.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.confapp.meeting.report.ZmInMeetingReportIssuesController;
import com.belrozo.videobox.confapp.meeting.report.ZmInMeetingReportMgr;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

/**
 * The second step of a report: what the users did (one bit per issue) and a few words, then send.
 */
public class ReportIssueFragment extends Fragment {

    /** The issues a report may name, as bits 1, 2, 4... */
    private static final int[] ISSUES = {R.string.zm_report_issue_video, R.string.zm_report_issue_audio,
            R.string.zm_report_issue_chat, R.string.zm_report_issue_other};

    /**
     * Any other context is ignored and nothing is shown.
     */
    public static void show(Context context) {
        if (context instanceof ZMActivity) {
            ((ZMActivity) context).getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new ReportIssueFragment(), ReportIssueFragment.class.getName())
                    .commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ZmInMeetingReportIssuesController ctrl = ZmInMeetingReportMgr.getInstance().getIssueCtrl();
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // An opaque white background and a clickable root keep the screen below from showing
        // through or taking touches.
        layout.setBackgroundColor(0xffffffff);
        layout.setClickable(true);
        TextView title = new TextView(getContext());
        title.setText(R.string.zm_title_report_issues);
        layout.addView(title);
        List<CheckBox> issues = new ArrayList<>();
        for (int issueRes : ISSUES) {
            String issue = getString(issueRes);
            CheckBox box = new CheckBox(getContext());
            box.setText(issue);
            // Passes the clicked view, the issue text and its new checked state.
            box.setOnClickListener(v -> ZmInMeetingReportMgr.getInstance().announceOnClickOption(v, issue, box.isChecked()));
            issues.add(box);
            layout.addView(box);
        }
        EditText brief = new EditText(getContext());
        brief.setId(R.id.edtReportBrief);
        brief.setHint(R.string.zm_hint_report_brief);
        layout.addView(brief);
        Button send = new Button(getContext());
        send.setId(R.id.btnSend);
        send.setText(R.string.zm_btn_send);
        send.setOnClickListener(v -> {
            // Box i sets bit 1 << i. For example, video (i=0) and chat (i=2) checked give 1 | 4 =
            // 5, and nothing checked gives 0.
            int chosen = 0;
            for (int i = 0; i < issues.size(); i++) {
                chosen |= issues.get(i).isChecked() ? 1 << i : 0;
            }
            ctrl.saveIssues(chosen);
            ctrl.saveMsgBrief(brief.getText());
            // The controller gets the activity before done, which comes last.
            ctrl.setContext(requireActivity());
            // The form is removed before done runs.
            getParentFragmentManager().beginTransaction().remove(this).commit();
            ctrl.done();
        });
        layout.addView(send);
        return layout;
    }
}
