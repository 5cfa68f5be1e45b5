/*
 * Integer results of a proxy lookup: no proxy, has a proxy, or must wait.
 */
package com.belrozo.videobox.confapp;

public interface ProxyResult {
    int ProxyResult_NoProxy = 0;
    int ProxyResult_HasProxy = 1;
    int ProxyResult_NeedWait = 2;
}
