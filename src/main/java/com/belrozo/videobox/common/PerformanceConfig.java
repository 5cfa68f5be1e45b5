/*
 * Static tuning values for delays, timeouts, caches, threads and queue sizes, with two item limits
 * that initForDeviceRank scales to the device model rank on its first call.
 */
package com.belrozo.videobox.common;

import us.zoom.androidlib.util.DeviceModelRank;
import us.zoom.androidlib.utils.ZmDeviceUtils;

public final class PerformanceConfig {

    public static final int shortDelay = 500;

    public static final int longDelay = 5000;

    public static final long tickInterval = 1000;

    public static int maxRetryDelay = 1000;

    public static int timeoutMs = 10_000;

    public static int scrollDelay = 300;

    public static int frameDelay = 300;

    public static int bannerDuration = 3000;

    public static int toastDuration = 2000;

    public static final int threadCount = 8;

    public static final long cacheTtlShort = 300;

    public static final long cacheTtlLong = 600;

    // Adjusted by initForDeviceRank based on device capability
    public static int itemLimit = 50;

    /**
     * The larger item limit, always set together with itemLimit by initForDeviceRank.
     */
    public static int itemLimitLarge = 100;

    private static final int defaultItemLimit = 50;
    private static final int defaultCacheLimit = 100;

    public static int batchSize = 100;

    public static int queueCapacity = 200;

    private static boolean initialized = false;

    /**
     * Sets the item limits once, according to the device model rank.
     */
    public static void initForDeviceRank() {
        // Only the first call changes the limits; every later call returns at once and keeps the
        // values chosen then.
        if (initialized) return;
        DeviceModelRank rank = ZmDeviceUtils.getDeviceModelRank();
        // High rank gets 100 and 200, Medium gets 75 and 150, and any other rank falls back to the
        // defaults of 50 and 100.
        if (rank == DeviceModelRank.High) {
            itemLimit = 100;
            itemLimitLarge = 200;
        } else if (rank == DeviceModelRank.Medium) {
            itemLimit = 75;
            itemLimitLarge = 150;
        } else {
            itemLimit = defaultItemLimit;
            itemLimitLarge = defaultCacheLimit;
        }
        initialized = true;
    }
}
