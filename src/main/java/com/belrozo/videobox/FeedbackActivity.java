/*
 * Hosts the feedback screen. start opens it with an enlarge animation when the caller is an
 * Activity, onCreate shows FeedbackFragment once, and finish plays the matching shrink animation.
 */
package com.belrozo.videobox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belrozo.videobox.fragment.FeedbackFragment;
import com.belrozo.videobox.mainboard.Mainboard;
import com.belrozo.videobox.util.ActivityLauncher;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

public class FeedbackActivity extends ZMActivity {
	public static void start(Context context) {
		Intent intent = new Intent(context, FeedbackActivity.class);
		ActivityLauncher.launch(context, intent);
		// overridePendingTransition exists only on Activity, so any other Context gets the default
		// transition.
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			activity.overridePendingTransition(R.anim.zm_enlarge_in, R.anim.zm_enlarge_out);
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		
		overridePendingTransition(
				R.anim.zm_shrink_in, R.anim.zm_shrink_out);		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Mainboard mainboard = Mainboard.getMainboard();
		// Closes at once when the Mainboard singleton is missing or not initialized, so the
		// fragment is never shown without it.
		if (mainboard == null || !mainboard.isInitialized()) {
			finish();
			return;
		}
		
		// A saved state means the activity is being recreated with its earlier fragment state, so
		// show runs only on first creation.
		if (savedInstanceState == null) {
			FeedbackFragment.show(this);
		}
	}
}
