/*
 * Drives SMS-code login. doRequestAuth posts the code the user received, and regetSmsCode asks the
 * server to send a new one and then refreshes the stored phone number and countdown.
 * setPhoneNumAndCountdown scrapes those two values from a page of script lines. It keeps them in
 * the static sAuthPorperty store from Authentication, where getPhoneNum and getCountNum read them.
 * Network failures become null or negative results instead of exceptions.
 */
package com.garsadex.ssl.service.auth;

import android.os.Bundle;

import com.garsadex.bugreport.logger.Log;
import com.garsadex.ssl.service.setting.SystemConfiguration;
import com.garsadex.ssl.service.utils.network.HttpConnect;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class SmsAuth extends Authentication {

    private static final String TAG = SmsAuth.class.getSimpleName();

    /**
     * SMSAPI接口应答码定义
     */
    // 重新获取短信验证码失败
    public static final int REGET_RET_FAILED = 1;
    // 重新获取短信验证码成功
    public static final int REGET_RET_OK = 0;
    // 重新获取短信验证码，网络错误
    public static final int REGET_RET_NETWORK = -1;
    // 重新获取短信验证码，服务器返回参数不合法
    public static final int REGET_RET_INVALID = -2;
    // 重新获取短信验证码，服务器内部错误
    public static final int REGET_RET_CRITICAL = 2;

    private static final String SMS_URL = "/por/login_sms.csp";
    private static final String REGET_URL = "/por/post_sms.csp";
    private static final String AUTH_URL = "/por/login_sms1.csp";

    public SmsAuth() {
        super(2);
    }

    /**
     * {@inheritDoc}
     *
     *
     * @see Authentication#doRequestAuth(String, Bundle)
     */
    @Override
    protected String doRequestAuth(String baseUrl, Bundle data) {
        // Unlike the request in setPhoneNumAndCountdown, this URL carries the suffix from
        // Authentication.
        StringBuilder authUrl = new StringBuilder(String.valueOf(baseUrl)).append(AUTH_URL).append(getUrlSuffix());

        // A missing smsCode key posts a null value.
        String validCode = data.getString("smsCode");

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("svpn_inputsms", validCode);
        String cipher = SystemConfiguration.getInstance().getAuthCipher();

        HttpConnect con = new HttpConnect();
        try {
            return con.requestStringWithURL(authUrl.toString(), params, "POST", cipher);
        } catch (Exception e1) {
            Log.warn(TAG, "Network exception.", e1);
            return null;
        }
    }

    /**
     * 重新获取短信验证码
     */
    public int regetSmsCode() {

        StringBuilder loginUrl = new StringBuilder(String.valueOf(getBaseUrl())).append(REGET_URL).append(getUrlSuffix());

        HttpConnect con = new HttpConnect();
        String response;
        try {
            response = con.requestStringWithURL(loginUrl.toString(), null);
        } catch (Exception e) {
            Log.warn(TAG, "Network exception.", e);
            return REGET_RET_NETWORK;
        }

        // Runs even when the server reported failure, and its own result is ignored, so the stored
        // phone number and countdown can stay as they were.
        setPhoneNumAndCountdown(this);

        int ret;
        try {
            // A null response becomes the text "null", fails parsing and gives REGET_RET_INVALID.
            // Any other integer is passed through, even one outside the REGET_RET constants.
            ret = Integer.parseInt(String.valueOf(response).trim());
        } catch (NumberFormatException e) {
            return REGET_RET_INVALID;
        }

        return ret;
    }

    /**
     * 获取并保存手机号码和倒计时
     */
    public static int setPhoneNumAndCountdown(Authentication authModule) {

        // No URL suffix is appended here, and the method is static so callers can pass any
        // Authentication.
        StringBuilder loginUrl = new StringBuilder(String.valueOf(authModule.getBaseUrl())).append(SMS_URL);

        HttpConnect con = new HttpConnect();
        String result = null;
        try {
            result = con.requestStringWithURL(loginUrl.toString(), null);

            if (result == null) {
                return -1;
            } else if ("".equals(result)) {
                return -1;
            }
        } catch (Exception e1) {
            Log.warn(TAG, "Network exception.", e1);
            e1.printStackTrace();
            return -1;
        }

        BufferedReader in = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(result.getBytes())));

        try {
            while (true) {
                String line = in.readLine();
                if (line == null) {
                    break;
                }

                // A line declaring g_DisableTime holds the countdown. For var g_DisableTime =
                // "60"; splitting on double quotes gives [var g_DisableTime = , 60, ;], and
                // element 1, "60", is saved. This check runs first, so a line that matches both
                // checks only sets the countdown.
                if (line.contains("g_DisableTime") && line.contains("var")) {

                    String[] phoneNum = line.split("\"");
                    // A matching line without a quoted value returns -1, while values saved from
                    // earlier lines stay saved.
                    if (phoneNum.length < 2) {
                        return -1;
                    }

                    // Save countdown.
                    saveCountNum(phoneNum[1]);

                } else if (line.contains("phone ") && line.contains("var")) {
                    // The phone line must contain "phone " with a trailing space; the first quoted
                    // text is stored as the number.
                    String[] phoneNum = line.split("\"");
                    if (phoneNum.length < 2) {
                        return -1;
                    }

                    // Save phone number.
                    savePhoneNum(phoneNum[1]);
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }

        // A return of 0 means the page was read, even if neither variable was found.
        return 0;
    }

    protected static void savePhoneNum(String phoneNum) {
        // These keys must match those read in getPhoneNum and getCountNum.
        sAuthPorperty.put("AUTH.SMSAUTH.PHONENUM", phoneNum);
    }

    protected static void saveCountNum(String countNum) {
        sAuthPorperty.put("AUTH.SMSAUTH.COUNTHUM", countNum);
    }

    public static String getPhoneNum() {
        return sAuthPorperty.get("AUTH.SMSAUTH.PHONENUM");
    }

    public static String getCountNum() {
        return sAuthPorperty.get("AUTH.SMSAUTH.COUNTHUM");
    }

}
