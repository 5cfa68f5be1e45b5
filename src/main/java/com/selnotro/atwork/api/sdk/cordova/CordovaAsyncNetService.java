package com.selnotro.atwork.api.sdk.cordova;

import android.content.Context;
import android.os.AsyncTask;

import com.selnotro.atwork.api.sdk.NetWorkFailListener;
import com.selnotro.atwork.api.sdk.UrlConstantManager;
import com.selnotro.atwork.api.sdk.cordova.responseJson.GetUserTicketResponse;
import com.selnotro.atwork.api.sdk.cordova.responseJson.GetUserTokenResponse;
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
        new AsyncTask<Void, Void, HttpResult>() {
            @Override
            protected HttpResult doInBackground(Void... params) {
                String url = String.format(UrlConstantManager.getInstance().getUserTokenUrl(), LoginUserInfo.getInstance().getLoginUserAccessToken(mContext));
                HttpResult httpResult = HttpURLConnectionComponent.getInstance().getHttp(url);
                if (httpResult.isNetSuccess()) {
                    httpResult.result(NetGsonHelper.fromNetJson(httpResult.result, GetUserTokenResponse.class));
                }
                return httpResult;
            }

            @Override
            protected void onPostExecute(HttpResult httpResult) {
                if (!httpResult.isRequestSuccess()) {
                    NetworkHttpResultErrorHandler.handleHttpError(httpResult, listener);
                    return;
                }
                GetUserTokenResponse response = (GetUserTokenResponse) httpResult.resultResponse;
                if (null == response.result) {
                    listener.networkFail(NetworkHttpResultErrorHandler.ERROR_PARSE, httpResult.result);
                    return;
                }
                listener.getUserTokenSuccess(response.result.userToken);
            }
        }.executeOnExecutor(AsyncTaskThreadPool.getInstance());
    }

    public void getUserTicket(final GetUserTicketListener listener) {
        new AsyncTask<Void, Void, HttpResult>() {
            @Override
            protected HttpResult doInBackground(Void... params) {
                String url = String.format(UrlConstantManager.getInstance().getUserTicketUrl(), LoginUserInfo.getInstance().getLoginUserAccessToken(mContext));
                HttpResult httpResult = HttpURLConnectionComponent.getInstance().getHttp(url);
                if (httpResult.isNetSuccess()) {
                    httpResult.result(NetGsonHelper.fromNetJson(httpResult.result, GetUserTicketResponse.class));
                }
                return httpResult;
            }

            @Override
            protected void onPostExecute(HttpResult httpResult) {
                if (!httpResult.isRequestSuccess()) {
                    NetworkHttpResultErrorHandler.handleHttpError(httpResult, listener);
                    return;
                }
                GetUserTicketResponse response = (GetUserTicketResponse) httpResult.resultResponse;
                if (null == response.result) {
                    listener.networkFail(NetworkHttpResultErrorHandler.ERROR_PARSE, httpResult.result);
                    return;
                }
                listener.getUserTicketSuccess(response.result.userTicket);
            }
        }.executeOnExecutor(AsyncTaskThreadPool.getInstance());
    }
}
