/*
 * Integer request codes for conference screens and permission prompts. Every value is distinct, so
 * a caller can tell which request a returned result answers.
 */
package com.belrozo.videobox.confapp.param;

/**
 * 会议请求码常量
 */
public class ZMConfRequestConstant {

    /**
     * Codes run from 1000 to 1025 with gaps (1009, 1011, 1012, 1014, 1018, 1022). A new code must
     * not reuse an existing value.
     */
    public final static int REQUEST_INVITE = 1000;
    public final static int REQUEST_PLIST = 1001;
    public final static int REQUEST_CHAT = 1002;
    public final static int REQUEST_CONF_INFO = 1003;
    public final static int REQUEST_CHOOSE_PICTURE = 1004;
    public final static int REQUEST_CHOOSE_BOOKMARK = 1005;
    public final static int REQUEST_BOOKMARK = 1006;
    public final static int REQUEST_INVITE_BY_PHONE = 1007;
    public final static int REQUEST_CALL_ME = 1008;

    public final static int REQUEST_DOCUMENT = 1010;

    public final static int REQUEST_SHARE_SCREEN_PERMISSION = 1013;

    public final static int REQUEST_AV_START = 1015;
    public final static int REQUEST_AV_TOGGLE_MUTE = 1016;
    public final static int REQUEST_PREVIEW_TOGGLE_MUTE = 1017;

    public final static int REQUEST_SYSTEM_ALERT_WINDOW = 1020;
    public final static int REQUEST_HOST_ASK_UNMUTE = 1021;
    /**
     * 1019 is listed after 1020 and 1021 but still collides with none.
     */
    public final static int REQUEST_WAITING_JOIN = 1019;

    public final static int REQUEST_ANNOTATE_WRITE_STORAGE_BY_NEW = 1023;
    public final static int REQUEST_ANNOTATE_WRITE_STORAGE_BY_MANAGEMENT = 1024;
    public final static int REQUEST_ANNOTATE_WRITE_STORAGE_BY_SAVE = 1025;

    /**
     * 1100 lies well outside the 1000–1025 block used by the others.
     */
    public final static int REQUEST_SYSTEM_ALERT_WINDOW_MIN_MEETING = 1100;
}
