/*
 * Sets up native crash capture by handing a crash directory and a process name to a native init
 * routine. Callers can pass those values to initBreakpad directly, or call init(Context), which
 * derives them from external storage and the package name.
 */
package com.garsadex.bugreport.breakpad;

import android.content.Context;
import android.os.Environment;

import com.garsadex.bugreport.logger.Log;

public class BreakpadUtils {
	private static final String TAG = "java_BreakpadUtils";

	/**
	 * 崩溃文件路径
	 */
	private static String mCrashLogDir;
	/**
	 * Log根目录
	 */
	private static String mLogRootDir;
	/**
	 * 进程日志路径
	 */
	private static String mProcessLogDir;

	private static String mPackageName;
	private static String mProcessName;

	static {
		// Runs when the class loads, so the native library must be loadable before any method here
		// is used.
		System.loadLibrary("garsadex_bugreport");
	}

	/**
	 * Returns early, logging an error, when either argument is null; the native routine is not
	 * called then.
	 */
	public static void initBreakpad(String crashLogDir,String currentProcessName){
		if (crashLogDir == null) {
			Log.error(TAG, "path is null.");
			return;
		}

		if (currentProcessName == null) {
			Log.error(TAG, "processName is null.");
			return;
		}

		// Turns "com.app:push" into "com.app-push".
		if (currentProcessName.contains(":")) {
			String p = currentProcessName.replace(':', '-');
			currentProcessName = p;
		}

		// The directory is created first, so it already exists when the native side is set up.
		Log.createDir(crashLogDir);
		
		init(crashLogDir, currentProcessName);
	}
	
	/**
	 * Fills the static path fields and then calls initBreakpad. Only mCrashLogDir is passed on;
	 * mProcessLogDir is computed but not used here.
	 */
	public static void init(Context c) {
		mProcessName = Log.getProcessName(c);
		mPackageName = c.getPackageName();
		String storageRoot = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		// For package com.example.app, crash files go to <external
		// storage>/garsadex/sdklog/com.example.app/crash/.
		mLogRootDir = storageRoot + "/garsadex/sdklog/" + mPackageName;
		mProcessLogDir = mLogRootDir + "/process/";
		mCrashLogDir = mLogRootDir + "/crash/";
		BreakpadUtils.initBreakpad(mCrashLogDir, mProcessName);
	}

	private static native void init(String crashLogDir, String currentProcessName);
}
