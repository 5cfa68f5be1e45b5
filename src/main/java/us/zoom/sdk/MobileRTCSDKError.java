package us.zoom.sdk;

/**
 * Results of the SDK's calls. A raw-data error of the engine maps to the constant at that offset after
 * SDKERR_OTHER_ERROR, so the raw-data errors follow it in the order of {@link MobileRTCRawDataError}.
 */
public enum MobileRTCSDKError {
    SDKERR_SUCCESS,
    SDKERR_WRONG_USEAGE,
    SDKERR_INVALID_PARAMETER,
    SDKERR_NO_PERMISSION,
    SDKERR_UNINITIALIZE,
    SDKERR_OTHER_ERROR,
    SDKERR_RAWDATA_UNINITIALIZED,
    SDKERR_RAWDATA_MALLOC_FAILED,
    SDKERR_RAWDATA_WRONGUSAGE,
    SDKERR_RAWDATA_INVALID_PARAM,
    SDKERR_RAWDATA_NOT_IN_MEETING
}
