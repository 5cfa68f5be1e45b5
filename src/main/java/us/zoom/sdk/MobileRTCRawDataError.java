package us.zoom.sdk;

/**
 * Results of the raw-data calls; the engine's result code is the ordinal.
 */
public enum MobileRTCRawDataError {
    MobileRTCRawData_Success,
    MobileRTCRawData_Uninitialized,
    MobileRTCRawData_Malloc_Failed,
    MobileRTCRawData_WrongUsage,
    MobileRTCRawData_Invalid_Param,
    MobileRTCRawData_Not_In_Meeting
}
