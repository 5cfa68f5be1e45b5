/*
 * Callbacks for real-name SMS verification. A real-name request brings the supported countries, a
 * country string and a handler to fetch a code. Retrieve and verify results report an error value,
 * and the retrieve result also supplies the handler for verifying the code.
 */
package us.zoom.sdk;

import java.util.List;

import us.zoom.androidlib.util.IListener;

public interface SmsListener extends IListener {
    void onNeedRealNameAuthMeetingNotification(List<ZoomSDKCountryCode> listCountryCode,
                                                      String strCountry,
                                                      IZoomRetrieveSMSVerificationCodeHandler retrieveSMSvcHandler);
    void onVerifySMSVerificationCodeResultNotification(MobileRTCSMSVerificationError errorCode);
    void onRetrieveSMSVerificationCodeResultNotification(MobileRTCSMSVerificationError errorCode,
                                                         IZoomVerifySMSVerificationCodeHandler verifySMSVChandler);
}
