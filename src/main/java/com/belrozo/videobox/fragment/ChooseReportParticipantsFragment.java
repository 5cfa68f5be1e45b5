/*
 * Builds, in code, a white full-screen list of the report controller's users over the activity's
 * content and lets the user pick some before going on. The controller keeps the selection: each
 * tap goes to `onClickUser`, whose returned count enables Next. Next hands the controller the
 * activity, removes this fragment and calls `done`. The adapter is registered on the controller
 * while this view exists and cleared when the view is destroyed.
 */
package com.belrozo.videobox.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.confapp.meeting.report.ZmInMeetingReportMgr;
import com.belrozo.videobox.confapp.meeting.report.ZmInMeetingReportUsersController;
import com.belrozo.videobox.view.ChooseReportParticipantAdapter;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

/**
 * The first step of a report: the users to report, chosen from those present and those who left.
 */
public class ChooseReportParticipantsFragment extends Fragment {

    public static void show(Context context) {
        // Only a `ZMActivity` supplies the support fragment manager used here, so any other
        // context shows nothing.
        if (context instanceof ZMActivity) {
            ((ZMActivity) context).getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new ChooseReportParticipantsFragment(), ChooseReportParticipantsFragment.class.getName())
                    .commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ZmInMeetingReportUsersController ctrl = ZmInMeetingReportMgr.getInstance().getUserCtrl();
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xffffffff);
        // A clickable root takes the touches, so they don't fall through to the screen under this
        // overlay added on `android.R.id.content`.
        layout.setClickable(true);
        TextView title = new TextView(getContext());
        title.setText(R.string.zm_title_report_participants);
        ListView list = new ListView(getContext());
        list.setId(android.R.id.list);
        ChooseReportParticipantAdapter adapter = new ChooseReportParticipantAdapter(getContext(), ctrl.getOriUserList());
        ctrl.setAdapter(adapter);
        list.setAdapter(adapter);
        Button next = new Button(getContext());
        next.setId(R.id.btnNext);
        next.setText(R.string.zm_btn_next);
        // Next starts disabled because nothing is picked yet.
        next.setEnabled(false);
        // Next stays enabled only while the count returned by `onClickUser` for the tapped user is
        // above zero.
        list.setOnItemClickListener((parent, view, position, id) -> next.setEnabled(ctrl.onClickUser(adapter.getItem(position)) > 0));
        next.setOnClickListener(v -> {
            // The activity is given to the controller before this fragment is removed, so `done`
            // still has a context once the fragment is gone.
            ctrl.setContext(requireActivity());
            getParentFragmentManager().beginTransaction().remove(this).commit();
            ctrl.done();
        });
        layout.addView(title);
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(next);
        return layout;
    }

    @Override
    public void onDestroyView() {
        // The controller is a singleton that outlives this view. Clearing its adapter stops it
        // from holding the adapter of a destroyed view.
        ZmInMeetingReportMgr.getInstance().getUserCtrl().setAdapter(null);
        super.onDestroyView();
    }
}
