/*
 * Adapts the SDK's handler for retrieving an SMS verification code onto the internal handler. Each
 * call passes its arguments through unchanged and returns whatever the internal handler returns.
 */
package us.zoom.sdk;

import us.zoom.internal.RTCRetrieveSMSVerificationCodeHandler;

public class ZoomRetrieveSMSVerificationCodeHandlerImpl implements IZoomRetrieveSMSVerificationCodeHandler {
    private final RTCRetrieveSMSVerificationCodeHandler handler;

    public ZoomRetrieveSMSVerificationCodeHandlerImpl(RTCRetrieveSMSVerificationCodeHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean retrieve(String countryCode, String phoneNumber) {
        return handler.retrieve(countryCode, phoneNumber);
    }

    @Override
    public boolean cancelAndLeaveMeeting() {
        return handler.cancelAndLeaveMeeting();
    }
}
