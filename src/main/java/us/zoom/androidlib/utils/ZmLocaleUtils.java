/*
 * Guesses the user's region from the device's display locale, the SIM and network operator codes
 * read through TelephonyManager, and a time-zone check in ZmTimeZoneUtils. The two Context-taking
 * checks first call hasSimCard and isChinaSimCard, then fall back to the locale country. The
 * Context-free checks use the locale alone. A missing telephony service or a thrown exception is
 * read as no SIM or no match.
 */
package us.zoom.androidlib.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class ZmLocaleUtils {
    public static Locale getLocalDefault() {
        // From Android N the display category is used, so a display language set apart from the
        // general default wins.
        if (ZmOsUtils.isAtLeastN()) {
            return Locale.getDefault(Locale.Category.DISPLAY);
        }
        return Locale.getDefault();
    }

    public static boolean isLocaleCN(Context context) {
        // With a SIM present, the locale is never consulted. A non-matching SIM returns false at
        // once, and a matching one still needs the time zone to agree.
        if (hasSimCard(context)) {
            boolean isCNCard = isChinaSimCard(context);
            if (isCNCard) {
                return ZmTimeZoneUtils.isProbablyInChina();
            } else {
                return isCNCard;
            }
        } else {
            Locale locale = getLocalDefault();
            if (locale != null) {
                String country = locale.getCountry();
                return country != null && country.equalsIgnoreCase("CN") && ZmTimeZoneUtils.isProbablyInChina();
            } else {
                return false;
            }
        }
    }

    public static boolean isChinaUser(Context context) {
        boolean result = hasSimCard(context);
        boolean haseMatchedSimCard = false;
        if (result) {
            if (isChinaSimCard(context)) {
                haseMatchedSimCard = true;
            }
        }
        // Unlike isLocaleCN, a matching SIM alone returns true with no time-zone check. A
        // non-matching SIM still falls through to the locale test, so a foreign SIM with a CN
        // locale and an agreeing zone gives true.
        if (haseMatchedSimCard) {
            return true;
        } else {
            Locale locale = getLocalDefault();
            if (locale != null) {
                String country = locale.getCountry();
                return country != null && country.equalsIgnoreCase("CN") && ZmTimeZoneUtils.isProbablyInChina();
            } else {
                return false;
            }
        }
    }

    public static boolean isKoreaUser() {
        boolean isKoreaUser = false;
        Locale locale = getLocalDefault();
        String country = locale.getCountry();
        if (country.equalsIgnoreCase("KR")) {
            isKoreaUser = true;
        } else if (TextUtils.isEmpty(country)) {
            String language = locale.getLanguage();
            if (language.equalsIgnoreCase(Locale.KOREA.getLanguage())) {
                isKoreaUser = true;
            }
        }
        return isKoreaUser;
    }

    public static boolean isChinaUser() {
        Locale locale = getLocalDefault();
        String country = locale.getCountry();
        // Both country CN and the Chinese language are required, so English with country CN
        // returns false.
        if (country.equalsIgnoreCase("CN")) {
            String language = locale.getLanguage();
            return language.equalsIgnoreCase(Locale.CHINA.getLanguage());
        } else {
            return false;
        }
    }

    public static boolean isChinaSimCard(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return false;
        } else {
            try {
                String op = manager.getNetworkOperator();
                // The network operator is checked first. If it is empty or lacks the prefix, the
                // SIM operator gets a second chance, so either one starting with 460 or 461 gives
                // true.
                if (!isOperatorEmpty(op)) {
                    if (op.startsWith("460") || op.startsWith("461")) {
                        return true;
                    }
                }

                String code = manager.getSimOperator();
                if (isOperatorEmpty(code)) {
                    return false;
                } else {
                    return code.startsWith("460") || code.startsWith("461");
                }
            } catch (Exception e) {
                return false;
            }
        }
    }

    private static boolean isOperatorEmpty(String operator) {
        if (operator == null) {
            return true;
        } else {
            // A literal "null" string is treated as empty too.
            boolean isEmpty = operator.equals("");
            if (!isEmpty) {
                // The match is case-insensitive and on any substring, so "NULL" or a code with
                // "null" inside is also empty.
                isEmpty = operator.toLowerCase(Locale.US).contains("null");
            }
            return isEmpty;
        }
    }

    private static boolean hasSimCard(Context context) {
        boolean result = true;
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return false;
        } else {
            try {
                int state = manager.getSimState();
                // Every state but absent, including unknown or locked, counts as having a SIM.
                if (state == TelephonyManager.SIM_STATE_ABSENT) {
                    result = false;
                }
            } catch (Exception e) {
                return false;
            }

            return result;
        }
    }

    private static String getSimOperator(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return null;
        } else {
            try {
                // Returns null when the service is missing or the call throws, otherwise the raw
                // operator string.
                return manager.getSimOperator();
            } catch (Exception e) {
                return null;
            }
        }
    }
}
