/*
 * Fetches the logged-in user's web-app token or ticket from the server. Each public method passes
 * a URL template, a response class and an OnResult callback to request(). request() fills in the
 * access token, then GETs and parses in the background. Back on the main thread, it hands a
 * failure to the error handler or lets the callback unwrap the result. A reply with status 0 but
 * no result is reported as a parse error carrying the raw body.
 */
package com.selnotro.atwork.api.sdk.cordova;

import android.content.Context;
import android.os.AsyncTask;

import com.selnotro.atwork.api.sdk.NetWorkFailListener;
import com.selnotro.atwork.api.sdk.UrlConstantManager;
import com.selnotro.atwork.api.sdk.cordova.responseJson.GetUserTicketResponse;
import com.selnotro.atwork.api.sdk.cordova.responseJson.GetUserTokenResponse;
import com.selnotro.atwork.api.sdk.model.BasicResponseJSON;
import com.selnotro.atwork.api.sdk.net.HttpResult;
import com.selnotro.atwork.api.sdk.net.HttpURLConnectionComponent;
import com.selnotro.atwork.api.sdk.util.NetGsonHelper;
import com.selnotro.atwork.api.sdk.util.NetworkHttpResultErrorHandler;
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo;
import com.velbevan.threadGear.AsyncTaskThreadPool;

/**
 * Requests that Cordova plugins make for web apps: the logged-in user's token and ticket. Listeners are told on the main thread.
 */
public class CordovaAsyncNetService {

    /**
     * Used only to read the access token on the worker thread.
     */
    private final Context mContext;

    public CordovaAsyncNetService(Context context) {
        mContext = context;
    }

    public interface GetUserTokenListener extends NetWorkFailListener {
        void getUserTokenSuccess(String userToken);
    }

    public interface GetUserTicketListener extends NetWorkFailListener {
        void getUserTicketSuccess(String userTicket);
    }

    public void getUserToken(final GetUserTokenListener listener) {
        // The template takes only the access token, which request() fills in.
        request(UrlConstantManager.getInstance().getUserTokenUrl(), GetUserTokenResponse.class, listener, new OnResult() {
            @Override
            public boolean onResult(Object response) {
                GetUserTokenResponse.Result result = ((GetUserTokenResponse) response).result;
                if (null != result) {
                    listener.getUserTokenSuccess(result.userToken);
                }
                // Returning false makes request() report a parse error, so a missing result still
                // reaches the listener as a failure.
                return null != result;
            }
        });
    }

    public void getUserTicket(final GetUserTicketListener listener) {
        request(UrlConstantManager.getInstance().getUserTicketUrl(), GetUserTicketResponse.class, listener, new OnResult() {
            @Override
            public boolean onResult(Object response) {
                GetUserTicketResponse.Result result = ((GetUserTicketResponse) response).result;
                if (null != result) {
                    listener.getUserTicketSuccess(result.userTicket);
                }
                // Same contract as the token case: no result means a parse error.
                return null != result;
            }
        });
    }

    /** Hands a parsed response on; false when it holds no result. */
    private interface OnResult {
        boolean onResult(Object response);
    }

    /** GETs the URL (filled with the access token) and parses it as the type, telling the listener of a failure. */
    private void request(final String urlTemplate, final Class<? extends BasicResponseJSON> type, final NetWorkFailListener listener, final OnResult onResult) {
        // Runs on the app's shared pool instead of AsyncTask's default serial executor.
        // doInBackground does the network work and onPostExecute talks to the listener.
        new AsyncTask<Void, Void, HttpResult>() {
            @Override
            protected HttpResult doInBackground(Void... params) {
                // The token is read when the request is sent, so a token changed after the call is
                // still used.
                String url = String.format(urlTemplate, LoginUserInfo.getInstance().getLoginUserAccessToken(mContext));
                HttpResult httpResult = HttpURLConnectionComponent.getInstance().getHttp(url);
                // Only a 2xx body is parsed. Otherwise resultResponse stays null and
                // isRequestSuccess() is false.
                if (httpResult.isNetSuccess()) {
                    httpResult.result(NetGsonHelper.fromNetJson(httpResult.result, type));
                }
                return httpResult;
            }

            @Override
            protected void onPostExecute(HttpResult httpResult) {
                // A network failure, an error status, no parsed body and a non-zero status all
                // take this branch.
                if (!httpResult.isRequestSuccess()) {
                    NetworkHttpResultErrorHandler.handleHttpError(httpResult, listener);
                } else if (!onResult.onResult(httpResult.resultResponse)) {
                    // Reached when the status is 0 but the result is missing. The raw body goes
                    // along as the message.
                    listener.networkFail(NetworkHttpResultErrorHandler.ERROR_PARSE, httpResult.result);
                }
            }
        }.executeOnExecutor(AsyncTaskThreadPool.getInstance());
    }
}
