package com.belrozo.videobox.view.panel;

/**
 * kinds of leave flow, split between the normal meeting and a bo.
 */
public enum LeaveAssignType {
    UNKNOWN_TYPE,
    NORMAL_MEETING_LEAVE_TYPE, // normal meeting leave
    NORMAL_MEETING_LEAVE_WITH_CALL_TYPE, // normal meeting leave with call
    BO_MEETING_LEAVE_TYPE // bo leave
}
