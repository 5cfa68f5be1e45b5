/*
 * A foreground task that shows an update-required dialog on the current top activity, but not
 * while the launcher, integration, join-by-URL or welcome activity is on top. It declares itself
 * single-instance and not supported in other processes.
 */
package com.belrozo.videobox.common;

import com.belrozo.videobox.IntegrationActivity;
import com.belrozo.videobox.JoinByURLActivity;
import com.belrozo.videobox.LauncherActivity;
import com.belrozo.videobox.WelcomeActivity;
import com.belrozo.videobox.fragment.UpdateRequiredDialog;

import us.zoom.androidlib.app.ForegroundTask;
import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.videomeetings.R;

public class UnknownSchemeTask extends ForegroundTask {
	private static final String TAG = "ZMShowUnknowSchemeDialog";
	public UnknownSchemeTask(String data) {
		super(data);
	}

	@Override
	public boolean isValidActivity(String clsName) {
		// These four entry activities are rejected so the dialog waits until another activity is
		// on top; any other class name, including null, is accepted.
		if (LauncherActivity.class.getName().equals(clsName)
				|| IntegrationActivity.class.getName().equals(clsName)
				|| JoinByURLActivity.class.getName().equals(clsName)
				|| WelcomeActivity.class.getName().equals(clsName)) {
			return false;
		}
		return true;
	}

	@Override
	public void run(ZMActivity topActivity) {

		ZMLog.d(TAG, "run");
		// The constructor's data is not read here; the dialog always shows the same title and
		// message strings.
		UpdateRequiredDialog.show(topActivity.getSupportFragmentManager(), R.string.zm_title_update_required_62061,
				R.string.zm_alert_update_latest_version_156645);
	}

	@Override
	public boolean isMultipleInstancesAllowed() {
		return false;
	}

	@Override
	public boolean isOtherProcessSupported() {
		return false;
	}
}
