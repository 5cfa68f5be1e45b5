package us.zoom.sdk;

/**
 * Results of sending and of checking an SMS verification code; the first seven follow the engine's send results
 * (RequestRealNameAuthSMSResult) in their order.
 */
public enum MobileRTCSMSVerificationError {
    SMSVerificationError_Success,
    SMSVerificationError_SendSMSFailed,
    SMSVerificationError_RequestFailed,
    SMSVerificationError_InvalidPhoneNum,
    SMSVerificationError_PhoneNumAlreadyBound,
    SMSVerificationError_PhoneNumSendTooFrequent,
    SMSVerificationError_BypassVerify,
    SMSVerificationError_VerifyCodeIncorrect,
    SMSVerificationError_VerifyCodeExpired,
    SMSVerificationError_Unknown
}
