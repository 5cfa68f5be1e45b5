/*
 * Implements token login. doRequestAuth posts the token from the request Bundle to the token login
 * endpoint with the configured auth cipher, and returns the server's response text, or null after
 * any exception from the request.
 */
package com.garsadex.ssl.service.auth;

import android.os.Bundle;

import com.garsadex.bugreport.logger.Log;
import com.garsadex.ssl.service.setting.SystemConfiguration;
import com.garsadex.ssl.service.utils.network.HttpConnect;

import java.util.HashMap;

public class TokenAuth extends Authentication {

    private static final String TAG = TokenAuth.class.getSimpleName();
    private static final String AUTH_URL = "/por/login_token.csp";

    public TokenAuth() {
        super(7);
    }

    @Override
    protected String doRequestAuth(String baseUrl, Bundle data) {
        StringBuilder authUrl = new StringBuilder(String.valueOf(baseUrl)).append(AUTH_URL).append(getUrlSuffix());

        HashMap<String, String> params = new HashMap<String, String>();
        // A missing token key sends a null parameter value.
        params.put("svpn_inputtoken", data.getString("token"));
        String cipher = SystemConfiguration.getInstance().getAuthCipher();

        HttpConnect con = new HttpConnect();
        try {
            return con.requestStringWithURL(authUrl.toString(), params, "POST", cipher);
        } catch (Exception e1) {
            Log.warn(TAG, "Network exception.", e1);
            return null;
        }
    }

}
