package com.belrozo.videobox.view.panel;

/**
 * ZmLeaveBoPanel passes the BO_ values to ZmAssignHostMgr.leaveMeetingWithBtnAction; NORMAL_
 * values belong to the normal panel.
 */
public enum LeaveBtnAction {
    NORMAL_END_MEETING_BTN, // just end meeting in normal panel
    NORMAL_LEAVE_MEETING_BTN, // just leave meeting in normal panel
    NORMAL_LEAVE_WITH_CALL_BTN, // leave meeting with call in normal panel
    BO_LEAVE_BO_BTN, // leave bo in bo panel
    BO_LEAVE_MEETING_BTN, // leave meeting in bo panel
    BO_END_MEETING_BTN, // end meeting in bo panel
    BO_TYPE_END_ALL_BO_BTN, // end all bo in bo panel
    ASSIGN_AND_LEAVE_BTN // assign host & leave meeting in assign panel
}
