/*
 * Tracks which participants are chosen for a report and builds the list of reportable users shown
 * by the picker. The list is rebuilt from the conference user list, current users first and then
 * left users, skipping users without a GUID, repeats, and MMR, view-only and host or co-host
 * users. Chosen state survives rebuilds because items are matched by GUID. onClickUser toggles a
 * choice and refreshes the adapter, and done hands control to the report manager.
 */
package com.belrozo.videobox.confapp.meeting.report;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.conference.helper.ConfLeaveHelper;
import com.belrozo.videobox.view.ChooseReportParticipantAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import us.zoom.androidlib.utils.ZmStringUtils;

public class ZmInMeetingReportUsersController extends ZmBaseInMeetingReportController {

    /**
     * Keyed by user GUID through the item's equals and hashCode; other classes read this set
     * directly.
     */
    private HashSet<ChooseReportParticipantItem> mChosenSet = new HashSet();
    private ChooseReportParticipantAdapter mAdapter;

    public ZmInMeetingReportUsersController() {
    }

    public int onClickUser(ChooseReportParticipantItem user) {
        if (!this.mChosenSet.contains(user)) {
            this.selectUser(user);
        } else {
            this.unselectUser(user);
        }

        if (this.mAdapter != null) {
            this.mAdapter.notifyDataSetChanged();
        }

        // Returns the new count, for example 0 after unselecting the only chosen user.
        return this.mChosenSet.size();
    }

    public HashSet<ChooseReportParticipantItem> getChosenUsersSet() {
        return this.mChosenSet;
    }

    public List<ChooseReportParticipantItem> getOriUserList() {
        // A limit of -1 is not positive, so the whole list is built.
        return this.getOriUserList(-1);
    }

    public boolean hasReportableUsers() {
        // A limit of 1 stops the scan at the first reportable user, so this only checks whether
        // one exists.
        List<ChooseReportParticipantItem> itemList = this.getOriUserList(1);
        return itemList.size() > 0;
    }

    @Override
    public void cleanUp() {
        this.mChosenSet = new HashSet();
    }

    @Override
    public void done() {
        ZmInMeetingReportMgr.getInstance().onComplete(this);
    }

    public void setAdapter(ChooseReportParticipantAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }

    private void selectUser(ChooseReportParticipantItem item) {
        item.setChosen(true);
        this.mChosenSet.add(item);
    }

    private void unselectUser(ChooseReportParticipantItem item) {
        item.setChosen(false);
        this.mChosenSet.remove(item);
    }

    // Collects current users first, then left users; stops once a positive limit is reached.
    private List<ChooseReportParticipantItem> getOriUserList(int limit) {
        CmmUserList userList = ConfMgr.getInstance().getUserList();
        if (userList == null) {
            return new ArrayList();
        } else {
            List<ChooseReportParticipantItem> items = new ArrayList();
            HashSet<String> participants = new HashSet();
            int userCount = userList.getUserCount();

            int i;
            int outputCount;
            for(i = 0; i < userCount; ++i) {
                outputCount = this.checkAddItems(userList.getUserAt(i), false, items, participants);
                // Each call adds at most one item and returns the list size, so testing equality
                // with the limit stops exactly when it is reached.
                if (limit > 0 && outputCount == limit) {
                    return items;
                }
            }

            // Current users are scanned first, so a GUID present in both lists appears once,
            // flagged as not left.
            List<CmmUser> leftUsers = userList.getLeftUsers();

            for(i = 0; i < leftUsers.size(); ++i) {
                outputCount = this.checkAddItems((CmmUser)leftUsers.get(i), true, items, participants);
                if (limit > 0 && outputCount == limit) {
                    return items;
                }
            }

            return items;
        }
    }

    private int checkAddItems(CmmUser user, boolean isLeftUser, List<ChooseReportParticipantItem> items, HashSet<String> participants) {
        if (user == null) {
            return items.size();
        }
        String userId = user.getUserGUID();
        if (ZmStringUtils.isEmptyOrNull(userId)) {
            return items.size();
        } else if (participants.contains(userId)) {
            return items.size();
        } else if (!user.isMMRUser() && !user.isViewOnlyUser() && !user.isHostCoHost()) {
            // A user whose node the leave helper reports as gone is remembered so later copies are
            // skipped, but is not listed.
            if (ConfLeaveHelper.isUserLeft(user.getNodeId())) {
                participants.add(userId);
                return items.size();
            }
            ChooseReportParticipantItem i = new ChooseReportParticipantItem(user, isLeftUser, false);
            if (this.mChosenSet.contains(i)) {
                // Replace the stored item so the chosen set holds the freshly built one.
                i.setChosen(true);
                this.mChosenSet.remove(i);
                this.mChosenSet.add(i);
            } else {
                i.setChosen(false);
            }

            items.add(i);
            participants.add(userId);
            return items.size();
        } else {
            // Excluded users are still recorded, so the same GUID is not reconsidered among the
            // left users.
            participants.add(userId);
            return items.size();
        }
    }
}
