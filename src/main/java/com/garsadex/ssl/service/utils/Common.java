package com.garsadex.ssl.service.utils;

public class Common {

    public static boolean StringIsEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * The major number of a "major.minor" version, for example 6 for "6.2". A missing or
     * non-numeric version gives 0.
     */
    public static int versionToInt(String version) {
        if (version == null) {
            return 0;
        }
        String major = version.trim().split("\\.")[0];
        int end = 0;
        while (end < major.length() && end < 9 && Character.isDigit(major.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Integer.parseInt(major.substring(0, end));
    }
}
