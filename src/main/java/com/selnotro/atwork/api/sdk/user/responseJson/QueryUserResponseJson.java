/*
 * Response of the user query: the common fields of BasicResponseJSON plus the User read from the
 * JSON field result.
 */
package com.selnotro.atwork.api.sdk.user.responseJson;

import com.google.gson.annotations.SerializedName;
import com.selnotro.atwork.api.sdk.model.BasicResponseJSON;
import com.selnotro.atwork.infrastructure.model.user.User;

public class QueryUserResponseJson extends BasicResponseJSON {

    @SerializedName("result")
    public User user;
}
