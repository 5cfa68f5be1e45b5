/*
 * Derives a country code from telephony data, with the default locale as the last fallback.
 */
package us.zoom.androidlib.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class ZmCountryRegionUtils {

    /**
     * Upper-case ISO country code: the registered network's, else the SIM's, else the default
     * locale's.
     */
    public static String getIsoCountryCode(Context context) {
        String code = null;
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            code = manager.getNetworkCountryIso();
            if (ZmStringUtils.isEmptyOrNull(code)) {
                code = manager.getSimCountryIso();
            }
        }
        // Also reached when there is no telephony service, so a code is still found on such
        // devices.
        if (ZmStringUtils.isEmptyOrNull(code)) {
            code = ZmLocaleUtils.getLocalDefault().getCountry();
        }
        // Locale.US keeps upper-casing independent of the default locale, so "in" always becomes
        // "IN".
        return ZmStringUtils.safeString(code).toUpperCase(Locale.US);
    }
}
