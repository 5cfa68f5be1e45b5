package com.selnotro.atwork.api.sdk.net;

import com.selnotro.atwork.api.sdk.model.BasicResponseJSON;

/**
 * One HTTP exchange: the status and body the server sent, and the answer parsed from the body.
 */
public class HttpResult {

    /**
     * Status code of the answer, or -1 when none came (no connection, bad URL...).
     */
    public int statusCode = -1;

    /**
     * The body of the answer as text.
     */
    public String result;

    /**
     * Why the exchange failed: the exception's message, or the body of an error answer.
     */
    public String error;

    public BasicResponseJSON resultResponse;

    public boolean isNetSuccess() {
        return statusCode >= 200 && statusCode < 300;
    }

    /**
     * True when the answer arrived and its parsed body says success (status 0).
     */
    public boolean isRequestSuccess() {
        return isNetSuccess() && null != resultResponse && 0 == resultResponse.status;
    }

    public HttpResult result(BasicResponseJSON response) {
        resultResponse = response;
        return this;
    }
}
