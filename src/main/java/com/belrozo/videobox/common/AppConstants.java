package com.belrozo.videobox.common;

/**
 * Limits the SDK's screens share.
 */
public class AppConstants {

    /** The most rows a participant picker shows. */
    public static final int MAX_LIST_ITEMS = 500;
}
