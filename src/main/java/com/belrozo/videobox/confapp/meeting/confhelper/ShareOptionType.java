/*
 * Enumerates twelve share options, one constant per content source such as image, URL, bookmark,
 * native file, screen, whiteboard, custom screen and several cloud storage services.
 */
package com.belrozo.videobox.confapp.meeting.confhelper;

public enum ShareOptionType {
    SHARE_IMAGE,
    SHARE_URL,
    SHARE_BOOKMARK,
    SHARE_DROPBOX,
    SHARE_NATIVE_FILE,
    SHARE_SCREEN,
    SHARE_ONE_DRIVE,
    SHARE_ONE_DRIVE_BUSINESS,
    SHARE_BOX,
    SHARE_GOOGLE_DRIVE,
    SHARE_WHITEBOARD,
    SHARE_CUSTOM_SCREEN,
}
