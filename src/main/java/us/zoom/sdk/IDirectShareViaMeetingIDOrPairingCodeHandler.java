package us.zoom.sdk;

/**
 * Direct share via meeting number or Pairing code.<br>
 * This handler object allows you to perform Direct Share operations.
 */
public interface IDirectShareViaMeetingIDOrPairingCodeHandler {

    /**
     * Try with meeting number.
     * @param number The meeting number.
     */
    public MobileRTCSDKError tryWithMeetingNumber(long number);

    /**
     * Try with Pairing code.
     * @param code The Pairing code.
     */
    public MobileRTCSDKError tryWithPairingCode(String code);

    /**
     * Cancel direct share.
     */
    public MobileRTCSDKError cancel();

}
