package com.selnotro.atwork.api.sdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope of the server's answers: status 0 means the request succeeded, otherwise message says why not.
 */
public class BasicResponseJSON {

    @SerializedName("status")
    public int status;

    @SerializedName("message")
    public String message;
}
