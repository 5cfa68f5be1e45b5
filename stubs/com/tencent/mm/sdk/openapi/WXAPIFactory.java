/*
 * Stand-in for the old WeChat SDK's factory (com.tencent.mm.sdk.openapi.WXAPIFactory) and for the WeChat app behind
 * the API it makes. The app ids registered and the requests sent (with the sending API's app id) are recorded. A pay
 * request is answered as WeChat does: it opens the calling app's <package>.wxapi.WXPayEntryActivity with the answer,
 * which is always the user cancelling (ERR_USER_CANCEL): no payment is made here.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";

    private static final List<String> sRegisteredAppIds = new ArrayList<>();
    private static final List<SentReq> sSentReqs = new ArrayList<>();

    /** A request as WeChat got it, with the app id of the API that sent it. */
    public static class SentReq {
        public final String appId;
        public final BaseReq req;

        SentReq(String appId, BaseReq req) {
            this.appId = appId;
            this.req = req;
        }
    }

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                sRegisteredAppIds.add(id);
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                sSentReqs.add(new SentReq(appId, req));
                Intent answer = new Intent().setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
                resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
                handler.onResp(resp);
                return true;
            }
        };
    }

    public static List<String> getRegisteredAppIds() {
        return new ArrayList<>(sRegisteredAppIds);
    }

    public static List<SentReq> getSentReqs() {
        return new ArrayList<>(sSentReqs);
    }
}
