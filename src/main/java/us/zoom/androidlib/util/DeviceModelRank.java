package us.zoom.androidlib.util;

/** How capable the device is, as ranked by ZmDeviceUtils. */
public enum DeviceModelRank {
    High,
    Medium,
    Low
}
