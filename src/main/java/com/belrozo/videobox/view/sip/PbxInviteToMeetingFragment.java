/*
 * Shows a screen, opened during a phone call, where the user invites that call into a video
 * meeting by pasting a meeting link or by tapping an upcoming scheduled meeting. Both paths end in
 * inviteToMeeting, which sends either by meeting number or by personal link name, shows a tip with
 * the participant count or an error, and the screen closes only on success. The meeting list
 * reloads on resume and on meeting-manager callbacks, and each reload schedules further delayed
 * reloads around meeting start times. Meeting-manager listeners live from onResume to onPause, and
 * the call listener from onCreateView to onDestroyView. When a call terminates, the screen
 * finishes if it was the call id saved at start, or if no multiple calls remain.
 */
package com.belrozo.videobox.view.sip;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.logging.ConfLogger;
import com.belrozo.videobox.ptapp.MeetingHelper;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.ZMPTIMeetingMgr;
import com.belrozo.videobox.sip.server.CmmSIPCallItem;
import com.belrozo.videobox.sip.server.CmmSIPCallManager;
import com.belrozo.videobox.sip.server.SIPCallEventListenerUI;
import com.belrozo.videobox.util.PathUtils;
import com.belrozo.videobox.view.ScheduledMeetingItem;
import com.belrozo.videobox.view.adapter.ZMLatestMeetingAdapter;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.R;
import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmCollectionsUtils;
import us.zoom.androidlib.utils.ZmStatusBarUtils;

public class PbxInviteToMeetingFragment extends ZMDialogFragment
		implements View.OnClickListener, ZMPTIMeetingMgr.IMeetingStatusListener, ZMPTIMeetingMgr.IPTUIStatusListener {

	private static final String TAG = PbxInviteToMeetingFragment.class.getSimpleName();

	/**
	 * Key for the call id that was current when start ran; OnCallTerminate compares terminated
	 * calls against it.
	 */
	private static final String ARG_CUR_CALL_ID = "arg_cur_call_id";

	private TextView closeButton;

	private EditText meetingLinkEditText;

	private Button inviteButton;

	private TextView invalidUrlText;

	private TextView noScheduledMeetingText;

	private TextView inviteHintText;

	private ListView upComingListView;

	private ZMLatestMeetingAdapter latestMeetingAdapter;

	/**
	 * Bound to the looper of the thread that constructs the fragment; only refreshRunnable is
	 * posted through it.
	 */
	private Handler handler = new Handler();
	/**
	 * Pending posts are removed in onPause, and onResume refreshes the list and posts them again.
	 */
	private Runnable refreshRunnable = new Runnable() {
		@Override
		public final void run() {
			// Skips the reload if a post fires while the fragment is not resumed.
			if (isResumed()) {
				ZMLog.d(TAG, "start refresh");
				refreshMeetingList();
			}
		}
	};

	private SIPCallEventListenerUI.CallEventListener callEventListener = new SIPCallEventListenerUI.CallEventListener() {
		@Override
		public final void OnCallTerminate(String callId, int failReason) {
			super.OnCallTerminate(callId, failReason);
			CmmSIPCallManager instance = CmmSIPCallManager.getInstance();
			// With several calls active, only the end of the call this screen was opened for
			// closes it; with a single call, any termination does.
			if (instance.hasMultipleCalls()) {
				Bundle arg = getArguments();
				if (arg != null) {
					String argCallId = arg.getString(ARG_CUR_CALL_ID);
					if (TextUtils.equals(argCallId, callId)) {
						PbxInviteToMeetingFragment.this.finishFragment(true);
					}
				}
			} else {
				PbxInviteToMeetingFragment.this.finishFragment(true);
			}
		}
	};

	public static void start(ZMActivity activity) {
		Bundle arguments = new Bundle();
		// The id is captured before showing so a later termination can be matched to this screen.
		arguments.putString(ARG_CUR_CALL_ID, CmmSIPCallManager.getInstance().getCurrentCallId());

		SimpleActivity.show(activity, PbxInviteToMeetingFragment.class.getName(),
				arguments, 0, 1,
				false, 1);
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		ZmStatusBarUtils
				.renderStatueBar(getActivity(), !ConfLogger.isEnabled(), R.color.zm_white);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view =  inflater.inflate(us.zoom.videomeetings.R.layout.zm_pbx_invite_to_meeting_fragment, container, false);
		closeButton = view.findViewById(us.zoom.videomeetings.R.id.btnClose);
		meetingLinkEditText = view.findViewById(us.zoom.videomeetings.R.id.meetingLinkEditText);
		inviteButton = view.findViewById(us.zoom.videomeetings.R.id.inviteButton);
		invalidUrlText = view.findViewById(us.zoom.videomeetings.R.id.invalidUrlText);
		noScheduledMeetingText = view.findViewById(us.zoom.videomeetings.R.id.noScheduledMeetingText);
		inviteHintText = view.findViewById(us.zoom.videomeetings.R.id.inviteHintText);
		upComingListView = view.findViewById(us.zoom.videomeetings.R.id.upComingListView);
		latestMeetingAdapter = new ZMLatestMeetingAdapter(getContext(), true, new ZMLatestMeetingAdapter.OnMeetingItemClickListener() {
			@Override
			public final void onItemClick(View paramView) {
				// Rows carry their ScheduledMeetingItem as the view tag; untagged rows are
				// ignored.
				ScheduledMeetingItem meetingItem = (ScheduledMeetingItem)paramView.getTag();
				if (meetingItem != null) {
					ZMActivity zMActivity = (ZMActivity)getContext();
					// No invite is sent if the fragment has no context, for example after
					// detaching.
					if (zMActivity == null) {
						return;
					}
					inviteToScheduledMeeting(meetingItem);
				}
			}
		});
		upComingListView.setAdapter(latestMeetingAdapter);
		inviteButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		meetingLinkEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public final void beforeTextChanged(CharSequence text, int start, int count, int after) {}

			@Override
			public final void onTextChanged(CharSequence text, int start, int before, int count) {}

			@Override
			public final void afterTextChanged(Editable editable) {
				// The button is enabled only while the field holds text, and any edit hides a
				// previous invalid-link message (visibility 0 is View.VISIBLE).
				inviteButton.setEnabled((editable.length() != 0));
				if (invalidUrlText.getVisibility() == 0)
					invalidUrlText.setVisibility(View.GONE);
			}
		});
		// Starts disabled because the field starts empty and afterTextChanged has not run yet.
		inviteButton.setEnabled(false);

		// Paired with removeListener in onDestroyView so the manager does not keep calling into a
		// destroyed view.
		CmmSIPCallManager.getInstance().addListener(callEventListener);

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		CmmSIPCallManager.getInstance().removeListener(callEventListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshMeetingList();
		ZMPTIMeetingMgr.getInstance().addMySelfToPTUIListener();
		ZMPTIMeetingMgr.getInstance().addMySelfToMeetingMgrListener();
		ZMPTIMeetingMgr.getInstance().addIMeetingStatusListener(this);
		ZMPTIMeetingMgr.getInstance().addIPTUIStatusListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		ZMPTIMeetingMgr.getInstance().removeIPTUIStatusListener(this);
		ZMPTIMeetingMgr.getInstance().removeMySelfFromPTUIListener();
		ZMPTIMeetingMgr.getInstance().removeIMeetingStatusListener(this);
		ZMPTIMeetingMgr.getInstance().removeMySelfFromMeetingMgrListener();
		// Drops pending reloads so none run while paused; onResume calls refreshMeetingList, which
		// schedules them again.
		handler.removeCallbacks(refreshRunnable);
	}

	@Override
	public void onClick(View v) {
		if (v == closeButton) {
			closeFragment();
		} else if (v == inviteButton) {
			// The screen closes only when the invite was sent; on failure it stays open with the
			// error shown.
			if (inviteByUrl(meetingLinkEditText.getText().toString())) {
				closeFragment();
			}
		}
	}

	@Override
	public void onMeetingListLoadDone(ZMPTIMeetingMgr.SourceMeetingList sourceMeetingList) {
		refreshMeetingList();
	}

	@Override
	public void onCalendarConfigReady(long callIndex) {}

	@Override
	public void onCallStatusChanged(long callIndex) {
		refreshMeetingList();
	}

	@Override
	public void onWebLogin(long callIndex) {
		refreshMeetingList();
	}

	@Override
	public void onRefreshMyNotes() {}

	/**
	 * Reloads the adapter, shows either the list with its hint or the empty-state text, then
	 * replaces all pending reload posts with new ones derived from the meetings' start times.
	 */
	private void refreshMeetingList() {
		latestMeetingAdapter.refresh(PathUtils.getMeetingItems());
		upComingListView.setVisibility(latestMeetingAdapter.isEmpty() ? View.GONE : View.VISIBLE);
		noScheduledMeetingText.setVisibility(latestMeetingAdapter.isEmpty() ? View.VISIBLE : View.GONE);
		inviteHintText.setVisibility(!latestMeetingAdapter.isEmpty() ? View.VISIBLE : View.GONE);
		List<Long> refreshIntervals = getRefreshIntervals(latestMeetingAdapter.getmScheduledMeetingItems());
		// Clears earlier posts first so repeated refreshes do not pile up duplicate reloads.
		handler.removeCallbacks(refreshRunnable);
		if (!ZmCollectionsUtils.isListEmpty(refreshIntervals)) {
			ZMLog.d(TAG, "onRefresh");
			for (Long time : refreshIntervals) {
				if (time != null) {
					ZMLog.d(TAG, "onRefresh interval=" + time);
					// Each delay gets two extra seconds, e.g. a meeting starting in 5 minutes
					// posts at 302000 and 902000 ms. Because each run calls this method, which
					// removes every post of the runnable, only the earliest post actually runs and
					// then schedules the next set.
					handler.postDelayed(refreshRunnable, time + 2 * 1000L);
				}
			}
		} else {
			ZMLog.d(TAG, "onRefresh clear");
		}
	}

	public final void inviteToScheduledMeeting(ScheduledMeetingItem meetingItem) {
		// A meeting number of 0 marks a personal-link meeting, which is sent through its link URL
		// instead of a number.
		if (meetingItem.getMeetingNo() == 0L) {
			if (inviteByUrl(meetingItem.getPersonalLink())) {
				closeFragment();
			}
		} else if (inviteToMeeting(meetingItem.getMeetingNo(), null, meetingItem.getPassword())) {
			closeFragment();
		}
	}

	/**
	 * Parses the link with the meeting helper; returns false with no message if the helper is
	 * missing, or shows the invalid-link text if parsing yields null.
	 */
	private boolean inviteByUrl(String url) {
		PTApp ptApp = PTApp.getInstance();
		MeetingHelper meetingHelper = ptApp.getMeetingHelper();
		if (meetingHelper == null) {
			return false;
		}
		MeetingInfoProtos.MeetingURLInfo meetingURLInfo = meetingHelper.parseMeetingURL(url);
		if (meetingURLInfo == null) {
			invalidUrlText.setVisibility(View.VISIBLE);
			invalidUrlText.setText(us.zoom.videomeetings.R.string.zm_pbx_invite_to_meeting_invalid_url_131469);
			return false;
		}
		long meetingNo = 0;
		try {
			// A number that does not parse leaves meetingNo at 0, which sends inviteToMeeting down
			// the personal-name path.
			meetingNo = Long.parseLong(meetingURLInfo.getMeetingNumber());
		} catch (Exception e) {
			// ignore
		}
		String password = meetingURLInfo.getMeetingPassword();
		return inviteToMeeting(meetingNo, meetingURLInfo.getPersonalName(), password);
	}

	/**
	 * Sends by number when it is non-zero, otherwise by personal name when that is non-empty and
	 * supported. Every false result, including an empty name or the unsupported case that also
	 * shows inline text, produces the send-fail error.
	 */
	private boolean inviteToMeeting(long meetingNo, String pmi, String password) {
		CmmSIPCallManager manager = CmmSIPCallManager.getInstance();
		boolean result = false;
		if (meetingNo != 0) {
			result = manager.inviteToMeeting(meetingNo, password);
		} else {
			if (!TextUtils.isEmpty(pmi)) {
				if (manager.isPmiInviteSupported()) {
					result = manager.inviteToPmiMeeting(pmi, password);
				} else {
					invalidUrlText.setVisibility(View.VISIBLE);
					invalidUrlText.setText(us.zoom.videomeetings.R.string.zm_pbx_invite_to_meeting_pmi_not_support_131469);
				}
			}
		}
		if (result){
			Context context = getContext();
			if(context != null) {
				int participants = getParticipantCount();
				// getQuantityString chooses the plural form from the count and also formats the
				// count into the text.
				String str = context.getResources().getQuantityString(
						us.zoom.videomeetings.R.plurals.zm_pbx_invite_to_meeting_invitation_sent_131469, participants, participants);
				manager.showTipMessage(str);
			}
		}else{
			manager.showErrorMessage(getString(us.zoom.videomeetings.R.string.zm_pbx_invite_to_meeting_send_fail_131469));
		}
		return result;
	}

	/**
	 * Starts at 1, adds the current call's remote members, and for a conference adds the
	 * participant count plus each participant call's remote members. Example: 1 remote member and
	 * 2 participant calls with 1 member each gives 1+1+2+1+1 = 6; with no current call the result
	 * is 1.
	 */
	private static int getParticipantCount() {
		CmmSIPCallManager manager = CmmSIPCallManager.getInstance();
		CmmSIPCallItem callItem = manager.getCurrentCallItem();
		if (callItem == null) {
			return 1;
		}
		int result = 1;
		List<PTAppProtos.CmmSIPCallRemoteMemberProto> remoteMembers = callItem.getRemoteMembers();
		if (remoteMembers != null) {
			result += remoteMembers.size();
		}
		if (callItem.isInConference()) {
			int count = callItem.getConferenceParticipantCount();
			result += count;
			for (int i = 0; i < count; i++) {
				CmmSIPCallItem child = manager.getCallItemByCallId(callItem.getConferenceParticipantCallId(i));
				if (child != null) {
					remoteMembers = child.getRemoteMembers();
					if (remoteMembers != null) {
						result += remoteMembers.size();
					}
				}
			}
		}
		return result;
	}

	private void closeFragment() {
		this.finishFragment(true);
	}

	/**
	 * Returns millisecond delays at which the list should be reloaded. A meeting that already
	 * started yields start + 10 minutes - now, kept only if not negative: started 3 minutes ago
	 * gives 420000. A future meeting yields both its start delay and that delay + 10 minutes:
	 * starting in 5 minutes gives 300000 and 900000. Duplicates are checked only on the first
	 * value.
	 */
	private List<Long> getRefreshIntervals(List<ScheduledMeetingItem> scheduledMeetings) {
		List<Long> result = new ArrayList<>();
		if (scheduledMeetings == null || scheduledMeetings.size() == 0) {
			return result;
		}
		// Delays are computed only when the adapter also has rows, not just when the passed list
		// is non-empty.
		if (latestMeetingAdapter != null && latestMeetingAdapter.getCount() > 0) {
			long currentTimeMillis = System.currentTimeMillis();
			for (ScheduledMeetingItem scheduledMeeting : scheduledMeetings) {
				long realStartTime = scheduledMeeting.getRealStartTime();
				long delta = realStartTime - currentTimeMillis;
				if (realStartTime - currentTimeMillis < 0) {
					long refreshInterval = delta + 10 * 60 * 1000;
					if (refreshInterval >= 0 && !result.contains(refreshInterval)) {
						result.add(refreshInterval);
					}
				} else {
					if (!result.contains(delta)) {
						result.add(delta);
						result.add(delta + 10 * 60 * 1000);
					}
				}
			}
		}
		return result;
	}
}
