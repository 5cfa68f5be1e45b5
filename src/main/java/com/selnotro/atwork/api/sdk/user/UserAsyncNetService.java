/*
 * Fetches one user's profile from the server, either blocking the calling thread or in the
 * background. queryUserInfo runs queryUserInfoSync inside an AsyncTask on the shared
 * AsyncTaskThreadPool. Back on the main thread, it gives the listener the parsed User on success.
 * Otherwise it passes the HttpResult to NetworkHttpResultErrorHandler, which reports a status and
 * message through networkFail.
 */
package com.selnotro.atwork.api.sdk.user;

import android.content.Context;
import android.os.AsyncTask;

import com.selnotro.atwork.api.sdk.NetWorkFailListener;
import com.selnotro.atwork.api.sdk.UrlConstantManager;
import com.selnotro.atwork.api.sdk.net.HttpResult;
import com.selnotro.atwork.api.sdk.net.HttpURLConnectionComponent;
import com.selnotro.atwork.api.sdk.user.responseJson.QueryUserResponseJson;
import com.selnotro.atwork.api.sdk.util.NetGsonHelper;
import com.selnotro.atwork.api.sdk.util.NetworkHttpResultErrorHandler;
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo;
import com.velbevan.threadGear.AsyncTaskThreadPool;

/**
 * User requests to the server; listeners are told on the main thread.
 */
public class UserAsyncNetService {

    private static final UserAsyncNetService sInstance = new UserAsyncNetService();

    public static UserAsyncNetService getInstance() {
        return sInstance;
    }

    /**
     * Gets the fetched data; for one user, object[0] is the User.
     */
    public interface OnUserCallBackListener extends NetWorkFailListener {
        void onFetchUserDataSuccess(Object... object);
    }

    /** Fetches the user on this thread; a successful result's response is a {@link QueryUserResponseJson}. */
    public HttpResult queryUserInfoSync(Context context, String userId, String domainId) {
        // The template's placeholders are filled in argument order: user id, then domain id, then
        // the login access token.
        String url = String.format(UrlConstantManager.getInstance().queryUserUrl(), userId, domainId, LoginUserInfo.getInstance().getLoginUserAccessToken(context));
        HttpResult httpResult = HttpURLConnectionComponent.getInstance().getHttp(url);
        if (httpResult.isNetSuccess()) {
            httpResult.result(NetGsonHelper.fromNetJson(httpResult.result, QueryUserResponseJson.class));
        }
        return httpResult;
    }

    public void queryUserInfo(final Context context, final String userId, final String domainId, final OnUserCallBackListener listener) {
        new AsyncTask<Void, Void, HttpResult>() {
            @Override
            protected HttpResult doInBackground(Void... params) {
                return queryUserInfoSync(context, userId, domainId);
            }

            @Override
            protected void onPostExecute(HttpResult httpResult) {
                // When this is false but the network call succeeded, the handler reports
                // ERROR_PARSE for a body that did not parse, and otherwise the status and message
                // of the parsed response.
                if (httpResult.isRequestSuccess()) {
                    // The cast holds because queryUserInfoSync parses the body as
                    // QueryUserResponseJson. Only the User, read from the JSON field result, is
                    // passed on, so it arrives as object[0].
                    listener.onFetchUserDataSuccess(((QueryUserResponseJson) httpResult.resultResponse).user);
                } else {
                    NetworkHttpResultErrorHandler.handleHttpError(httpResult, listener);
                }
            }
        }.executeOnExecutor(AsyncTaskThreadPool.getInstance());
    }
}
