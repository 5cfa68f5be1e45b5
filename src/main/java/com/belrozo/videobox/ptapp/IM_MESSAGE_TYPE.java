/*
 * Int codes for message kinds: normal, and invitation or hang-up for both calls and shares.
 */
package com.belrozo.videobox.ptapp;

public interface IM_MESSAGE_TYPE {
    int IM_MESSAGE_TYPE_NORMAL = 0;

    int IM_MESSAGE_TYPE_CALLINVITATION = 1;

    int IM_MESSAGE_TYPE_CALLHANGUP = 2;

    int IM_MESSAGE_TYPE_SHAREINVITATION = 3;

    int IM_MESSAGE_TYPE_SHAREHANGUP = 4;
}
