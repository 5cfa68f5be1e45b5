/*
 * Connects the SDK's SmsService API for the real-name SMS check to the engine's SMSHelper. App
 * calls go straight through to the helper, and the helper's three events come back through this
 * object, which registers itself as the helper's listener when it is built. Each event is turned
 * into SDK types: country codes become ZoomSDKCountryCode lists, engine handlers get SDK handler
 * wrappers, and integer results become MobileRTCSMSVerificationError values. Every registered
 * SmsListener receives its own new wrapper for each event.
 */
package us.zoom.sdk;

import com.belrozo.videobox.confapp.RequestRealNameAuthSMSResult;
import com.belrozo.videobox.confapp.VerifyMeetingInfoResult;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;
import com.belrozo.videobox.ptapp.SMSHelper;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;
import us.zoom.internal.RTCRetrieveSMSVerificationCodeHandler;
import us.zoom.internal.RTCVerifySMSVerificationCodeHandler;

/**
 * The real-name check of a meeting: a verification code sent by SMS to the user's phone and checked, through
 * SMSHelper, whose engine events it hands on to the SDK's listeners.
 */
final class SmsServiceImpl implements SmsService, SMSHelper.IRealNameAuthEventListener {

    private final ListenerList listeners = new ListenerList();

    SmsServiceImpl() {
        // Creating the service initialises the shared helper and subscribes this object to its
        // events.
        SMSHelper.getInstance().initialize();
        SMSHelper.getInstance().addIRealNameAuthEventListener(this);
    }

    @Override
    public void addListener(SmsListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(SmsListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean setDefaultCellPhoneInfo(String phoneNumber, String countryISOCode) {
        // The helper takes the country code first and the number second, the reverse of this
        // method's parameter order.
        return SMSHelper.getInstance().setDefaultCellPhoneInfo(countryISOCode, phoneNumber);
    }

    @Override
    public boolean enableZoomAuthRealNameMeetingUIShown(boolean enable) {
        return SMSHelper.getInstance().enableZoomAuthRealNameMeetingUIShown(enable);
    }

    private static List<ZoomSDKCountryCode> toList(MeetingInfoProtos.CountryCodes codes) {
        List<ZoomSDKCountryCode> list = new ArrayList<>();
        // A null country list from the engine becomes an empty list, so listeners and callers get
        // an empty list rather than null.
        if (codes != null) {
            for (MeetingInfoProtos.CountryCode code : codes.getCountryCodesList()) {
                // Copies each entry's id, name and code.
                list.add(new ZoomSDKCountryCode(code.getId(), code.getName(), code.getCode()));
            }
        }
        return list;
    }

    @Override
    public List<ZoomSDKCountryCode> getSupportPhoneNumberCountryList() {
        return toList(SMSHelper.getInstance().getSupportPhoneNumberCountryList());
    }

    @Override
    public IZoomRetrieveSMSVerificationCodeHandler getResendSMSVerificationCodeHandler() {
        return SMSHelper.getInstance().getResendSMSVerificationCodeHandler();
    }

    @Override
    public IZoomVerifySMSVerificationCodeHandler getReVerifySMSVerificationCodeHandler() {
        return SMSHelper.getInstance().getReVerifySMSVerificationCodeHandler();
    }

    /** SMSHelper gives no call for the page. */
    @Override
    public String getRealNameAuthPrivacyURL() {
        // Always null.
        return null;
    }

    @Override
    public void onNeedRealNameAuthMeetingNotification(MeetingInfoProtos.CountryCodes codes, String phoneNumber,
                                                      RTCRetrieveSMSVerificationCodeHandler handler) {
        // Each listener gets its own converted list and a new wrapper around the same engine
        // handler.
        for (IListener l : listeners.getAll()) {
            ((SmsListener) l).onNeedRealNameAuthMeetingNotification(toList(codes), phoneNumber,
                    new ZoomRetrieveSMSVerificationCodeHandlerImpl(handler));
        }
    }

    /**
     * The lookup by position relies on the engine's Succ constant being 0, so the result indexes
     * the enum directly. Any result outside the Succ to BypassVerify range, including a negative
     * one, becomes Unknown instead of indexing past values().
     */
    @Override
    public void onRetrieveSMSVerificationCodeResultNotification(int result, RTCVerifySMSVerificationCodeHandler handler) {
        // the results of RequestRealNameAuthSMSResult come first in the enum, in its order
        MobileRTCSMSVerificationError error = result >= RequestRealNameAuthSMSResult.RequestRealNameAuthSMSResult_Succ
                && result <= RequestRealNameAuthSMSResult.RequestRealNameAuthSMSResult_BypassVerify
                ? MobileRTCSMSVerificationError.values()[result] : MobileRTCSMSVerificationError.SMSVerificationError_Unknown;
        // Every listener gets a new wrapper around the same engine handler, through which the
        // received code is then checked.
        for (IListener l : listeners.getAll()) {
            ((SmsListener) l).onRetrieveSMSVerificationCodeResultNotification(error,
                    new ZoomVerifySMSVerificationCodeHandlerImpl(handler));
        }
    }

    @Override
    public void onVerifySMSVerificationCodeResultNotification(int result) {
        MobileRTCSMSVerificationError error;
        // Only four verify results have a counterpart here, and any other code reports Unknown.
        // These are matched by name, not by position as the send results are.
        switch (result) {
            case VerifyMeetingInfoResult.VMIR_Succ:
                error = MobileRTCSMSVerificationError.SMSVerificationError_Success;
                break;
            case VerifyMeetingInfoResult.VMIR_RealNameAuthErroIdentifyCode:
                error = MobileRTCSMSVerificationError.SMSVerificationError_VerifyCodeIncorrect;
                break;
            case VerifyMeetingInfoResult.VMIR_RealNameAuthIdentifyCodeExpired:
                error = MobileRTCSMSVerificationError.SMSVerificationError_VerifyCodeExpired;
                break;
            case VerifyMeetingInfoResult.VMIR_RealNameAuthBypassVerify:
                error = MobileRTCSMSVerificationError.SMSVerificationError_BypassVerify;
                break;
            default:
                error = MobileRTCSMSVerificationError.SMSVerificationError_Unknown;
        }
        for (IListener l : listeners.getAll()) {
            ((SmsListener) l).onVerifySMSVerificationCodeResultNotification(error);
        }
    }
}
