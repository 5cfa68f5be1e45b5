package us.zoom.sdk;

import java.util.List;

public interface SmsService {
    /**
     * add listener
     * @param listener
     */
    void addListener(SmsListener listener);
    /**
     * remove listener
     * @param listener
     */
    void removeListener(SmsListener listener);

    /**
     * @param phoneNumber
     * @param countryISOCode country code
     */
    boolean setDefaultCellPhoneInfo(String phoneNumber, String countryISOCode);

    /**
     * @param enable
     */
    boolean enableZoomAuthRealNameMeetingUIShown(boolean enable);

    /**
     * @return a list of <ZoomSDKCountryCode> items
     */
    List<ZoomSDKCountryCode> getSupportPhoneNumberCountryList();

    /**
     * @return an <IZoomRetrieveSMSVerificationCodeHandler> object
     */
    IZoomRetrieveSMSVerificationCodeHandler getResendSMSVerificationCodeHandler();

    /**
     * @return an <IZoomVerifySMSVerificationCodeHandler> object
     */
    IZoomVerifySMSVerificationCodeHandler getReVerifySMSVerificationCodeHandler();

    /**
     * Returns the privacy page URL for real-name authentication.
     */
    String getRealNameAuthPrivacyURL();
}
