/*
 * Singleton that links a native real-name SMS verification module to Java listeners. initialize()
 * must run first: it stores the native handle, sets isInit, and then applies the saved UI-shown
 * preference. Until then, most query methods return false or null. The handler getters wrap native
 * handler values, treating 0 and -1 as absent. The private notification methods turn raw native
 * data (protobuf country-code bytes and handler values) into typed objects, then pass them to
 * every listener in mIRealNameAuthSMSListeners.
 */
package com.belrozo.videobox.ptapp;

import com.belrozo.videobox.util.PreferenceUtil;

import us.google.protobuf.InvalidProtocolBufferException;
import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.internal.RTCRetrieveSMSVerificationCodeHandler;
import us.zoom.internal.RTCVerifySMSVerificationCodeHandler;
import us.zoom.sdk.IZoomRetrieveSMSVerificationCodeHandler;
import us.zoom.sdk.IZoomVerifySMSVerificationCodeHandler;
import us.zoom.sdk.ZoomRetrieveSMSVerificationCodeHandlerImpl;
import us.zoom.sdk.ZoomVerifySMSVerificationCodeHandlerImpl;

public class SMSHelper {
    private final static String TAG = "SMSHelper";

    /**
     * Created lazily by getInstance; because that method is synchronized, concurrent first calls
     * still produce a single instance.
     */
    private static SMSHelper instance;

    /**
     * Set by initialize and cleared by unInit; the gated methods check it, but
     * setDefaultCellPhoneInfo does not.
     */
    private boolean isInit = false;

    /**
     * Holds -1 until initialize stores the value from nativeInit; unInit passes it back to
     * nativeUnInit.
     */
    private long nativeHander = -1;

    private SMSHelper() {

    }

    /**
     * Each dispatch method takes a snapshot with getAll, so the loop works on the array returned
     * at that moment.
     */
    ListenerList mIRealNameAuthSMSListeners = new ListenerList();

    public static synchronized SMSHelper getInstance() {
        if (instance == null) {
            instance = new SMSHelper();
        }
        return instance;
    }

    public void addIRealNameAuthEventListener(IRealNameAuthEventListener listener) {
        if (listener == null) {
            // null is not allowed as a listener
            return;
        }

        mIRealNameAuthSMSListeners.add(listener);
    }
    public void removeIRealNameAuthEventListener(IRealNameAuthEventListener listener) {
        mIRealNameAuthSMSListeners.remove(listener);
    }

    public interface IRealNameAuthEventListener extends IListener {
        /**
         * Called when the meeting requires real-name authentication.
         */
        void onNeedRealNameAuthMeetingNotification(final MeetingInfoProtos.CountryCodes iCountryCodes, final String strPhoneNumber,
                final RTCRetrieveSMSVerificationCodeHandler handler);
        /**
         * Called when sending the verification code has finished.
         */
        void onRetrieveSMSVerificationCodeResultNotification(int nCode, final RTCVerifySMSVerificationCodeHandler handler);


        void onVerifySMSVerificationCodeResultNotification(int nCode);
    }


    /**
     * The flag must be set before enableZoomAuthRealNameMeetingUIShown runs, or that call would
     * return false without reaching native code.
     */
    public void initialize() {
        this.nativeHander = nativeInit();
        this.isInit = true;

        //init opt status
        boolean isShown = PreferenceUtil.readBooleanValue("sdk_enable_zoomauthrealname_meetingui_shown", true);
        // When the preference was never written it reads as true, so a fresh install enables the
        // meeting UI.
        enableZoomAuthRealNameMeetingUIShown(isShown);
    }

    /**
     * Clearing isInit makes the gated methods return false or null again until initialize is
     * called.
     */
    public void unInit() {
        nativeUnInit(this.nativeHander);
        this.isInit = false;
    }

    public boolean enableZoomAuthRealNameMeetingUIShown(boolean enable) {
        if (!this.isInit) {
            return false;
        }

        return enableZoomAuthRealNameMeetingUIShownImpl(enable);
    }

    public boolean setDefaultCellPhoneInfo(String strCountryCode, String phone) {
        return setDefaultCellPhoneInfoImpl(strCountryCode, phone);
    }


    /**
     * A native value of 0 or -1 means no handler, so the method returns null; any other value, for
     * example 42, is wrapped twice, first in the RTC handler and then in the SDK implementation,
     * giving a new object on each call.
     */
    public IZoomRetrieveSMSVerificationCodeHandler getResendSMSVerificationCodeHandler() {
        if (!this.isInit) {
            return null;
        }

        long handler = getResendSMSVerificationCodeHandlerImpl();
        if (handler != -1 && handler != 0) {
            return new ZoomRetrieveSMSVerificationCodeHandlerImpl(new RTCRetrieveSMSVerificationCodeHandler(handler));
        } else {
            return null;
        }
    }

    /**
     * Uses the same rule as getResendSMSVerificationCodeHandler: 0 or -1 gives null, and any other
     * value gets a new pair of wrappers.
     */
    public IZoomVerifySMSVerificationCodeHandler getReVerifySMSVerificationCodeHandler() {
        if (!this.isInit) {
            return null;
        }

        long handler = getReVerifySMSVerificationCodeHandlerImpl();
        if (handler != -1 && handler != 0) {
            return new ZoomVerifySMSVerificationCodeHandlerImpl(new RTCVerifySMSVerificationCodeHandler(handler));
        } else {
            return null;
        }
    }

    /**
     * Returns null when not initialized, when the native side gives null or zero bytes, or when
     * parsing fails, because the catch block leaves codes null.
     */
    public MeetingInfoProtos.CountryCodes getSupportPhoneNumberCountryList() {
        if (!this.isInit) {
            return null;
        }

        byte[] countryCodes = getSupportPhoneNumberCountryListImpl();
        if (null == countryCodes || countryCodes.length == 0)
            return null;

        MeetingInfoProtos.CountryCodes codes = null;
        try {
            codes = MeetingInfoProtos.CountryCodes.parseFrom(countryCodes);
        } catch (InvalidProtocolBufferException e) {
        }

        return codes;
    }

    /**
     * One handler wrapper is built and the same object is given to every listener.
     */
    private void onNeedRealNameAuthMeetingNotificationImpl(final MeetingInfoProtos.CountryCodes iCountryCodes, final String strPhoneNumber,
                                                             long handler) {
        RTCRetrieveSMSVerificationCodeHandler handlerImpl =new  RTCRetrieveSMSVerificationCodeHandler(handler);
        final Object[] listeners = mIRealNameAuthSMSListeners.getAll();
        if (listeners != null) {
            for (Object listener : listeners) {
                ((IRealNameAuthEventListener) listener).onNeedRealNameAuthMeetingNotification(
                        iCountryCodes, strPhoneNumber, handlerImpl);
            }
        }
    }

    /**
     * One verify-handler wrapper is built and the same object goes to every registered listener.
     */
    private void onRetrieveSMSVerificationCodeResultNotificationImpl(final int nCode, long handler) {
        RTCVerifySMSVerificationCodeHandler handlerImpl =new  RTCVerifySMSVerificationCodeHandler(handler);
        final Object[] listeners = mIRealNameAuthSMSListeners.getAll();
        if (listeners != null) {
            for (Object listener : listeners) {
                ((IRealNameAuthEventListener) listener).onRetrieveSMSVerificationCodeResultNotification(
                        nCode, handlerImpl);
            }
        }
    }

    private void onVerifySMSVerificationCodeResultNotificationImpl(final int nCode) {
        final Object[] listeners = mIRealNameAuthSMSListeners.getAll();
        if (listeners != null) {
            for (Object listener : listeners) {
                ((IRealNameAuthEventListener) listener).onVerifySMSVerificationCodeResultNotification(nCode);
            }
        }
    }

    //----------------- SMS write back interface -----------------
    private void onNeedRealNameAuthMeetingNotificationWithUrlImpl(String strUrl, String strPhoneNumber) {
    }

    //----------------- SMS write back callback interface -----------------
    private void onNeedRealNameAuthMeetingNotificationWithUrl(String strUrl, String strPhoneNumber) {
        // The implementation body is empty, so the URL variant of the notification reaches no
        // listener.
        onNeedRealNameAuthMeetingNotificationWithUrlImpl(strUrl, strPhoneNumber);
    }

    /**
     * If parsing fails, the error is logged and break leaves the do/while(false) block with
     * iCountryCodes still null; listeners are notified anyway and must accept null country codes.
     */
    private void onNeedRealNameAuthMeetingNotification(byte[] codes, String strPhoneNumber,
                                                       long handler) {
        MeetingInfoProtos.CountryCodes iCountryCodes = null;
        do {
            try {
                iCountryCodes = MeetingInfoProtos.CountryCodes.parseFrom(codes);
            } catch (InvalidProtocolBufferException e) {
                ZMLog.e(TAG,
                        e, "getCountryCodes failed");
                break;
            }
        } while (false);

        onNeedRealNameAuthMeetingNotificationImpl(iCountryCodes, strPhoneNumber, handler);
    }

    private void onRetrieveSMSVerificationCodeResultNotification(int nCode, long handler) {
        onRetrieveSMSVerificationCodeResultNotificationImpl(nCode, handler);
    }

    private void onVerifySMSVerificationCodeResultNotification(int nCode) {
        onVerifySMSVerificationCodeResultNotificationImpl(nCode);
    }

    //----------------- SMS native interface -----------------
    //init & uninit
    private native long nativeInit();
    /**
     * Expects the handle returned by nativeInit.
     */
    private native void nativeUnInit(long handler);

    private native boolean enableZoomAuthRealNameMeetingUIShownImpl(boolean enable);
    private native boolean setDefaultCellPhoneInfoImpl(String strCountryCode, String phone);

    /**
     * The callers treat a return of 0 or -1 as no handler.
     */
    private native long getReVerifySMSVerificationCodeHandlerImpl();
    private native long getResendSMSVerificationCodeHandlerImpl();

    /**
     * Returns serialized CountryCodes protobuf bytes, which the caller parses.
     */
    private native byte[] getSupportPhoneNumberCountryListImpl();

    private native String getRealNameAuthPrivacyURLImpl();
}
