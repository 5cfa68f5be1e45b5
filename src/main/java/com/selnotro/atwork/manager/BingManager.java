/*
 * Uses a shared instance to answer whether the logged-in user confirmed a bing, and to set the
 * sender's readable name through ContactShowNameHelper. The confirm query runs as an AsyncTask on
 * the app's AsyncTask pool. Its background step builds the URL from the bing id and access token,
 * makes the HTTP request and parses the JSON body. The boolean then reaches the listener on the
 * main thread.
 */
package com.selnotro.atwork.manager;

import android.os.AsyncTask;

import com.google.gson.annotations.SerializedName;
import com.selnotro.atwork.api.sdk.UrlConstantManager;
import com.selnotro.atwork.api.sdk.model.BasicResponseJSON;
import com.selnotro.atwork.api.sdk.net.HttpResult;
import com.selnotro.atwork.api.sdk.net.HttpURLConnectionComponent;
import com.selnotro.atwork.api.sdk.util.NetGsonHelper;
import com.selnotro.atwork.infrastructure.BaseApplicationLike;
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo;
import com.selnotro.atwork.manager.model.SetReadableNameParams;
import com.selnotro.atwork.utils.ContactShowNameHelper;
import com.velbevan.threadGear.AsyncTaskThreadPool;

/**
 * Bings: urgent messages that their receivers confirm.
 */
public class BingManager {

    private static final BingManager sInstance = new BingManager();

    public static BingManager getInstance() {
        return sInstance;
    }

    public interface OnQuerySelfConfirmListener {
        void onResult(boolean confirm);
    }

    /** Shows the bing's sender in the title, as the params say. */
    public void setReadableTitle(SetReadableNameParams params) {
        ContactShowNameHelper.setReadableNames(params);
    }

    /** Asks the server whether the logged-in user confirmed the bing; false when it can't tell. */
    public void querySelfConfirm(final String bingId, final OnQuerySelfConfirmListener listener) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // String.format fills the template's placeholders in order: the bing id first,
                // then the access token.
                String url = String.format(UrlConstantManager.getInstance().getBingSelfConfirmUrl(), bingId,
                        LoginUserInfo.getInstance().getLoginUserAccessToken(BaseApplicationLike.baseContext));
                HttpResult httpResult = HttpURLConnectionComponent.getInstance().getHttp(url);
                // A network failure reports false, the same as an unconfirmed bing, so the
                // listener cannot tell the two apart.
                if (!httpResult.isNetSuccess()) {
                    return false;
                }
                SelfConfirmResponse response = NetGsonHelper.fromNetJson(httpResult.result, SelfConfirmResponse.class);
                // A body that fails to parse or lacks the result object also gives false.
                return null != response && null != response.result && response.result.confirmed;
            }

            @Override
            protected void onPostExecute(Boolean confirm) {
                // onPostExecute runs on the main thread, so the listener may touch views; a null
                // listener throws here.
                listener.onResult(confirm);
            }
        }.executeOnExecutor(AsyncTaskThreadPool.getInstance());
    }

    private static class SelfConfirmResponse extends BasicResponseJSON {

        @SerializedName("result")
        Result result;

        static class Result {
            @SerializedName("confirmed")
            boolean confirmed;
        }
    }
}
