/*
 * Sends the user's second-step answer, read from the Bundle key "challenge", as the form field
 * svpn_inputradius. It is POSTed to the RADIUS login page with the configured auth cipher, and the
 * server's response text is returned.
 */
package com.garsadex.ssl.service.auth;

import android.os.Bundle;

import com.garsadex.bugreport.logger.Log;
import com.garsadex.ssl.service.setting.SystemConfiguration;
import com.garsadex.ssl.service.utils.network.HttpConnect;

import java.util.HashMap;
import java.util.Map;

/**
 * 二次认证.
 */
public class ChallengeAuth extends Authentication {
	private static final String TAG = ChallengeAuth.class.getSimpleName();
	private static final String AUTH_URL = "/por/login_radius.csp";

	public ChallengeAuth() {
		super(6);
	}

	@Override
	protected String doRequestAuth(String url, Bundle param) {
		String uri = url + AUTH_URL + getUrlSuffix();

		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("svpn_inputradius", param.getString("challenge"));

		String algorithm = SystemConfiguration.getInstance().getAuthCipher();
		HttpConnect httpConn = new HttpConnect();
		try {
			return httpConn.requestStringWithURL(uri, postParams, "POST", algorithm);
		} catch (Exception e) {
			Log.warn(TAG, "Network exception.", e);
			return null;
		}
	}
}
