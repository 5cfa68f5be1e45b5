/*
 * Adapts the SDK's handler for verifying an SMS code onto the internal handler. verify passes the
 * code first, then the country code and phone number; cancelAndLeaveMeeting passes straight
 * through.
 */
package us.zoom.sdk;

import us.zoom.internal.RTCVerifySMSVerificationCodeHandler;

public class ZoomVerifySMSVerificationCodeHandlerImpl implements IZoomVerifySMSVerificationCodeHandler {
    private final RTCVerifySMSVerificationCodeHandler handler;

    public ZoomVerifySMSVerificationCodeHandlerImpl(RTCVerifySMSVerificationCodeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void verify(String countryCode, String phoneNumber, String verificationCode) {
        handler.verify(verificationCode, countryCode, phoneNumber);
    }

    @Override
    public boolean cancelAndLeaveMeeting() {
        return handler.cancelAndLeaveMeeting();
    }
}
