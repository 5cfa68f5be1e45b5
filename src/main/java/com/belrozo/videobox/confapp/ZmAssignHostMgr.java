/*
 * Runs the leave flow when the local user must hand the host role to someone else before leaving.
 * One shared instance holds the chosen replacement host, the pending kind of leave and any
 * invitation tied to the leave. The panel gets candidates from getUserList, records a pick with
 * onSelectUser, and then calls assignHostAndLeave, which sends the host change to the master
 * conference and runs the leave matching the stored assign type. leaveMeetingWithBtnAction routes
 * every leave button. cleanLeaveData resets the selection, type and params between flows.
 */
package com.belrozo.videobox.confapp;

import android.content.Context;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.IntegrationActivity;
import com.belrozo.videobox.confapp.bo.BOMgr;
import com.belrozo.videobox.confapp.meeting.SelectHostItem;
import com.belrozo.videobox.confapp.meeting.confhelper.BOComponent;
import com.belrozo.videobox.conference.helper.ConfLeaveHelper;
import com.belrozo.videobox.meeting.leave.LeaveHelper;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.view.LeaveMeetingTipFragment;
import com.belrozo.videobox.view.UserListItem;
import com.belrozo.videobox.view.panel.LeaveAssignType;
import com.belrozo.videobox.view.panel.LeaveBtnAction;
import com.belrozo.videobox.view.panel.ZmLeaveAssignHostPanel;
import com.belrozo.videobox.view.panel.ZmLeaveBasePanel;
import com.belrozo.videobox.view.panel.LeaveMeetingAction;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;

public class ZmAssignHostMgr {
    private final static String TAG = "ZmAssignHostMgr";
    /**
     * Created eagerly, so its fields carry over from one leave flow to the next until
     * cleanLeaveData resets them.
     */
    private static final ZmAssignHostMgr mInstance = new ZmAssignHostMgr();
    /**
     * showAssignHostView fires this to move the panel to the host-picking step; while it is null,
     * host-assign buttons only record the assign type.
     */
    private ZmLeaveBasePanel.LeaveBasePanelCallback mILeavePanelCallBack = null;
    private LeaveMeetingAction mLeaveMeetingParams;
    private ZmLeaveAssignHostPanel.LeaveAssignHostCallback mILeaveAssignHostCallBack = null;

    private SelectHostItem mSelectItem;
    /**
     * showAssignHostView sets this from the button pressed, and only the ASSIGN_AND_LEAVE_BTN path
     * reads it; UNKNOWN_TYPE leads to no leave call at all.
     */
    private LeaveAssignType mAssignType = LeaveAssignType.UNKNOWN_TYPE;

    private ZmAssignHostMgr() {
    }

    public void setAssignType(LeaveAssignType assignType) {
        this.mAssignType = assignType;
    }

    public void setmLeaveMeetingParams(LeaveMeetingAction mLeaveMeetingParams) {
        this.mLeaveMeetingParams = mLeaveMeetingParams;
    }

    public LeaveMeetingAction getmLeaveMeetingParams() {
        return this.mLeaveMeetingParams;
    }

    public void setILeavePanelCallBack(ZmLeaveBasePanel.LeaveBasePanelCallback iLeavePanelCallBack) {
        this.mILeavePanelCallBack = iLeavePanelCallBack;
    }

    public ZmLeaveAssignHostPanel.LeaveAssignHostCallback getILeaveAssignHostCallBack() {
        return mILeaveAssignHostCallBack;
    }

    public void setILeaveAssignHostCallBack(ZmLeaveAssignHostPanel.LeaveAssignHostCallback stateCallBack) {
        this.mILeaveAssignHostCallBack = stateCallBack;
    }

    public static ZmAssignHostMgr getInstance() {
        return mInstance;
    }

    /**
     * The two callbacks are kept, so panels registered earlier still receive events afterwards.
     */
    public void cleanLeaveData() {
        mSelectItem = null;
        mAssignType = LeaveAssignType.UNKNOWN_TYPE;
        mLeaveMeetingParams = null;
    }

    /**
     * Keeps at most one item marked: the old one is unmarked before the new one is marked. Picking
     * the same item again unmarks it and then marks it, so it stays selected. A null pick is
     * ignored and the current selection stays.
     */
    public void onSelectUser(SelectHostItem selectHostItem) {
        if (selectHostItem == null) {
            return;
        }
        if (mSelectItem != null) {
            mSelectItem.setSelect(false);
        }
        selectHostItem.setSelect(true);
        mSelectItem = selectHostItem;
    }

    public SelectHostItem getSelectItem() {
        return mSelectItem;
    }

    public void setSelectItem(SelectHostItem mSelectItem) {
        this.mSelectItem = mSelectItem;
    }

    /**
     * Builds new, unselected SelectHostItem objects on every call, so the stored selection is
     * never an element of the returned list. Returns an empty list when there is no BO manager or
     * master user list.
     */
    public List<? extends UserListItem> getUserList() {
        List<SelectHostItem> itemList = new ArrayList<>();
        BOMgr boMgr = ConfMgr.getInstance().getBOMgr();
        if (boMgr == null) {
            return itemList;
        }
        CmmUserList userList = boMgr.getMasterConfUserList();
        if (userList == null) {
            return itemList;
        }
        int count = userList.getUserCount();
        // If the selected user is found among the users who left, the selection is dropped.
        if (mSelectItem != null) {
            //check user left
            CmmUser selectItem = userList.getLeftUserById(mSelectItem.getUserId());
            if (selectItem != null) {
                mSelectItem = null;
            }
        }
        for (int i = 0; i < count; i++) {
            CmmUser user = userList.getUserAt(i);
            if (null == user) {
                continue;
            }
            // Users that LeaveHelper does not accept as host candidates are left out of the list.
            if (LeaveHelper.isHostCandidate(user)) {
                SelectHostItem item = new SelectHostItem(user);
                item.setSelect(false);
                itemList.add(item);
            }
        }
        return itemList;
    }


    public void assignHostAndLeave(Context context) {
        if (context == null) {
            return;
        }
        // The host change is sent before the leave call. A Context that is not a ConfActivity
        // still gets the host change but does not leave.
        assignNewHost();
        if (context instanceof ConfActivity) {
            leaveMeetingWithBtnAction((ConfActivity) context, LeaveBtnAction.ASSIGN_AND_LEAVE_BTN);
        }
    }

    private void assignNewHost() {
        BOMgr boMgr = ConfMgr.getInstance().getBOMgr();
        if (mSelectItem == null) {
            return;
        }
        if (boMgr == null) {
            return;
        }
        CmmUserList userList = boMgr.getMasterConfUserList();
        if (userList == null) {
            return;
        }
        int userCount = userList.getUserCount();
        // With two or fewer users in the master list, no host change is sent; for example, a count
        // of 2 returns here.
        if (userCount <= 2) {
            return;
        }
        long newhostId = 0;
        //check user left
        CmmUser selectItem = userList.getLeftUserById(mSelectItem.getUserId());
        // If the selected user has since left, the user at index 0 of the master list becomes host
        // instead of the pick.
        if (selectItem != null) {
            //if left,get the first one host
            CmmUser user = userList.getUserAt(0);
            if (user == null) {
                return;
            }
            newhostId = user.getNodeId();
        } else {
            newhostId = mSelectItem.getCmmUser().getNodeId();
        }
        boMgr.assignMasterConfHost(newhostId);
    }

    public void leaveMeetingWithBtnAction(ZMActivity activity, LeaveBtnAction action) {
        // Host-assign actions stop here after recording the assign type. The real leave comes
        // later, when this method is called again with ASSIGN_AND_LEAVE_BTN.
        if (LeaveHelper.needsHostAssign(action)) {
            showAssignHostView(action);
            return;
        }
        // A pending invitation is handled before any leave: BO_LEAVE_BO_BTN declines it and every
        // other action accepts it. A payload that is not an InvitationItem is ignored.
        if (mLeaveMeetingParams != null && mLeaveMeetingParams.isInvitation()) {
            Object params = mLeaveMeetingParams.getInvitation();
            if (params instanceof PTAppProtos.InvitationItem) {
                if (action == LeaveBtnAction.BO_LEAVE_BO_BTN) {
                    IntegrationActivity.declineInvitation(activity, (PTAppProtos.InvitationItem) params);
                } else {
                    IntegrationActivity.acceptInvitation(activity, (PTAppProtos.InvitationItem) params);
                }
            }
        }
        //leave
        if (action == LeaveBtnAction.ASSIGN_AND_LEAVE_BTN) {
            // Every path in this block returns, so the leave tip is not dismissed for
            // ASSIGN_AND_LEAVE_BTN. The BO leave also needs a ConfActivity; otherwise nothing
            // happens.
            if (mAssignType == LeaveAssignType.NORMAL_MEETING_LEAVE_TYPE) {
                LeaveHelper.leaveMeeting(activity);
                return;
            }
            if (mAssignType == LeaveAssignType.NORMAL_MEETING_LEAVE_WITH_CALL_TYPE) {
                LeaveHelper.leaveWithCall(activity);
                return;
            }

            if (mAssignType == LeaveAssignType.BO_MEETING_LEAVE_TYPE && activity instanceof ConfActivity) {
                ConfLeaveHelper.leaveBoMeeting((ConfActivity) activity);
                return;
            }
            return;
        }

        // Runs for every action that is neither host-assign nor ASSIGN_AND_LEAVE_BTN, before that
        // action is carried out.
        LeaveMeetingTipFragment.dismissTip(activity.getSupportFragmentManager());

        if (action == LeaveBtnAction.NORMAL_END_MEETING_BTN) {
            LeaveHelper.endMeeting(activity);
            return;
        }
        if (action == LeaveBtnAction.NORMAL_LEAVE_MEETING_BTN) {
            LeaveHelper.leaveMeeting(activity);
            return;
        }
        if (action == LeaveBtnAction.NORMAL_LEAVE_WITH_CALL_BTN) {
            LeaveHelper.leaveWithCall(activity);
            return;
        }
        // The three BO actions go to the activity's BO component, which picks the BO leave type.
        // Other actions, or an activity that is not a ConfActivity, do nothing beyond dismissing
        // the tip.
        if ((action == LeaveBtnAction.BO_LEAVE_BO_BTN
                || action == LeaveBtnAction.BO_LEAVE_MEETING_BTN
                || action == LeaveBtnAction.BO_END_MEETING_BTN) && activity instanceof ConfActivity) {
            BOComponent mBOComponent = ((ConfActivity) activity).getmBOComponent();
            if (mBOComponent != null) {
                mBOComponent.selectBOLeaveType(action);
            }
        }

    }

    /**
     * Maps each button to its assign type. Any other action leaves the previous type in place, and
     * the panel callback still fires.
     */
    private void showAssignHostView(LeaveBtnAction action) {
        if (action == LeaveBtnAction.BO_LEAVE_MEETING_BTN) {
            setAssignType(LeaveAssignType.BO_MEETING_LEAVE_TYPE);
        } else if (action == LeaveBtnAction.NORMAL_LEAVE_MEETING_BTN) {
            setAssignType(LeaveAssignType.NORMAL_MEETING_LEAVE_TYPE);
        } else if (action == LeaveBtnAction.NORMAL_LEAVE_WITH_CALL_BTN) {
            setAssignType(LeaveAssignType.NORMAL_MEETING_LEAVE_WITH_CALL_TYPE);
        }
        if (mILeavePanelCallBack != null) {
            mILeavePanelCallBack.onConfirm();
        }
    }

    /**
     * Only declines the invitation; mLeaveMeetingParams is kept until cleanLeaveData clears it.
     */
    public void declineNewIncomingCall(ZMActivity activity) {
        if (mLeaveMeetingParams != null && mLeaveMeetingParams.isInvitation()) {
            Object params = mLeaveMeetingParams.getInvitation();
            if (params instanceof PTAppProtos.InvitationItem) {
                IntegrationActivity.declineInvitation(activity, (PTAppProtos.InvitationItem) params);
            }
        }
    }
}
