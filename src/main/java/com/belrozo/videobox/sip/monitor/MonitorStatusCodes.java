/*
 * Two int status values: off is 0, on is 1.
 */
package com.belrozo.videobox.sip.monitor;

public interface MonitorStatusCodes {
    int statusOff = 0;
    int statusOn = 1;
}
