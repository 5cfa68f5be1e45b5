/*
 * Authentication that never contacts a server: doRequestAuth only logs an error and returns null.
 */
package com.garsadex.ssl.service.auth;

import android.os.Bundle;

import com.garsadex.bugreport.logger.Log;

/**
 * Empty authentication.
 */
public class EmptyAuth extends Authentication {
	public EmptyAuth() {
		super(-1);
	}

	@Override
	protected String doRequestAuth(String url, Bundle param) {
		Log.error("EmptyAuth", "Don't call EmptyAuth.authenticate(), it will surely crash!");
		return null;
	}
}
