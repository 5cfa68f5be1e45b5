package us.zoom.sdk;

/**
 * Checks the verification code sent to a phone, once.
 */
public interface IZoomVerifySMSVerificationCodeHandler {
    void verify(String countryCode, String phoneNumber, String verificationCode);

    boolean cancelAndLeaveMeeting();
}
