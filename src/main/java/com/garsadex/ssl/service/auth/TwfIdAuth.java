/*
 * Logs in with a session identifier. The twfid value arrives encrypted in the Bundle, is decrypted
 * with a fixed key, and is posted to the sid login endpoint. The response text is returned, or
 * null after any exception from the request.
 */
package com.garsadex.ssl.service.auth;

import android.os.Bundle;

import com.garsadex.bugreport.logger.Log;
import com.garsadex.ssl.rdp.utils.crypto.Crypto;
import com.garsadex.ssl.service.utils.network.HttpConnect;

import java.util.HashMap;

/**
 * L3VPN认证
 */
public class TwfIdAuth extends Authentication {

    private static final String AUTH_URL = "/por/login_sid.csp";
    private static final String TAG = "TwfidAuth";

    public TwfIdAuth() {
        super(16);
    }

    @Override
    protected String doRequestAuth(String host_url, Bundle data) {
        StringBuilder authUrl = new StringBuilder(String.valueOf(host_url)).append(AUTH_URL).append(getUrlSuffix());

        Log.debug(TAG, "L3VPN TwfidAuth doRequestAuth URL:" + authUrl);
        String twfid = data.getString("twfid");
        Crypto cryptImpl = new Crypto("CRYPTO_KEY_PLACEHOLDER");
        // Decrypt is applied unconditionally, so the Bundle value must have been encrypted with
        // this same key.
        twfid = cryptImpl.decrypt(twfid);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("twfid", twfid);

        HttpConnect con = new HttpConnect();
        try {
            // Uses the two-argument request, so no method or auth cipher is passed, unlike the
            // password, SMS and token logins.
            return con.requestStringWithURL(authUrl.toString(), params);
        } catch (Exception e1) {
            Log.warn(TAG, "Network exception.", e1);
            return null;
        }
    }

}
