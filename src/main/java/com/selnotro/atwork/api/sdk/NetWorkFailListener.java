package com.selnotro.atwork.api.sdk;

/**
 * Told when a request to the server fails: on the network, or with an error status from the server.
 */
public interface NetWorkFailListener {

    void networkFail(int errorCode, String errorMsg);
}
