/*
 * Sends the two welfare popup requests on the calling thread. Each request object carries the
 * login user name as work number and the device's ANDROID_ID. It is serialized with Gson and
 * POSTed to its own URL. On network success the body is parsed into that request's response model
 * and set on the returned HttpResult. welfareRead also carries the pushId of the popup being
 * marked read.
 */
package com.selnotro.atwork.api.sdk.welfare;

import android.content.Context;
import android.provider.Settings;

import com.google.gson.Gson;
import com.selnotro.atwork.api.sdk.UrlConstantManager;
import com.selnotro.atwork.api.sdk.net.HttpResult;
import com.selnotro.atwork.api.sdk.net.HttpURLConnectionComponent;
import com.selnotro.atwork.api.sdk.util.NetGsonHelper;
import com.selnotro.atwork.api.sdk.welfare.requestJson.WelfarePopupRequest;
import com.selnotro.atwork.api.sdk.welfare.requestJson.WelfareReadRequest;
import com.selnotro.atwork.api.sdk.welfare.responseJson.WelfarePopupResponse;
import com.selnotro.atwork.api.sdk.welfare.responseJson.WelfareReadResponse;
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo;

/**
 * The welfare popup requests, made on the calling thread: is there a popup for the logged-in user, and mark one read.
 */
public class WelfareSyncNetService {

    private static final WelfareSyncNetService sInstance = new WelfareSyncNetService();

    public static WelfareSyncNetService getInstance() {
        return sInstance;
    }

    public HttpResult welfarePopup(Context context) {
        WelfarePopupRequest request = new WelfarePopupRequest();
        request.workNumber = getWorkNumber(context);
        request.deviceId = getDeviceId(context);

        HttpResult httpResult = HttpURLConnectionComponent.getInstance().postHttp(UrlConstantManager.getInstance().getWelfarePopupUrl(), new Gson().toJson(request));
        if (httpResult.isNetSuccess()) {
            // A body that does not fit WelfarePopupResponse is logged and set as null, so the
            // result can be a net success with no response.
            httpResult.result(NetGsonHelper.fromNetJson(httpResult.result, WelfarePopupResponse.class));
        }
        return httpResult;
    }

    public HttpResult welfareRead(Context context, String pushId) {
        WelfareReadRequest request = new WelfareReadRequest();
        request.workNumber = getWorkNumber(context);
        request.deviceId = getDeviceId(context);
        // pushId is sent as given. A null pushId is left out of the JSON, because Gson skips null
        // fields unless it is built to serialize them.
        request.pushId = pushId;

        HttpResult httpResult = HttpURLConnectionComponent.getInstance().postHttp(UrlConstantManager.getInstance().getWelfareReadUrl(), new Gson().toJson(request));
        if (httpResult.isNetSuccess()) {
            httpResult.result(NetGsonHelper.fromNetJson(httpResult.result, WelfareReadResponse.class));
        }
        return httpResult;
    }

    /**
     * The employee's work number is the login user name.
     */
    private static String getWorkNumber(Context context) {
        return LoginUserInfo.getInstance().getLoginUserUserName(context);
    }

    private static String getDeviceId(Context context) {
        // Android scopes ANDROID_ID to the device, and from Android 8 also to the app's signing
        // key and user. Calls from the same install therefore send the same id.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
