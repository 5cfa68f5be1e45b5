package com.selnotro.atwork.api.sdk.util;

import com.selnotro.atwork.api.sdk.NetWorkFailListener;
import com.selnotro.atwork.api.sdk.model.BasicResponseJSON;
import com.selnotro.atwork.api.sdk.net.HttpResult;

/**
 * Tells a listener why a request did not succeed.
 */
public class NetworkHttpResultErrorHandler {

    /**
     * Code given when the server's answer could not be read.
     */
    public static final int ERROR_PARSE = -2;

    public static void handleHttpError(HttpResult httpResult, NetWorkFailListener listener) {
        if (null == listener) {
            return;
        }
        if (null == httpResult) {
            listener.networkFail(-1, null);
            return;
        }
        if (!httpResult.isNetSuccess()) {
            // An error answer of the server usually carries its own status and message.
            BasicResponseJSON error = null == httpResult.error ? null : NetGsonHelper.fromNetJson(httpResult.error, BasicResponseJSON.class);
            if (null != error && 0 != error.status) {
                listener.networkFail(error.status, error.message);
            } else {
                listener.networkFail(httpResult.statusCode, httpResult.error);
            }
            return;
        }
        if (null == httpResult.resultResponse) {
            listener.networkFail(ERROR_PARSE, httpResult.result);
            return;
        }
        listener.networkFail(httpResult.resultResponse.status, httpResult.resultResponse.message);
    }
}
