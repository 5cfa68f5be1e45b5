/*
 * Result codes for a real-name authentication SMS request. 0 means success, 1 to 5 name failure
 * cases, and 6 means verification was bypassed.
 */
package com.belrozo.videobox.confapp;

public interface RequestRealNameAuthSMSResult {
    int RequestRealNameAuthSMSResult_Succ = 0;
    int RequestRealNameAuthSMSResult_SendSMSFailed = 1;
    int RequestRealNameAuthSMSResult_RequestFailed = 2;
    int RequestRealNameAuthSMSResult_InvalidPhoneNum = 3;
    int RequestRealNameAuthSMSResult_PhoneNumAlreadyBound = 4;
    int RequestRealNameAuthSMSResult_PhoneNumSendTooFrequent = 5;
    int RequestRealNameAuthSMSResult_BypassVerify = 6;
}
