/*
 * Opens a URL with ZmUIUtils, using the application instance as context, and returns its boolean
 * result.
 */
package com.belrozo.videobox.ptapp;

import com.belrozo.videobox.VideoBoxApplication;

import us.zoom.androidlib.utils.ZmUIUtils;

public class PTAppHelper {
	/**
	 * 这里只是一个简单的帮助接口
	 */
	public static boolean openURL(String url) {
		return ZmUIUtils.openURL(VideoBoxApplication.getInstance(), url);
	}
}
