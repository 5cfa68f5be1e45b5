package com.belrozo.videobox.confapp.component;

/**
 * How the meeting screen shows the meeting.
 */
public enum ZMConfEnumViewMode {
    CONF_VIEW,
    DRIVE_MODE_VIEW,
    SILENT_VIEW
}
