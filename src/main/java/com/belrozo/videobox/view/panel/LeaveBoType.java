package com.belrozo.videobox.view.panel;

/**
 * constants differ in scope: leaving or ending, the bo or the whole meeting.
 */
public enum LeaveBoType { // bo leave use type
    BO_TYPE_LEAVE_BO, // in bo, leave bo
    BO_TYPE_END_ALL_BO, // in bo, end all bo
    BO_TYPE_LEAVE_MEETING, // in bo, leave meeting
    BO_TYPE_END_MEETING // in bo, end meeting
}
