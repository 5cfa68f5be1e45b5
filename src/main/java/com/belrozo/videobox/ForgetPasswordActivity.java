/*
 * Hosts the password-recovery screen. It enters with a slide from the right and leaves with the
 * mirror slide to the right. onCreate closes it when Mainboard is not ready and shows
 * ForgetPasswordFragment only on first creation, not after recreation from saved state.
 */
package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;

import com.belrozo.videobox.fragment.ForgetPasswordFragment;
import com.belrozo.videobox.mainboard.Mainboard;
import com.belrozo.videobox.util.ActivityLauncher;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

public class ForgetPasswordActivity extends ZMActivity {
	public static void start(ZMActivity activity) {
		Intent intent = new Intent(activity,
				ForgetPasswordActivity.class);
		ActivityLauncher.launch(activity, intent);
		activity.overridePendingTransition(R.anim.zm_slide_in_right,
				R.anim.zm_slide_out_left);
	}

	@Override
	public void finish() {
		super.finish();
		
		// Set after super.finish so these slides replace the default exit animation for this
		// finish.
		overridePendingTransition(
				R.anim.zm_slide_in_left, R.anim.zm_slide_out_right);		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Mainboard mainboard = Mainboard.getMainboard();
		if (mainboard == null || !mainboard.isInitialized()) {
			finish();
			return;
		}
		
		if (savedInstanceState == null) {
			ForgetPasswordFragment.show(this);
		}
	}
}
