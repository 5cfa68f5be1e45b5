/*
 * Starts the logger and, when asked, native crash capture under the logger's crash directory. Any
 * Exception thrown during setup is caught and printed, so it does not reach the caller.
 */
package com.garsadex.bugreport;

import android.content.Context;

import com.garsadex.bugreport.breakpad.BreakpadUtils;
import com.garsadex.bugreport.logger.Log;

public class BugReport {
	private static final String TAG = BugReport.class.getSimpleName();

	/**
	 * Defaults to enabling crash capture.
	 */
	public static void initAll(Context context){
		initAll(context, true);
	}

	public static void initAll(Context context,boolean initCrash) {
		Log.info(TAG, "initAll");
		try {
			// Must run before getmCrashLogDir, which reads the directory that Log.init sets up.
			Log.init(context);
			String crashDir = Log.getmCrashLogDir();
			if (initCrash) {
				Log.info(TAG, "initBreakpad");
				String processName = Log.getProcessName(context);
				// Colons become dashes, so "com.app:remote" becomes "com.app-remote".
				processName = processName.replace(':', '-');
				BreakpadUtils.initBreakpad(crashDir, processName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
