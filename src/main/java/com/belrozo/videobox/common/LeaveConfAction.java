package com.belrozo.videobox.common;

/**
 * Different handle when leave conference.
 *
 */
public enum LeaveConfAction {
    SHOW_JOIN_ERROR,

    BEFORE_CONF_KILL_HIMSELF_PROCESS,

    LOG_FORCE_SIGN_IN,

    LOG_MEETING,
}
