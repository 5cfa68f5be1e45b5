/*
 * Hosts the invite screen for a meeting. onCreate copies the meeting number, meeting id and the
 * two invite flags from the launch intent into InviteFragment's arguments. The window is kept on
 * and turned on while shown, and the activity closes at once when Mainboard is not initialized.
 * finishWithResult returns the invitation count to the caller, and search requests are forwarded
 * to the fragment.
 */
package com.belrozo.videobox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.belrozo.videobox.fragment.InviteFragment;
import com.belrozo.videobox.mainboard.Mainboard;
import com.belrozo.videobox.util.ActivityLauncher;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

public class InviteActivity extends ZMActivity {
	/**
	 * Result extra key under which finishWithResult stores the invitation count.
	 */
	public final static String invitationsCount = "invitations_count";

	/**
	 * start invite directly with meeting information
	 */
	private static void startInvite(Context ctx, String meetingId,
			long meetingNumber) {
		Intent intent = new Intent(ctx, InviteActivity.class);
		// These keys must match the ones onCreate reads back; inviteAddrBook is fixed to false and
		// inviteZoomRooms is left unset, so it also reads as false.
		intent.putExtra("meetingNumber", meetingNumber);
		intent.putExtra("meetingId", meetingId);
		intent.putExtra("inviteAddrBook", false);

		ActivityLauncher.launch(ctx, intent);
		if (ctx instanceof Activity) {
			Activity activity = (Activity) ctx;
			activity.overridePendingTransition(R.anim.zm_slide_in_bottom,
					R.anim.zm_fade_out);
		}
	}
	
	/**
	 * start invite with meeting information
	 */
	private static void launchInvite(Context ctx, String meetingId, long meetingNumber){
		Intent intent = new Intent(ctx, InviteActivity.class);
		// Same extras and slide-in animation as startInvite: inviteAddrBook is false and
		// inviteZoomRooms is unset.
		intent.putExtra("meetingNumber", meetingNumber);
		intent.putExtra("meetingId", meetingId);
		intent.putExtra("inviteAddrBook", false);

		ActivityLauncher.launch(ctx, intent);
		if (ctx instanceof Activity) {
			Activity activity = (Activity) ctx;
			activity.overridePendingTransition(R.anim.zm_slide_in_bottom,
					R.anim.zm_fade_out);
		}		
	}

	@Override
	public void finish() {
		super.finish();
		// An enter animation of 0 gives the screen revealed underneath no animation, while this
		// one slides down out of view.
		overridePendingTransition(0, R.anim.zm_slide_out_bottom);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Mainboard mainboard = Mainboard.getMainboard();
		if (mainboard == null || !mainboard.isInitialized()) {
			finish();
			return;
		}

		Window window = getWindow();
		// KEEP_SCREEN_ON stops the display from sleeping while this window is shown, and
		// TURN_SCREEN_ON wakes the display when it appears.
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		if (savedInstanceState == null) {
			InviteFragment inviteFragment = new InviteFragment();
			
			Intent intent = getIntent();
			// Without an intent the fragment is added with no arguments at all.
			if (intent != null) {
				// A missing meetingNumber reads as 0 and a missing meetingId as null; both go into
				// the fragment arguments unchanged.
				long meetingNumber = intent.getLongExtra("meetingNumber", 0);
				String meetingId = intent.getStringExtra("meetingId");
				boolean inviteAddrBook = intent.getBooleanExtra("inviteAddrBook", false);
				boolean inviteZoomRooms = intent.getBooleanExtra("inviteZoomRooms", false);
				
				Bundle args = new Bundle();
				args.putLong("meetingNumber", meetingNumber);
				args.putString("meetingId", meetingId);
				args.putBoolean("inviteAddrBook", inviteAddrBook);
				args.putBoolean("inviteZoomRooms", inviteZoomRooms);
				inviteFragment.setArguments(args);
			}
			
			getSupportFragmentManager()
					.beginTransaction()
					.add(android.R.id.content, inviteFragment,
							InviteFragment.class.getName()).commit();
		}
	}

	private void finishWithResult(int count) {
		Intent data = new Intent();
		data.putExtra(invitationsCount, count);
		// The launching activity receives RESULT_OK and reads the count from the data, e.g.
		// finishWithResult(3) delivers invitations_count = 3.
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public boolean onSearchRequested() {
		// The fragment was added under its class name as tag, so looking up by that tag finds it.
		InviteFragment fragment = (InviteFragment) getSupportFragmentManager()
				.findFragmentByTag(InviteFragment.class.getName());
		if (fragment != null) {
			return fragment.onSearchRequested();
		}
		// If no InviteFragment is found, true is returned without starting any search.
		return true;
	}
}
