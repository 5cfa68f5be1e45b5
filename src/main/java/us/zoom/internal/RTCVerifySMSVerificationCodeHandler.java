package us.zoom.internal;

/**
 * Handler for verifying an SMS verification code through a native handle.
 */
public class RTCVerifySMSVerificationCodeHandler {

    private long nativeHandler;

    public RTCVerifySMSVerificationCodeHandler(long nativeHandler) {
        this.nativeHandler = nativeHandler;
    }

    /**
     * Verifies the SMS verification code; the handle can be used only once.
     * @param code The verification code.
     * @param countryCode The country code.
     * @param phoneNumber The phone number.
     */
    public void verify(String code, String countryCode, String phoneNumber) {
        if (nativeHandler == 0) {
            return;
        }

        // Only verify() clears the handle.
        verifyImpl(code, countryCode, phoneNumber, nativeHandler);
        nativeHandler = 0;
    }

    /**
     * cancel and leave the meeting.
     *
     * @return {@code true} if cancel successfully, otherwise return {@code false}.
     */
    public boolean cancelAndLeaveMeeting() {
        // Does not clear the handle, so it may be called more than once before verify(). After
        // verify() it returns false.
        if (nativeHandler == 0) {
            return false;
        }
        return cancelAndLeaveMeetingImpl(nativeHandler);
    }

    private native void verifyImpl(String uniqueId, String countryCode, String phoneNumber, long nativeHandler);

    private native boolean cancelAndLeaveMeetingImpl(long nativeHandler);
}
