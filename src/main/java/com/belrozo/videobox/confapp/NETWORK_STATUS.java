/*
 * Network quality codes that rise with quality. Unknow, at -1, compares below Bad.
 */
package com.belrozo.videobox.confapp;

public interface NETWORK_STATUS {
    int Network_Unknow = -1;
    int Network_Bad = 0;
    int Network_Normal = 1;
    int Network_Good = 2;
}
