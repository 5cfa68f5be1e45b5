/*
 * A searchable list of room contacts, filled by loadRooms from the messenger's rooms and starred
 * sessions. Starred room sessions are added as extra copies whose sort key and jid start with "!",
 * and the call, invite and unstar paths strip that "!" before using the jid. Tapping a row opens a
 * menu whose choice is routed through handleMenuAction. While the view is attached, a handler
 * wakes every two seconds to refresh the vCards of jids the adapter has queued; a fling pauses
 * this loop and any other scroll state restarts it.
 */
package com.belrozo.videobox.view.mm;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.conference.helper.ConfLeaveHelper;
import com.belrozo.videobox.fragment.InviteFragment;
import com.belrozo.videobox.fragment.MMFragment;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.delegate.PTAppDelegation;
import com.belrozo.videobox.ptapp.mm.ZMBuddySyncInstance;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.IMView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmCollectionsUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.QuickSearchListView;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.androidlib.widget.ZMMenuAdapter;
import us.zoom.androidlib.widget.ZMSimpleMenuItem;

/**
 * Listens to its own scrolling and item clicks, both wired in init, so the refresh loop and the
 * row menu need no outside setup.
 */
public class MMContactsRoomsListView extends QuickSearchListView implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	/**
	 * Same value as the literal 1 used by the handler and the attach and detach hooks, so all of
	 * them post and remove one message type.
	 */
	private static final int MSG_REFRESH = 1;
	private static final String TAG = "MMContactsRoomsListView";
	private MMContactsRoomAdapter adapter;

	private MMFragment parentFragment;
	/**
	 * Each MSG_REFRESH refreshes, then posts itself again after 2000 ms, so once started the loop
	 * runs until removeMessages cancels it.
	 */
	private Handler handler = new Handler() {
		public final void handleMessage(Message message) {
			if (message.what == 1) {
				refreshWaitRefreshBuddies();
				sendEmptyMessageDelayed(1, 2000);
			}
		}
	};


	private MMContactsRoomsListView(Context context) {
		super(context);
		init();
	}


	public MMContactsRoomsListView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		init();
	}


	public MMContactsRoomsListView(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
		init();
	}


	/**
	 * Shared by every constructor; the scroll listener goes on the inner list view, which is what
	 * actually scrolls.
	 */
	private void init() {
		this.adapter = new MMContactsRoomAdapter(getContext());
		setAdapter(adapter);
		setOnItemClickListener(this);
		getListView().setOnScrollListener(this);
	}


	/**
	 * @param fragment the parent fragment to set
	 */
	public void setParentFragment(MMFragment fragment) {
		this.parentFragment = fragment;
	}

	public void setEmptyView(View emptyView) {
		getListView().setEmptyView(emptyView);
	}


	/**
	 * Starts the two-second refresh loop only once the view is on screen.
	 */
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		handler.sendEmptyMessageDelayed(1, 2000);
	}


	/**
	 * Removes the pending message first; otherwise the self-reposting handler would keep polling
	 * after the view is gone.
	 */
	protected void onDetachedFromWindow() {
		handler.removeMessages(1);
		super.onDetachedFromWindow();
	}


	public int getCount() {
		return adapter.getCount();
	}


	private boolean hasRooms() {
		return adapter.hasRooms();
	}


	/**
	 * Reports false when no parent fragment has been set.
	 */
	private boolean isParentFragmentResumed() {
		if (this.parentFragment == null) {
			return false;
		}
		return this.parentFragment.isResumed();
	}


	/**
	 * refresh buddy if needed
	 */
	private void refreshWaitRefreshBuddies() {
		// Works on a copy so the adapter's queue can be cleared afterwards without touching the
		// list being read.
		List<String> vector = new ArrayList<>(adapter.getWaitRefreshJids());
		Set<String> hashset = new HashSet<>();
		// The batch limit is twice the number of row views on screen: with 8 rows, at most 16
		// distinct jids. With no rows the limit is 0, so the loop stops after adding one jid.
		int count = getListView().getChildCount() * 2;
		// Walks backward from the last queued jid, and the set drops duplicates, so the limit
		// counts distinct jids.
		for (int i = vector.size() - 1; i >= 0; i--) {
			String itemId = vector.get(i);
			hashset.add(itemId);
			if (hashset.size() >= count) {
				break;
			}
		}
		// Nothing queued means no messenger calls and the queue is left as it is.
		if (hashset.size() == 0) {
			return;
		}
		// The whole queue is cleared, including jids past the batch limit, and this happens before
		// the messenger is checked.
		adapter.clearWaitRefreshJids();
		ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
		if (zoomMessenger == null) {
			return;
		}
		List<String> _jids = new ArrayList<>();
		_jids.addAll(hashset);
		zoomMessenger.refreshBuddyVCards(_jids);
		if (_jids.size() > 0) {
			// Presence is fetched only when the messenger reports a large buddy group; vCards are
			// refreshed in every case.
			if (zoomMessenger.isAnyBuddyGroupLarge()) {
				zoomMessenger.getBuddiesPresence(_jids, false);
			}
		}
	}


	/**
	 * Rebuilds the adapter from scratch: clears it, adds starred room sessions, then every room,
	 * and notifies once at the end.
	 */
	public final void loadRooms() {
		ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
		if (zoomMessenger == null) {
			return;
		}
		adapter.clearAll();
		PTAppProtos.AllBuddyInfo allRooms = zoomMessenger.getAllRooms();
		// With no room data the cleared adapter is still notified, so the list shows empty instead
		// of stale rows.
		if (allRooms == null) {
			adapter.notifyDataSetChanged();
			return;
		}
		List<String> starSessions = zoomMessenger.starSessionGetAll();
		if (starSessions != null) {
			for (String jid : starSessions) {
				ZoomChatSession session = zoomMessenger.getSessionById(jid);
				if (session != null) {
					// Only starred sessions whose buddy is a room contact are listed; other
					// starred chats are skipped.
					IMAddrBookItem contactItem = IMAddrBookItem.fromZoomBuddy(session.getSessionBuddy());
					if (contactItem != null && contactItem.isZoomRoomContact()) {
						// The "!" on the sort key is the marker the menu and call code check; the
						// "!" on the jid keeps this copy's jid different from the room's own entry
						// added below.
						contactItem.setSortKey("!" + contactItem.getSortKey());
						contactItem.setJid("!" + contactItem.getJid());
						adapter.addOrUpdateItem(contactItem);
					}
				}
			}
		}
		// Each room is built from the parallel per-index fields of allRooms, all read at the same
		// index i.
		for (int i = 0; i < allRooms.getJidsCount(); i++) {
			String id = allRooms.getJids(i);
			IMAddrBookItem contactItem = new IMAddrBookItem(id, allRooms.getScreenName(i), allRooms.getPhoneNumber(i), allRooms.getIsBuddy(i), allRooms.getIsDesktopOnLine(i), allRooms.getIsMobileOnLine(i), allRooms.getEmail(i), allRooms.getIsZoomRoom(i), allRooms.getSipPhoneNumber(i), allRooms.getIsPZROnLine(i));
			adapter.addOrUpdateItem(contactItem);
		}
		adapter.notifyDataSetChanged();
	}


	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		// A fling cancels polling; any other state reposts it after 1000 ms unless a message is
		// already pending, so polling resumes sooner after scrolling than the initial 2000 ms.
		if (scrollState == SCROLL_STATE_FLING) {
			handler.removeMessages(MSG_REFRESH);
		} else if (!handler.hasMessages(MSG_REFRESH)) {
			handler.sendEmptyMessageDelayed(MSG_REFRESH, 1000);
		}
	}
	@Override
	public void onScroll(AbsListView absListView, int firstVisible, int visible, int total) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only address-book rows open the menu; other row objects are ignored.
		Object local = getItemAtPosition(position);
		if (local instanceof IMAddrBookItem) {
			IMAddrBookItem item = (IMAddrBookItem) local;
			showItemMenu(item);
		}
	}


	private void showItemMenu(final IMAddrBookItem item) {
		if (item == null) {
			return;
		}
		Context context = getContext();
		if (context == null) {
			return;
		}
		// A dialog-local menu adapter, separate from the list adapter field.
		final ZMMenuAdapter<RoomMenuItem> adapter = new ZMMenuAdapter<>(context, false);
		List<RoomMenuItem> msg = new ArrayList<>();
		String screenName = item.getScreenName();
		msg.add(new RoomMenuItem(context.getString(us.zoom.videomeetings.R.string.zm_btn_video_call), RoomMenuItem.ACTION_VIDEO_CALL));
		msg.add(new RoomMenuItem(context.getString(us.zoom.videomeetings.R.string.zm_btn_audio_call), RoomMenuItem.ACTION_AUDIO_CALL));
		ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
		if (zoomMessenger != null) {
			// Star is offered only when the session is not starred and the row is not a "!" copy;
			// a copy such as sort key "!Lobby" gets Unstar. With no messenger neither entry is
			// added.
			if (!zoomMessenger.isStarSession(item.getJid()) &&
					(TextUtils.isEmpty(item.getSortKey()) || item.getSortKey().charAt(0) != '!')) {
				msg.add(new RoomMenuItem(context.getString(us.zoom.videomeetings.R.string.zm_mm_starred_zoom_room_65147), RoomMenuItem.ACTION_STAR));
			} else {
				msg.add(new RoomMenuItem(context.getString(us.zoom.videomeetings.R.string.zm_mm_unstarred_zoom_room_65147), RoomMenuItem.ACTION_UNSTAR));
			}
		}
		// Invite appears only while the call status is 2.
		if (PTApp.getInstance().getCallStatus() == 2) {
			msg.add(new RoomMenuItem(context.getString(us.zoom.videomeetings.R.string.zm_btn_invite_to_conf), RoomMenuItem.ACTION_INVITE));
		}
		adapter.addAll(msg);
		ZMAlertDialog alertDialog = new ZMAlertDialog.Builder(context)
				.setTitle(screenName)
				.setAdapter(adapter,
						new DialogInterface.OnClickListener() {
							@Override
							public final void onClick(DialogInterface dialog, int which) {
								// The tapped index maps straight to the order the items were added
								// to msg.
								RoomMenuItem roomItem = (RoomMenuItem) adapter.getItem(which);
								handleMenuAction(item, roomItem);
							}
						}

				).create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
	}


	/**
	 * Dispatches on the menu item's action id; actions not matched fall through and do nothing.
	 */
	private void handleMenuAction(IMAddrBookItem item, RoomMenuItem menuItem) {
		if (menuItem.getAction() == RoomMenuItem.ACTION_AUDIO_CALL) {
			if (PTApp.getInstance().getCallStatus() == 0) {
				// Calls start only when the call status is 0; audio passes call type 0 and video
				// passes 1.
				callContact(0, item);
			}
		} else if (menuItem.getAction() == RoomMenuItem.ACTION_VIDEO_CALL) {
			if (PTApp.getInstance().getCallStatus() == 0) {
				callContact(1, item);
			}
		} else if (menuItem.getAction() == RoomMenuItem.ACTION_INVITE){
			int callStatus = PTApp.getInstance().getCallStatus();
			// Inviting is allowed at call status 1 or 2, and only when the view's context is an
			// Activity.
			if (callStatus == 1 || callStatus == 2) {
				Context context = getContext();
				Activity activity = null;
				if (context instanceof Activity) {
					activity = (Activity) context;
				}
				if (activity != null) {
					if (ZmStringUtils.isEmptyOrNull(item.getJid())) {
						return;
					}
					// A starred copy ("!" sort key) sends its jid without the leading "!".
					String[] inviteUserIds = new String[]{
							(!TextUtils.isEmpty(item.getJid()) && !TextUtils.isEmpty(item.getSortKey()) && item.getSortKey().charAt(0) == '!') ?
									item.getJid().substring(1) : item.getJid()
					};
					String evtId = PTApp.getInstance().getActiveCallId();
					long zoomNumber = PTApp.getInstance().getActiveMeetingNo();
					String templteMsg = activity.getString(us.zoom.videomeetings.R.string.zm_msg_invitation_message_template);
					int ret = PTAppDelegation.getInstance().inviteBuddiesToConf(inviteUserIds, null, evtId, zoomNumber, templteMsg);
					ZMLog.i(TAG, "inviteABContact: ret=%d", Integer.valueOf(ret));
					// Result 0 reports success through ConfLeaveHelper, 18 shows the retry dialog
					// on a ZMActivity, and any other code shows the invite error dialog.
					switch (ret) {
						case 0:
							showAlertDialog(activity);
							return;
						case 18:
							if (context instanceof ZMActivity) {
								new InviteFragment.InviteRetryDialog().show(((ZMActivity) context).getSupportFragmentManager(), InviteFragment.InviteRetryDialog.class.getName());
							}
							return;
						default:
							showInviteErrorDialog();
							return;
					}
				}
			}
		} else if (menuItem.getAction() == RoomMenuItem.ACTION_STAR) {
			ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
			boolean isSuccess = false;
			if (zoomMessenger != null) {
				// Star is offered only for rows that are not "!" copies, so the jid is used
				// unchanged.
				isSuccess = zoomMessenger.starSessionSetStar(item.getJid(), true);
			}
			// The list is rebuilt only on success, which adds or removes the starred copy.
			if (isSuccess) {
				loadRooms();
			}
		} else if (menuItem.getAction() == RoomMenuItem.ACTION_UNSTAR) {
			ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
			// Strips the "!" from a starred copy, e.g. "!room1" becomes "room1", so the messenger
			// gets the real session jid.
			String itemJid = !TextUtils.isEmpty(item.getJid()) && !TextUtils.isEmpty(item.getSortKey()) &&
					item.getSortKey().charAt(0) == '!' ? item.getJid().substring(1) : item.getJid();
			boolean isSuccess = false;
			if (zoomMessenger != null) {
				isSuccess = zoomMessenger.starSessionSetStar(itemJid, false);
			}
			if (isSuccess) {
				loadRooms();
			}
		}

	}


	/**
	 * Starts a direct call to the room; it needs an Activity context and does nothing otherwise.
	 */
	private void callContact(int abCallType, IMAddrBookItem item) {
		Context context = getContext();
		if (!(context instanceof Activity)) {
			return;
		}
		// Same prefix stripping as unstar: a "!" copy dials the underlying jid.
		String itemId = !TextUtils.isEmpty(item.getJid()) && !TextUtils.isEmpty(item.getSortKey()) &&
				item.getSortKey().charAt(0) == '!' ? item.getJid().substring(1) : item.getJid();
		int ret = ConfActivity.inviteToVideoCall((Activity) context, itemId, abCallType);
		ZMLog.i(TAG, "callABContact: abCallType=%d, ret=%d", abCallType, ret);
		// On failure, result 18 shows the retry dialog and any other nonzero result shows the call
		// error dialog with that code.
		if (ret != 0) {
			ZMLog.e(TAG, "callABContact: call contact failed!");
			if (ret == 18) {
				new InviteFragment.InviteRetryDialog().show(((ZMActivity) context).getSupportFragmentManager(), InviteFragment.InviteRetryDialog.class.getName());
			} else {
				IMView.CallErrorDialog.showDialog(((ZMActivity) context).getSupportFragmentManager(), IMView.CallErrorDialog.class.getName(), ret);
			}
		}
	}


	/**
	 * Sends the same one-jid meeting invite as the Invite menu action, without the call-status
	 * check.
	 */
	private void inviteContact(IMAddrBookItem item) {
		Context context = getContext();
		Activity activity = null;
		if (context instanceof Activity) {
			activity = (Activity) context;
		} else {
			return;
		}
		if (ZmStringUtils.isEmptyOrNull(item.getJid())) {
			return;
		}
		String[] inviteUserIds = new String[]{
				(!TextUtils.isEmpty(item.getJid()) && !TextUtils.isEmpty(item.getSortKey()) && item.getSortKey().charAt(0) == '!') ?
						item.getJid().substring(1) : item.getJid()
		};
		String evtId = PTApp.getInstance().getActiveCallId();
		long zoomNumber = PTApp.getInstance().getActiveMeetingNo();
		String templteMsg = activity.getString(us.zoom.videomeetings.R.string.zm_msg_invitation_message_template);
		int ret = PTAppDelegation.getInstance().inviteBuddiesToConf(inviteUserIds, null, evtId, zoomNumber, templteMsg);
		ZMLog.i(TAG, "inviteABContact: ret=%d", Integer.valueOf(ret));
		switch (ret) {
			case 0:
				showAlertDialog(activity);
				return;
			case 18:
				if (context instanceof ZMActivity) {
					new InviteFragment.InviteRetryDialog().show(((ZMActivity) context).getSupportFragmentManager(), InviteFragment.InviteRetryDialog.class.getName());
				}
				return;
			default:
				showInviteErrorDialog();
				return;
		}
	}


	private void showInviteErrorDialog() {
		Context context = getContext();
		if (context instanceof ZMActivity) {
			new InviteFragment.InviteErrorDialog().show(((ZMActivity) context).getSupportFragmentManager(), InviteFragment.InviteErrorDialog.class.getName());
		}
	}



	/**
	 * Success handling for an invite is left entirely to ConfLeaveHelper.
	 */
	private static void showAlertDialog(Activity parentActivity) {
		ConfLeaveHelper.onInviteSucceeded(parentActivity);
	}


	/**
	 * Filtering is handed to the adapter as is.
	 */
	private void filterRooms(String query) {
		adapter.filter(query);
	}


	/**
	 * Reloads the rooms when any of the given buddies is a room contact.
	 */
	private void refreshIfRoomContact(List<String> oldBuddies, List<String> newBuddies) {
		ZMBuddySyncInstance zmBuddySyncInstance = ZMBuddySyncInstance.getInsatance();
		boolean needRefresh = false;
		// The new list is scanned only if the old list had no room contact; one hit anywhere
		// triggers a single full reload.
		if(!ZmCollectionsUtils.isListEmpty(oldBuddies)) {
			for (String jid : oldBuddies) {
				IMAddrBookItem item = zmBuddySyncInstance.getBuddyByJid(jid);
				if (item != null && item.isZoomRoomContact()) {
					needRefresh = true;
					break;
				}
			}
		}
		if(!needRefresh && !ZmCollectionsUtils.isListEmpty(newBuddies)) {
			for (String jid : newBuddies) {
				IMAddrBookItem item = zmBuddySyncInstance.getBuddyByJid(jid);
				if (item != null && item.isZoomRoomContact()) {
					needRefresh = true;
					break;
				}
			}
		}
		if(needRefresh) {
			loadRooms();
		}
	}


	/**
	 * Updates one row in place, and only when the adapter already holds that room; unknown jids, a
	 * missing messenger or a missing buddy leave the list untouched.
	 */
	private void refreshRoomItem(String jid) {
		if (this.adapter != null) {
			if (!this.adapter.isContainRoom(jid)) {
				return;
			}
			ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
			if (zoomMessenger == null) {
				return;
			}
			ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(jid);
			if (buddy == null) {
				return;
			}
			IMAddrBookItem item = IMAddrBookItem.fromZoomBuddy(buddy);
			if (item == null) {
				return;
			}
			this.adapter.addOrUpdateItem(item);
			this.adapter.notifyDataSetChanged();
		}
	}


	/**
	 * Menu entry for the room dialog; the action id is what handleMenuAction compares against.
	 */
	public static final class RoomMenuItem extends ZMSimpleMenuItem {

		/**
		 * Action ids run 0 to 4, each one more than the last.
		 */
		public static final int ACTION_VIDEO_CALL = 0;
		public static final int ACTION_AUDIO_CALL = ACTION_VIDEO_CALL + 1;
		public static final int ACTION_INVITE = ACTION_AUDIO_CALL + 1;
		public static final int ACTION_STAR = ACTION_INVITE + 1;
		public static final int ACTION_UNSTAR = ACTION_STAR + 1;

		/**
		 * Takes the label first but passes the action id first to the superclass.
		 */
		public RoomMenuItem(String lable, int action) {
			super(action, lable);
		}
	}
}
