package com.belrozo.videobox.util;

/**
 * The builds the SDK is made for; zm_config_build_target names one.
 */
public class BuildTarget {

    public static final int TARGET_ZOOM = 0;
}
