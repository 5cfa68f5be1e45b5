package us.zoom.sdk;

/**
 * A user's status towards the breakout rooms.
 */
public enum BOCtrlUserStatus {
    BO_CTRL_USER_STATUS_UNASSIGNED,
    BO_CTRL_USER_STATUS_ASSIGNED_NOT_JOIN,
    BO_CTRL_USER_STATUS_IN_BO,
    BO_CTRL_USER_STATUS_UNKNOWN
}
