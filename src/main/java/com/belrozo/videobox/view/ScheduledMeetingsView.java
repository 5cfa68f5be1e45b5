/*
 * Shows the user's scheduled meetings in a pull-to-refresh list, with a "no items" panel when
 * there are none, and keeps the list in step with the shared meeting manager. start() loads the
 * list and registers this view as a meeting status listener, and stop() removes those
 * registrations. A pull-down gesture or a pullMeetings() call asks the manager to pull calendar
 * config and cloud meetings. The manager then calls onMeetingListLoadDone, which ends the refresh
 * indicator, reloads the list and recomputes the empty panel. The refresh indicator follows the
 * meeting helper's loading flag.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.belrozo.videobox.ptapp.MeetingHelper;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZMPTIMeetingMgr;

import us.zoom.androidlib.widget.PullDownRefreshListView;
import us.zoom.videomeetings.R;

public class ScheduledMeetingsView extends LinearLayout
		implements ZMPTIMeetingMgr.IMeetingStatusListener, PullDownRefreshListView.PullDownRefreshListener {

	private ScheduledMeetingsListView listView;
	
	private View noItemPanel;

	/**
	 * Process-wide singleton, so every start() must be paired with a stop(); otherwise this view
	 * stays registered and keeps receiving callbacks.
	 */
	private ZMPTIMeetingMgr meetingMgr = ZMPTIMeetingMgr.getInstance();

	public ScheduledMeetingsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ScheduledMeetingsView(Context context) {
		super(context);
		initView();
	}

	private void reinitView() {
		initView();
	}

	/**
	 * Inflates the layout into this view itself, so listView and noItemPanel are set before any
	 * other method can use them.
	 */
	private void initView() {
		View.inflate(getContext(), R.layout.zm_scheduled_meetings, this);

		listView = findViewById(R.id.meetingsListView);
		noItemPanel = findViewById(R.id.panelNoItemMsg);

		listView.setPullDownRefreshListener(this);
		
		// Skips the meeting-helper calls when the view is rendered in a layout editor and only the
		// layout is wanted.
		if (!isInEditMode()) {
			refreshMeetingList();
			updateNoItemMessage();
		}
	}

	public final void start() {
		listView.loadMeetings(true);

		// Listeners are registered before the refresh below, so a load-done callback started by
		// that refresh can reach this view.
		meetingMgr.addMySelfToMeetingMgrListener();
		meetingMgr.addIMeetingStatusListener(this);

		refreshMeetingList();
		updateNoItemMessage();
	}
	
	/**
	 * When the helper is null the refresh indicator is left as it was; otherwise it is turned on
	 * or off to match whether the meeting list is loading.
	 */
	private void refreshMeetingList() {
		MeetingHelper meetingHelper = PTApp.getInstance().getMeetingHelper();
		if (meetingHelper == null) {
			return;
		}
		
		meetingHelper.checkIfNeedToListUpcomingMeeting();
		
		setRefreshing(meetingHelper.isLoadingMeetingList());
	}

	// Shows the "no items" panel only when the list is empty and nothing is loading.
	private void updateNoItemMessage() {
		MeetingHelper meetingHelper = PTApp.getInstance().getMeetingHelper();
		if (meetingHelper == null) {
			return;
		}

		if (listView.isEmpty() && !meetingHelper.isLoadingMeetingList()) {
			noItemPanel.setVisibility(View.VISIBLE);
		} else {
			noItemPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * Undoes both registrations made in start(), in reverse order.
	 */
	public final void stop() {
		meetingMgr.removeIMeetingStatusListener(this);
		meetingMgr.removeMySelfFromMeetingMgrListener();
	}

	private void setRefreshing(boolean isRefreshing) {
		listView.showRefreshing(isRefreshing);
	}

	private void finishRefresh() {
		listView.notifyRefreshDone();
	}

	@Override
	public void onPullDownRefresh() {
		pullMeetings();
	}

	public final boolean isRefreshing() {
		return listView.isRefreshing();
	}
	
	public final void pullMeetings() {
		// Both pulls are requested before the helper is checked, so the indicator can show a load
		// that these pulls started.
		meetingMgr.pullCalendarIntegrationConfig();
		meetingMgr.pullCloudMeetings();
		refreshMeetingList();
		updateNoItemMessage();
	}

	@Override
	public void onMeetingListLoadDone(ZMPTIMeetingMgr.SourceMeetingList source) {
		// The refresh gesture is ended before reloading, whatever source finished loading.
		finishRefresh();
		
		// A cloud load reloads the list with false, and any other source reloads it with true.
		if (source == ZMPTIMeetingMgr.SourceMeetingList.CLOUD) {
			listView.loadMeetings(false);
		} else {
			listView.loadMeetings(true);
		}
		
		updateNoItemMessage();
	}

	public final void resetListView() {
		if (listView != null) {
			listView.refreshList();
		}
	}

	public final void showRefreshingList() {
		if (listView != null) {
			listView.loadMeetings(true);
		}
	}

}
