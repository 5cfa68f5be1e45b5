package us.zoom.internal;

/**
 * Handler for retrieving an SMS verification code through a native handle.
 */
public class RTCRetrieveSMSVerificationCodeHandler {

    /**
     * 0 means the handle is spent.
     */
    private long nativeHandler;

    public RTCRetrieveSMSVerificationCodeHandler(long nativeHandler) {
        this.nativeHandler = nativeHandler;
    }

    /**
     * cancel and leave the meeting.
     *
     * @return {@code true} once you have successfully cancelled, otherwise return {@code false}.
     */
    public boolean cancelAndLeaveMeeting() {
        if (nativeHandler == 0) {
            return false;
        }

        // Both methods clear the handle after one native call, so only the first call of either
        // reaches native code. Later calls return false.
        boolean ret = cancelAndLeaveMeetingImpl(nativeHandler);
        nativeHandler = 0;
        return ret;
    }

    /**
     * Requests the verification code; the handle can be used only once.
     * @return {@code true} on success, otherwise {@code false}.
     */
    public boolean retrieve(String requestID, String verificationCode) {
        if (nativeHandler == 0) {
            return false;
        }

        boolean ret = retrieveImpl(requestID, verificationCode, nativeHandler);
        nativeHandler = 0;
        return ret;
    }

    private native boolean retrieveImpl(String requestID, String verificationCode, long handle);

    private native boolean cancelAndLeaveMeetingImpl(long handle);
}
