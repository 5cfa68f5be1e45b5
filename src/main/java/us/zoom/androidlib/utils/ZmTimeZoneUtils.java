package us.zoom.androidlib.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

public class ZmTimeZoneUtils {
    // Zone ids that mainland China uses; other UTC+8 zones (Hong Kong, Taipei, Singapore) are not among them.
    private static final Set<String> CHINA_TIME_ZONE_IDS = new HashSet<>(Arrays.asList(
            "Asia/Shanghai", "Asia/Chongqing", "Asia/Chungking", "Asia/Harbin", "Asia/Urumqi",
            "Asia/Kashgar", "PRC"));

    /** True when the device's default time zone is one of mainland China's. */
    public static boolean isProbablyInChina() {
        return CHINA_TIME_ZONE_IDS.contains(TimeZone.getDefault().getID());
    }
}
