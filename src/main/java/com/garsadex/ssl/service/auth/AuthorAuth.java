/*
 * Builds and sends the authorization request, then turns the server's reply into an
 * AuthorManager.AuthorResult. formatAuthorReqXml fills a plist with the mobile id, client rank,
 * user name, device name and a random code. It also arms AuthorManager.mParamCheck with that
 * random code and rank before anything is sent. doRequestAuth posts the encrypted plist to
 * AUTH_URL, and timerCheck posts it to AUTHOR_CHECK_URL. The decrypted reply goes through
 * parseAuthInfoResult, which compares the echoed random and rank against the armed values and
 * stores the outcome in AuthorManager.
 */
package com.garsadex.ssl.service.auth;

import android.os.Bundle;
import android.text.TextUtils;

import com.garsadex.ssl.common.DeviceIDManger;
import com.garsadex.ssl.service.setting.SystemConfiguration;
import com.garsadex.bugreport.logger.Log;
import com.garsadex.ssl.service.utils.xml.XmlReader;

import java.util.HashMap;
import java.util.Map;

public final class AuthorAuth extends Authentication {
    public static final String TAG = "AuthorizationAuth";

	/**
	 * mobile authorization url
	 */
	public static final String AUTHOR_CHECK_URL = "/por/check_emm.csp";
	public static final String AUTH_URL = "/por/emm_auth.csp";

	/**
	 * The placeholders are filled in this order: mobile id, rank, user name, device name, random.
	 * The argument list in formatAuthorReqXml must keep the same order and the same %s/%d types.
	 */
	private static final String AUTHOR_REQ_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<plist version=\"1.0\">\n" + "<dict>\n" + "<key>mobileid</key>\n" + "<string>%s</string>\n"
			+ "<key>auth_rank</key>\n" + "<integer>%d</integer>\n" + "<key>user_name</key>\n" + "<string>%s</string>\n"
			+ "<key>dev_name</key>\n" + "<string>%s</string>\n" + "<key>random</key>\n" + "<integer>%d</integer>\n"
			+ "</dict></plist>";

	public static final String KEY_VER = "2";

	public AuthorAuth() {
		super(10);
	}

	@Override
	protected String doRequestAuth(String baseUrl, Bundle in) {
		StringBuilder urlBuilder = new StringBuilder(String.valueOf(baseUrl));
		urlBuilder.append(AUTH_URL).append(getUrlSuffix());
		String url = urlBuilder.toString();

		Map<String, String> bodyMaps = new HashMap<String, String>();
		bodyMaps.put("key_ver", KEY_VER);
		String authorReqXml = formatAuthorReqXml();
		String authInfo = AuthNativesManager.getInstance().nEncryptoData(authorReqXml);
		bodyMaps.put("auth_info", authInfo);
		String cipher = SystemConfiguration.getInstance().getAuthCipher();
		String responseStr = null;
		try {
			responseStr = AuthNativesManager.getInstance().nRequetAuthorCheck(url, bodyMaps, "POST", cipher);
		} catch (Exception e) {
			Log.warn(TAG, "Network exception.", e);
		}
		return responseStr;
	}
	
	/**
	 * Periodic check. On a network exception it returns AUTHOR_NET_ERROR with interval and rank -1
	 * without touching AuthorManager. Otherwise it decrypts and parses the reply, and that step
	 * also stores the result in AuthorManager.
	 */
	public AuthorManager.AuthorResult timerCheck() {
	
        StringBuilder urlBuilder = new StringBuilder(String.valueOf(getBaseUrl()));
        urlBuilder.append(AUTHOR_CHECK_URL).append(getUrlSuffix());
        String url = urlBuilder.toString();

        Map<String, String> bodyMaps = new HashMap<String, String>();
        bodyMaps.put("key_ver", KEY_VER);
        String authorReqXml = formatAuthorReqXml();
        String authInfo = AuthNativesManager.getInstance().nEncryptoData(authorReqXml);
        bodyMaps.put("auth_info", authInfo);
        String cipher = SystemConfiguration.getInstance().getAuthCipher();
        String responseStr = null;
        try {
            responseStr = AuthNativesManager.getInstance().nRequetAuthorCheck(url, bodyMaps, "POST", cipher);
        } catch (Exception e) {
            Log.warn(TAG, "Network exception.", e);
            return new AuthorManager.AuthorResult(AuthorManager.AUTHOR_NET_ERROR, -1, -1);
        }
      
        return parseAuthInfoResult(AuthNativesManager.getInstance().nDecryptoData(responseStr));
    }
	
	@Override
	protected void parseSubResult(String sresult) {
		try {
			Map<String, Object> rspObj = XmlReader.parse(sresult);
			// check Auth
			checkNullThrow(rspObj);
			@SuppressWarnings("unchecked")
			Map<String, Object> authObj = (Map<String, Object>) rspObj.get("Auth");
			checkNullThrow(authObj);
			String authInfo = (String) authObj.get("AuthInfo");

			String decryptInfo = "";
			if (!TextUtils.isEmpty(authInfo)) {
				decryptInfo = AuthNativesManager.getInstance().nDecryptoData(authInfo);
			}
			AuthorManager.AuthorResult authorResult = parseAuthInfoResult(decryptInfo);
			// Only negative codes (parse, rank, random and similar errors) override the inherited
			// result and message. Zero and positive codes leave them untouched.
			if (authorResult.mRet < 0) {
				mResult = 0;
				mMessage = AuthorManager.getInstance().getAuthorErrorString(authorResult.mRet);
			}
		} catch (Exception e) {
			Log.error(TAG, e.getMessage());
		}
	}

	/**
	 * ret, interval, rank and random must each be present as integer text. A missing one throws,
	 * and the result becomes AUTHOR_PARA_ERROR. Values parsed before the failure are kept: with
	 * random missing, interval and rank still carry the server's numbers. Either way the result is
	 * stored in AuthorManager, which marks the client as authorized.
	 */
	public AuthorManager.AuthorResult parseAuthInfoResult(String sresult) {       
        Map<String, Object> rspObj;
        int authorResult = AuthorManager.AUTHOR_PARA_ERROR;
        int interval = -1;
        int rank = -1;
        try {
            rspObj = XmlReader.parse(sresult);
            // check Auth
            checkNullThrow(rspObj);
            @SuppressWarnings("unchecked")
            Map<String, Object> authObj = (Map<String, Object>) rspObj.get("auth");
            checkNullThrow(authObj);
            int ret = Integer.parseInt((String) authObj.get("ret"));
            interval = Integer.parseInt((String) authObj.get("interval"));
            rank = Integer.parseInt((String) authObj.get("rank"));
            int random = Integer.parseInt((String) authObj.get("random"));
            authorResult = AuthorManager.getInstance().doParamCheck(new AuthorManager.ParamCheck(random, rank), ret);
        } catch (Exception e) {
            Log.error(TAG, e.getMessage());
            authorResult = AuthorManager.AUTHOR_PARA_ERROR;
        }
        AuthorManager.AuthorResult result = new AuthorManager.AuthorResult(authorResult, interval, rank);
        AuthorManager.getInstance().setAuthorizationResult(result);
        return result;
    }

	/**
	 * Side effect: records randCode and authRank in mParamCheck and sets isNeedCheck. The next
	 * doParamCheck call compares the reply against these values.
	 */
	private String formatAuthorReqXml() {
		String mobileid = DeviceIDManger.getInstance().getMobileId();
		int authRank = AuthorManager.getInstance().getAuthorRank();
		String userId = AuthorManager.getInstance().mAuthorUserName;
		String devName = DeviceIDManger.getInstance().getDeviceName();
		int randCode = DeviceIDManger.getInstance().getRandCode();
		// make sure user name is init
		if (userId == null) {
			userId = "";
		}
		AuthorManager.getInstance().mParamCheck.setCheckInfo(randCode, authRank);
		return String.format(AUTHOR_REQ_XML, mobileid, authRank, userId, devName, randCode);

	}

	private static class ObjectNullException extends Exception {

	}

	/**
	 * Turns a missing XML node into an exception, so callers handle it in their single catch
	 * block.
	 */
	private void checkNullThrow(Object obj) throws ObjectNullException {
		if (obj == null) {
			throw new ObjectNullException();
		}
	}
}
