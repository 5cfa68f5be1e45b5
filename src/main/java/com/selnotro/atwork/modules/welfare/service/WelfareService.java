/*
 * Runs two welfare network requests off the main thread and passes their parsed replies to caller
 * listeners. Each static method starts an AsyncTask on the shared thread pool. The blocking call
 * to the sync net service runs in the background. onPostExecute then checks the reply type and
 * either calls the listener's onSuccess or sends the whole result to the shared error handler. The
 * singleton holds no state, and neither request method uses it.
 */
package com.selnotro.atwork.modules.welfare.service;

import android.content.Context;
import android.os.AsyncTask;

import com.velbevan.threadGear.AsyncTaskThreadPool;
import com.selnotro.atwork.api.sdk.BaseNetWorkListener;
import com.selnotro.atwork.api.sdk.net.HttpResult;
import com.selnotro.atwork.api.sdk.util.NetworkHttpResultErrorHandler;
import com.selnotro.atwork.api.sdk.welfare.WelfareSyncNetService;
import com.selnotro.atwork.api.sdk.welfare.responseJson.WelfarePopupResponse;
import com.selnotro.atwork.api.sdk.welfare.responseJson.WelfareReadResponse;

public class WelfareService {

    /**
     * Guards only the first creation of the singleton instance.
     */
    private static Object sLock = new Object();
    public static WelfareService sInstance = null;

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static WelfareService getInstance() {
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new WelfareService();
                }
            }
        }
        return sInstance;
    }

    public interface OnWelfareResultListener {
        void onResult(boolean isOk);
    }


    public static void welfarePopupService(final Context context, final BaseNetWorkListener<WelfarePopupResponse.WelfareResult> listener) {
        new AsyncTask<Void, Void, HttpResult>() {
            @Override
            protected HttpResult doInBackground(Void... params) {
                return WelfareSyncNetService.getInstance().welfarePopup(context);
            }

            @Override
            protected void onPostExecute(final HttpResult result) {
                // instanceof is false for a null or other-typed reply, so any failed or unexpected
                // response goes to the error handler instead of throwing on the cast.
                if (result.resultResponse instanceof WelfarePopupResponse) {
                    WelfarePopupResponse resultResponse = (WelfarePopupResponse) result.resultResponse;
                    // Only the wallet account field is delivered, not the whole popup response.
                    listener.onSuccess(resultResponse.mWalletAccount);
                } else {
                    NetworkHttpResultErrorHandler.handleHttpError(result, listener);
                }
            }
        }.executeOnExecutor(AsyncTaskThreadPool.getInstance());
    }


    public static void welfareReadService(final Context context, final String pushId, final BaseNetWorkListener<WelfareReadResponse> listener) {
        new AsyncTask<Void, Void, HttpResult>() {
            @Override
            protected HttpResult doInBackground(Void... params) {
                return WelfareSyncNetService.getInstance().welfareRead(context, pushId);
            }

            @Override
            protected void onPostExecute(final HttpResult result) {
                if (result.resultResponse instanceof WelfareReadResponse) {
                    WelfareReadResponse resultResponse = (WelfareReadResponse) result.resultResponse;
                    // Unlike the popup request, the full response object is delivered to the
                    // listener.
                    listener.onSuccess(resultResponse);
                } else {
                    NetworkHttpResultErrorHandler.handleHttpError(result, listener);
                }
            }
        }.executeOnExecutor(AsyncTaskThreadPool.getInstance());
    }


}
