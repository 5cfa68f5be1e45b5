/*
 * Int codes for the local connection state, from signed out (0) up to signed on (4), plus connect
 * failure (5).
 */
package com.belrozo.videobox.ptapp;

public interface IMLocalStatus {
    int IM_LOCAL_STATUS_SIGNEDOUT = 0;

    int IM_LOCAL_STATUS_CONNECTING = 1;

    int IM_LOCAL_STATUS_NEGOTIATING = 2;

    int IM_LOCAL_STATUS_AUTHENTICATING = 3;

    int IM_LOCAL_STATUS_SIGNEDON = 4;

    int IM_LOCAL_STATUS_CONNECT_FAILED = 5;
}
