package com.garsadex.bugreport.logger;

import android.app.ActivityManager;
import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 * SDK logger. Messages at or above the current level go to android.util.Log (a null message as
 * "null"); init also sets up the SDK's log directories under the app's files dir.
 */
public class Log {
	private static final String TAG = "Log";
	private static final String VPN_INFO_FILE = "vpninfo.txt";

	/**
	 * Lowest level that is written, as android.util.Log levels (3 debug, 4 info, 5 warn, 6 error).
	 */
	private static int mLogLevel = android.util.Log.DEBUG;
	/**
	 * Log根目录
	 */
	private static String mLogRootDir;
	/**
	 * 崩溃文件路径
	 */
	private static String mCrashLogDir;

	public static void init(Context context) {
		mLogRootDir = context.getFilesDir().getAbsolutePath() + "/garsadex/sdklog/";
		mCrashLogDir = mLogRootDir + "crash/";
		createDir(mCrashLogDir);
	}

	public static String getmCrashLogDir() {
		return mCrashLogDir;
	}

	public static void updateLogLevel(Context context, int level) {
		mLogLevel = level;
	}

	public static boolean createDir(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}

	/**
	 * Falls back to the package name when the process is not found among the running ones.
	 */
	public static String getProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am != null) {
			List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
			if (processes != null) {
				for (ActivityManager.RunningAppProcessInfo info : processes) {
					if (info.pid == pid) {
						return info.processName;
					}
				}
			}
		}
		return context.getPackageName();
	}

	/**
	 * Mode "w" replaces the VPN info file, "a" appends to it. Does nothing before init.
	 */
	public static synchronized void saveVpnInfo(String info, String mode) {
		if (mLogRootDir == null) {
			return;
		}
		createDir(mLogRootDir);
		FileWriter writer = null;
		try {
			writer = new FileWriter(new File(mLogRootDir, VPN_INFO_FILE), "a".equals(mode));
			writer.write(info);
		} catch (IOException e) {
			error(TAG, "save vpn info failed.", e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static void debug(String tag, String msg) {
		if (mLogLevel <= android.util.Log.DEBUG)
			android.util.Log.d(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg, Throwable tr) {
		if (mLogLevel <= android.util.Log.DEBUG)
			android.util.Log.d(tag, String.valueOf(msg), tr);
	}

	public static void info(String tag, String msg) {
		if (mLogLevel <= android.util.Log.INFO)
			android.util.Log.i(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg, Throwable tr) {
		if (mLogLevel <= android.util.Log.INFO)
			android.util.Log.i(tag, String.valueOf(msg), tr);
	}

	public static void warn(String tag, String msg) {
		if (mLogLevel <= android.util.Log.WARN)
			android.util.Log.w(tag, String.valueOf(msg));
	}

	public static void warn(String tag, String msg, Throwable tr) {
		if (mLogLevel <= android.util.Log.WARN)
			android.util.Log.w(tag, String.valueOf(msg), tr);
	}

	public static void error(String tag, String msg) {
		if (mLogLevel <= android.util.Log.ERROR)
			android.util.Log.e(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg, Throwable tr) {
		if (mLogLevel <= android.util.Log.ERROR)
			android.util.Log.e(tag, String.valueOf(msg), tr);
	}
}
