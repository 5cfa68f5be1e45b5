package us.zoom.sdk;

/**
 * Has a verification code sent to a phone, once.
 */
public interface IZoomRetrieveSMSVerificationCodeHandler {
    boolean retrieve(String countryCode, String phoneNumber);

    boolean cancelAndLeaveMeeting();
}
