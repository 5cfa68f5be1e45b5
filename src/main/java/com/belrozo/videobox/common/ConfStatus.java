/*
 * Integer conference status codes as interface constants; the numbering jumps from 4 to 7.
 */
package com.belrozo.videobox.common;

public interface ConfStatus {
    int STATUS_IDLE = 1;
    int STATUS_BUSY = 2;
    int STATUS_READY = 3;
    int STATUS_ERROR = 4;

    int STATUS_CLOSED = 7;
    int STATUS_PENDING = 8;
    int STATUS_DONE = 9;
}
