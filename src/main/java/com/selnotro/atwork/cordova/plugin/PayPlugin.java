/*
 * Starts a WeChat payment for the wxPay action. execute parses the raw args into a PayRequestJson
 * with NetGsonHelper. payWx then stores the callback and the app id on the inherited WxPlugin
 * Companion, creates an IWXAPI for the activity, registers the app id and sends the request's
 * mData. On that path execute sends no success itself; the callback is left on Companion. payAli
 * runs an AsyncTask on AsyncTaskThreadPool and turns its string result into a WxResponse.
 */
package com.selnotro.atwork.cordova.plugin;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.velbevan.threadGear.AsyncTaskThreadPool;
import com.selnotro.atwork.api.sdk.util.NetGsonHelper;
import com.selnotro.atwork.cordova.plugin.model.AliPayResult;
import com.selnotro.atwork.cordova.plugin.model.PayRequestJson;
import com.selnotro.atwork.cordova.plugin.model.WxResponse;
import com.selnotro.atwork.infrastructure.beeworks.BeeWorks;
import com.selnotro.atwork.infrastructure.utils.StringUtils;
import com.selnotro.atwork.utils.CordovaHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

public class PayPlugin extends WxPlugin {

    private static final String ACTION_WX_PAY = "wxPay";


    @Override
    public boolean execute(String name, String args, final CallbackContext callbackContext) throws JSONException {
        if (ACTION_WX_PAY.equals(name)) {
            // Args that don't parse into a PayRequestJson leave payWx uncalled; the action is
            // still reported as handled and an error is sent.
            final PayRequestJson payRequestJson = NetGsonHelper.fromCordovaJson(args, PayRequestJson.class);
            if (null != payRequestJson) {
                payWx(callbackContext, payRequestJson);

            } else {
                callbackContext.error("invalid pay request");
            }

            return true;

        }

        return false;
    }


    private void payAli(final CallbackContext callbackContext) {

        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, String> payTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return "";
            }

            @Override
            protected void onPostExecute(String s) {
                // onPostExecute runs on the main thread. The result status string is parsed to an
                // int and passed with getResult() into the WxResponse sent as success.
                AliPayResult aliPayResult = new AliPayResult(s);
                WxResponse wxResponse = new WxResponse(Integer.valueOf(aliPayResult.getResultStatus()), aliPayResult.getResult());
                CordovaHelper.doSuccess(wxResponse, callbackContext);
            }
        };


        payTask.executeOnExecutor(AsyncTaskThreadPool.getInstance());


    }


    private void payWx(CallbackContext callbackContext, PayRequestJson payRequestJson) {
        // The callback is stored before sendReq, so it is already set when the request goes out.
        Companion.setCurrentCallbackContext(callbackContext);


        String appId;
        // An empty mAppId falls back to the WeChat app id in the BeeWorks share config. For
        // example, a request without appId uses mShareWX.appId.
        if (StringUtils.isEmpty(payRequestJson.mAppId)) {
            appId = BeeWorks.getInstance().config.beeWorksShare.mShareWX.appId;

        } else {
            appId = payRequestJson.mAppId;
        }

        // Companion keeps the same id that the API below is created and registered with, so both
        // stay in step.
        Companion.setAppId(appId);
        IWXAPI msgApi = WXAPIFactory.createWXAPI(cordova.getActivity(), appId);
        msgApi.registerApp(appId);
        msgApi.sendReq(payRequestJson.mData);

    }


}
