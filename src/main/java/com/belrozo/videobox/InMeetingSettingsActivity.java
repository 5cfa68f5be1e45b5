/*
 * Hosts the in-meeting settings screen as an InMeetingSettingsFragment placed in the root content
 * view. start brings an already running instance to the front instead of stacking another, and
 * startInForeground has ForegroundTaskManager refresh the fragment of the running instance.
 * onCreate requires an initialized Mainboard and adds the fragment only on first creation. start
 * and finish pair enlarge and shrink animations.
 */
package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.belrozo.videobox.dialog.settings.InMeetingSettingsFragment;
import com.belrozo.videobox.mainboard.Mainboard;

import us.zoom.androidlib.app.ForegroundTask;
import us.zoom.androidlib.app.ForegroundTaskManager;
import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

public class InMeetingSettingsActivity extends ZMActivity {
	private Handler handler = new Handler();

	/**
	 * start the activity 
	 */
	public static void start(ZMActivity context) {
		// A null caller starts nothing, since there is no context to build the intent or run the
		// animation.
		if (context == null) {
			return;
		}
		
		Intent intent = new Intent(context, InMeetingSettingsActivity.class);
		// REORDER_TO_FRONT moves an existing instance to the top of the task rather than creating
		// a second one.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		context.startActivity(intent);
		
		context.overridePendingTransition(R.anim.zm_enlarge_in, R.anim.zm_enlarge_out);
	}
	
	/** 
	 * refresh the settings fragment of the running activity
	 */
	public static void startInForeground() {
		ForegroundTaskManager fm = ForegroundTaskManager.getInstance();
		fm.runInForeground(new ForegroundTask() {
			@Override
			public boolean isValidActivity(String act) {
				// The task accepts an activity only when its name equals this class's fully
				// qualified name.
				return InMeetingSettingsActivity.class.getName().equals(act);
			}

			@Override
			public boolean isMultipleInstancesAllowed() {
				return false;
			}

			@Override
			public boolean isOtherProcessSupported() {
				return false;
			}

			@Override
			public void run(ZMActivity activity) {
				if (activity instanceof InMeetingSettingsActivity) {
					// onCreate added the fragment into android.R.id.content, so a lookup by that
					// container id finds it; the cast relies on nothing else occupying that
					// container.
					InMeetingSettingsFragment fragment = (InMeetingSettingsFragment)
							activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
					if (fragment != null) {
						fragment.refresh();
					}
				}
			}
		});
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.zm_shrink_in, R.anim.zm_shrink_out);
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
		if (window != null) {
			// ADJUST_RESIZE fits the layout above the keyboard, and ALWAYS_HIDDEN keeps the
			// keyboard closed when the window gets focus.
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
					| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
		
		if (savedInstanceState == null) {
			InMeetingSettingsFragment fragment = InMeetingSettingsFragment.newInstance();
			getSupportFragmentManager().beginTransaction().add(
					android.R.id.content, fragment, InMeetingSettingsFragment.class.getName())
					.commit();			
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any pending callbacks or messages on handler so none run after the activity is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
	}
	
	private void close() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back calls finish first, so the shrink animation plays, then falls through to default
		// handling; every other key returns false as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}
}
