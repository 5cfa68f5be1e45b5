/*
 * Maps a native integer error code to the MobileRTCRawDataError constant that has that ordinal.
 */
package us.zoom.internal;

import us.zoom.sdk.MobileRTCRawDataError;

public class ErrorCodeMapping {
    public static MobileRTCRawDataError mapping(int errorCode) {
        MobileRTCRawDataError[] rawDataError = MobileRTCRawDataError.values();
        // A code below 0, or at or above values().length, throws ArrayIndexOutOfBoundsException.
        return rawDataError[errorCode];
    }
}
