/*
 * The server's answer to a user token request. result stays null when the reply carries none.
 */
package com.selnotro.atwork.api.sdk.cordova.responseJson;

import com.google.gson.annotations.SerializedName;
import com.selnotro.atwork.api.sdk.model.BasicResponseJSON;

public class GetUserTokenResponse extends BasicResponseJSON {

    @SerializedName("result")
    public Result result;

    public static class Result {

        @SerializedName("user_token")
        public String userToken;
    }
}
