/*
 * Wraps one engine contact request and exposes its fields through getters. It holds only the
 * reference it was built with and reads each field at call time, so the values are whatever that
 * request object holds when a getter runs.
 */
package com.belrozo.videobox.ptapp.mm;

import com.belrozo.stub.PTEngine;

/**
 * A request to become this user's contact, read from the engine when asked.
 */
public class ZoomSubscribeRequest {

    private final PTEngine.Request request;

    /**
     * Package-private, so only code in this package wraps engine requests. A null request makes
     * every getter throw.
     */
    ZoomSubscribeRequest(PTEngine.Request request) {
        this.request = request;
    }

    public String getRequestID() {
        return request.id;
    }

    public long getRequestTimeStamp() {
        return request.time;
    }

    public int getRequestIndex() {
        return request.index;
    }

    public String getRequestMsg() {
        return request.message;
    }

    /** PTEngine.REQUEST_PENDING, _ACCEPTED or _DECLINED. */
    public int getRequestStatus() {
        return request.status;
    }

    public int getRequestType() {
        return request.type;
    }

    public String getJid() {
        return request.jid;
    }

    public String getEmail() {
        return request.email;
    }
}
