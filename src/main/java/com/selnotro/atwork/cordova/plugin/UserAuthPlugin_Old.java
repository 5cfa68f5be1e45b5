/*
 * Lets Cordova web pages ask native code for the logged-in user, that user's token or ticket, the
 * access token and the API URL, and lets them signal that the access token has expired. execute
 * matches the action name; user info, token and ticket lookups go to Cordova's thread pool, while
 * the access-token and server-info replies are built on the calling thread. Replies go back
 * through the CallbackContext as JSON strings made by Gson from the small nested classes, whose
 * @Expose fields set the keys, and failures come back as a serialized PluginError. Token and
 * ticket requests finish later, inside CordovaAsyncNetService listener callbacks.
 */
package com.selnotro.atwork.cordova.plugin;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selnotro.atwork.api.sdk.cordova.CordovaAsyncNetService;
import com.selnotro.atwork.cordova.plugin.model.PluginError;
import com.selnotro.atwork.infrastructure.BaseApplicationLike;
import com.selnotro.atwork.infrastructure.model.user.User;
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo;
import com.selnotro.atwork.infrastructure.support.AtworkConfig;
import com.selnotro.atwork.infrastructure.utils.LogUtil;
import com.selnotro.atwork.manager.UserManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONException;

public class UserAuthPlugin_Old extends CordovaPlugin {

    /**
     * These constants must match the action strings the JavaScript side passes to Cordova's exec.
     */
    private static final String GET_USER_INFO = "getUserInfo";

    private static final String GET_USER_TOKEN = "getUserToken";

    private static final String GET_USER_TICKET = "getUserTicket";

    private static final String ACCESS_TOKEN_EXPIRES = "onAccessTokenOverdue";

    private static final String GET_ACCESS_TOKEN = "getAccessToken";

    private static final String GET_SERVER_INFO = "getServerInfo";


    /**
     * Uses the raw-string args overload and never reads args. Returning true marks the action as
     * handled; returning false lets Cordova report an unknown action.
     */
    @Override
    public boolean execute(String action, String args, CallbackContext callbackContext) throws JSONException {
        if (GET_USER_INFO.equals(action)) {
            cordova.getThreadPool().execute(() -> queryCurrentLoginInfo(callbackContext));
            return true;
        } else if (GET_USER_TOKEN.equals(action)) {
            cordova.getThreadPool().execute(() -> queryUserToken(callbackContext));
            return true;
        } else if (GET_USER_TICKET.equals(action)) {
            cordova.getThreadPool().execute(() -> getUserTicketRequest(callbackContext));
            return true;
        } else if (ACCESS_TOKEN_EXPIRES.equals(action)) {
            // Sends nothing to callbackContext; only receivers registered with
            // LocalBroadcastManager for the "TOKEN_EXPIRE" action see this call.
            LocalBroadcastManager.getInstance(BaseApplicationLike.baseContext).sendBroadcast(new Intent("TOKEN_EXPIRE"));
            return true;
        } else if (GET_ACCESS_TOKEN.equals(action)) {
            // The activity serves as the context for reading the stored token. A token "abc"
            // serializes as {"result":"OK","access_token":"abc"}, and a null token still appears
            // as "access_token":null because of serializeNulls.
            final AccessTokenJson accessTokenJson = new AccessTokenJson(LoginUserInfo.getInstance().getLoginUserAccessToken(cordova.getActivity()));
            final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
            PluginResult returnResult = new PluginResult(PluginResult.Status.OK, gson.toJson(accessTokenJson));
            callbackContext.sendPluginResult(returnResult);
            callbackContext.success();
            return true;
        } else if(GET_SERVER_INFO.equals(action)){
            // Only apiUrl is exposed, so the payload holds just the "api_url" key and carries no
            // "result" key.
            final AtworkConfigJson configJson = new AtworkConfigJson();
            configJson.apiUrl = AtworkConfig.API_URL;
            final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
            PluginResult returnResult = new PluginResult(PluginResult.Status.OK, gson.toJson(configJson));
            callbackContext.sendPluginResult(returnResult);
            callbackContext.success();
            return true;
        }

        // Any other action string ends up here.
        return false;
    }

    private void queryUserToken(final CallbackContext callbackContext) {
        // Declared final so the anonymous listener can capture it; the Expose filter keeps only
        // annotated fields in the output.
        final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();

        new CordovaAsyncNetService(BaseApplicationLike.baseContext).getUserToken(new CordovaAsyncNetService.GetUserTokenListener() {
            @Override
            public void getUserTokenSuccess(String userToken) {
                UserTokenJson tokenJson = new UserTokenJson(userToken);

                PluginResult returnResult = new PluginResult(PluginResult.Status.OK, gson.toJson(tokenJson));
                callbackContext.sendPluginResult(returnResult);
                callbackContext.success();
            }

            @Override
            public void networkFail(int errorCode, String errorMsg) {
                // The code and message are joined with a colon, so code 500 with message "timeout"
                // gives "500:timeout".
                PluginError pluginError = PluginError.createInstance(errorCode + ":" + errorMsg);
                callbackContext.error(gson.toJson(pluginError));
            }
        });

    }

    /**
     * Runs on a thread-pool thread and reads the user record synchronously, keyed by the stored
     * login user id and domain id.
     */
    private void queryCurrentLoginInfo(CallbackContext callbackContext) {
        User currentLoginUser = UserManager.getInstance().
                queryUserInSyncByUserId(BaseApplicationLike.baseContext,
                        LoginUserInfo.getInstance().getLoginUserId(BaseApplicationLike.baseContext),
                        LoginUserInfo.getInstance().getLoginUserDomainId(BaseApplicationLike.baseContext));


        // A plain Gson without the Expose filter, so every non-transient field of User is
        // serialized, not only annotated ones.
        Gson gson = new Gson();
        try {
            // Copies the username into mAccountName before serialization, so the JSON carries the
            // username in both fields. If no user was found, this dereference throws
            // NullPointerException, which the catch below turns into an error callback.
            currentLoginUser.mAccountName = currentLoginUser.mUsername;
            String loginUser = gson.toJson(currentLoginUser);
            PluginResult returnResult = new PluginResult(PluginResult.Status.OK, loginUser);
            callbackContext.sendPluginResult(returnResult);
            callbackContext.success();
        } catch (Exception e) {
            LogUtil.e("error!", e.getMessage(), e);
            String error = gson.toJson(PluginError.createInstance(e.getLocalizedMessage()));
            callbackContext.error(error);
        }
    }

    private void getUserTicketRequest(final CallbackContext callbackContext) {

        // Same flow as queryUserToken, but the success payload uses the "user_ticket" key.
        final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();

        new CordovaAsyncNetService(BaseApplicationLike.baseContext).getUserTicket(new CordovaAsyncNetService.GetUserTicketListener() {
            @Override
            public void getUserTicketSuccess(String userTicket) {
                try {
                    UserTicketJson ticketJson = new UserTicketJson(userTicket);

                    PluginResult returnResult = new PluginResult(PluginResult.Status.OK, gson.toJson(ticketJson));
                    callbackContext.sendPluginResult(returnResult);
                    callbackContext.success();
                } catch (Exception e) {
                    // An exception here is only printed to the stack trace.
                    e.printStackTrace();
                }
            }

            @Override
            public void networkFail(int errorCode, String errorMsg) {
                PluginError pluginError = PluginError.createInstance(errorCode + ":" + errorMsg);
                callbackContext.error(gson.toJson(pluginError));
            }
        });
    }


    /**
     * Success payload for getUserToken; result is always "OK", and the public field is written
     * under the key "user_token".
     */
    public class UserTokenJson {
        @Expose
        private String result = "OK";

        @SerializedName("user_token")
        @Expose
        public String userToken;

        public UserTokenJson(String userToken) {
            this.userToken = userToken;
        }
    }


    public class UserTicketJson {
        @Expose
        private String result = "OK";

        @SerializedName("user_ticket")
        @Expose
        public String userTicket;

        public UserTicketJson(String userTicket) {
            this.userTicket = userTicket;
        }
    }

    /**
     * Payload for getAccessToken, built and sent synchronously inside execute rather than through
     * a network listener.
     */
    public class AccessTokenJson {
        @Expose
        private String result = "OK";

        @SerializedName("access_token")
        @Expose
        public String accessToken;

        public AccessTokenJson(String accessToken) {
            this.accessToken = accessToken;
        }
    }

    public class AtworkConfigJson {

        @SerializedName("api_url")
        @Expose
        public String apiUrl;
    }
}
