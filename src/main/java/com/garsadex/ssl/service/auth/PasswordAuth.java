/*
 * Implements password login. doRequestAuth posts the user name, password and verification-image
 * answer to the login endpoint, using the configured auth cipher, and returns the response text.
 * getChecksumByteArray fetches the image bytes, and getChecksumDrawable decodes them for display
 * before login. Network exceptions produce null rather than propagating.
 */
package com.garsadex.ssl.service.auth;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.garsadex.bugreport.logger.Log;
import com.garsadex.ssl.service.setting.SystemConfiguration;
import com.garsadex.ssl.service.utils.network.HttpConnect;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

public class PasswordAuth extends Authentication {

    private static final String TAG = "PasswordAuth";
    private static final String CHECKSUM_URL = "/por/rand_code.csp";
    private static final String AUTH_URL = "/por/login_psw.csp";

    public PasswordAuth() {
        super(1);
    }

    /**
     * {@inheritDoc}
     *
     * @see Authentication#doRequestAuth(String, Bundle)
     */
    @Override
    protected String doRequestAuth(String baseUrl, Bundle data) {
        // String.valueOf turns a null base URL into the text "null" rather than throwing; the
        // suffix comes from Authentication.
        StringBuilder authUrl = new StringBuilder(String.valueOf(baseUrl)).append(AUTH_URL).append(getUrlSuffix());

        String username = data.getString("userName");
        String password = data.getString("password");
        // A missing Bundle key gives a null value, which is still put into the parameter map.
        String checksum = data.getString("graphicChecksum");

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("svpn_name", username);
        params.put("svpn_password", password);
        params.put("svpn_rand_code", checksum);
        String cipher = SystemConfiguration.getInstance().getAuthCipher();

        HttpConnect con = new HttpConnect();
        try {
            // Any exception from the request is logged and turned into a null result.
            return con.requestStringWithURL(authUrl.toString(), params, "POST", cipher);
        } catch (Exception e1) {
            Log.warn(TAG, "Network exception.", e1);
            return null;
        }
    }

    public Drawable getChecksumDrawable() {
        byte[] checksum = getChecksumByteArray();
        if (checksum == null) {
            return null;
        }
        // Decodes the downloaded bytes as an image; "rand_code" is only the source name given to
        // the Drawable.
        return Drawable.createFromStream(new ByteArrayInputStream(checksum), "rand_code");
    }

    public byte[] getChecksumByteArray() {
        // Uses the base URL held by Authentication, whereas doRequestAuth receives it as an
        // argument.
        StringBuilder url = new StringBuilder(String.valueOf(getBaseUrl())).append(CHECKSUM_URL).append(getUrlSuffix());

        HttpConnect con = new HttpConnect();
        byte[] inSteam = null;
        try {
            // Sends a GET with no parameters; the raw body bytes are the image.
            inSteam = con.requestWithURL(url.toString(), null, "GET");
        } catch (Exception e) {
            Log.warn(TAG, "Network exception.", e);
            return null;
        }
        if (inSteam == null) {
            return null;
        } else {
            return inSteam;
        }
    }

}
