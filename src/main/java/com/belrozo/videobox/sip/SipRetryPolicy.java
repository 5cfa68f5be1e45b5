/*
 * Retry policy codes 0 to 3, plus MAX_RETRIES, a separate count of 10.
 */
package com.belrozo.videobox.sip;

public interface SipRetryPolicy {
    int MAX_RETRIES = 10;
    int NEVER = 0;
    int ONCE = 1;
    int LINEAR = 2;
    int EXPONENTIAL = 3;
}
