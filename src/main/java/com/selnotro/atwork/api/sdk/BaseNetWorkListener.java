package com.selnotro.atwork.api.sdk;

/**
 * The result of a request to the server: its parsed answer, or the failure.
 */
public interface BaseNetWorkListener<T> extends NetWorkFailListener {

    void onSuccess(T result);
}
