package us.zoom.androidlib.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ZmStringUtils {
    // Regions whose names are written family name first.
    private static final Set<String> FAMILY_NAME_FIRST_REGIONS = new HashSet<>(Arrays.asList(
            "CN", "TW", "HK", "MO", "JP", "KR"));

    public static boolean isEmptyOrNull(String str) {
        return str == null || str.length() == 0;
    }

    /** The string, or "" for null. */
    public static String safeString(String str) {
        return str == null ? "" : str;
    }

    /** Equal strings, where null and "" count as the same. */
    public static boolean isSameString(String str1, String str2) {
        if (isEmptyOrNull(str1) && isEmptyOrNull(str2)) {
            return true;
        }
        return str1 != null && str1.equals(str2);
    }

    /** Equal strings, where a null on either side never matches. */
    public static boolean isSameStringForNotAllowNull(String str1, String str2) {
        if (str1 == null || str2 == null) {
            return false;
        }
        return str1.equals(str2);
    }

    /** Joins the non-empty parts with the separator, e.g. the digits of a number for screen readers. */
    public static String digitJoin(String[] parts, String separator) {
        if (parts == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (isEmptyOrNull(part)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(part);
        }
        return sb.toString();
    }

    /**
     * First and last name in the order of the region: "Last First" for East Asian regions,
     * "First Last" otherwise. An empty part leaves just the other one.
     */
    public static String formatPersonName(String firstName, String lastName, String regionCode) {
        String first = safeString(firstName).trim();
        String last = safeString(lastName).trim();
        if (first.length() == 0) {
            return last;
        }
        if (last.length() == 0) {
            return first;
        }
        if (regionCode != null && FAMILY_NAME_FIRST_REGIONS.contains(regionCode.toUpperCase())) {
            return last + " " + first;
        }
        return first + " " + last;
    }
}
