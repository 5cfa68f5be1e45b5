/*
 * Sorts the participants chosen for a report into one of three dialog types and keeps the target
 * name, id and id list for the dialog to read. parseDialogType must run before the getters,
 * because within this class only it fills those fields. done hands control back to the report
 * manager, which then clears every controller, this one included, through cleanUp.
 */
package com.belrozo.videobox.confapp.meeting.report;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class ZmInMeetingReportDialogController extends ZmBaseInMeetingReportController {
    /**
     * removeNone when no removable user is chosen, removeOne for exactly one present user, and
     * removeAll for two or more.
     */
    public enum DialogType {
        removeNone,
        removeOne,
        removeAll
    }

    private ZmInMeetingReportDialogController.DialogType mType = ZmInMeetingReportDialogController.DialogType.removeNone;
    private String mTargetName = "";
    private long mTargetId = 0L;
    private ArrayList<Long> mTargetIds = new ArrayList();

    public ZmInMeetingReportDialogController() {
    }

    @Override
    public void done() {
        ZmInMeetingReportMgr.getInstance().onComplete(this);
    }

    @Override
    public void cleanUp() {
        this.mType = ZmInMeetingReportDialogController.DialogType.removeNone;
        this.mTargetName = "";
        this.mTargetId = 0L;
        this.mTargetIds = new ArrayList();
    }

    public ZmInMeetingReportDialogController.DialogType parseDialogType() {
        HashSet<ChooseReportParticipantItem> chosenUsersSet = ZmInMeetingReportMgr.getInstance().getUserCtrl().getChosenUsersSet();
        if (chosenUsersSet.size() == 0) {
            this.mType = ZmInMeetingReportDialogController.DialogType.removeNone;
        } else if (chosenUsersSet.size() == 1) {
            Iterator iterator = chosenUsersSet.iterator();
            if (!iterator.hasNext()) {
                this.mType = ZmInMeetingReportDialogController.DialogType.removeNone;
                return this.mType;
            }

            ChooseReportParticipantItem chosenItem = (ChooseReportParticipantItem)iterator.next();
            if (chosenItem == null) {
                this.mType = ZmInMeetingReportDialogController.DialogType.removeNone;
            } else if (chosenItem.isLeftUser()) {
                this.mType = ZmInMeetingReportDialogController.DialogType.removeNone;
            } else {
                this.mType = ZmInMeetingReportDialogController.DialogType.removeOne;
                this.mTargetName = chosenItem.getScreenName();
                this.mTargetId = chosenItem.getUserId();
            }
        } else {
            Iterator iterator = chosenUsersSet.iterator();
            int count = 0;

            // Users who already left cannot be removed, so only count those still present.
            while(iterator.hasNext()) {
                ChooseReportParticipantItem item = (ChooseReportParticipantItem)iterator.next();
                if (item != null && !item.isLeftUser()) {
                    ++count;
                    // The name and id are overwritten for each counted user, so they end up
                    // holding the last one the set iterator yields; they only matter when count
                    // turns out to be 1.
                    this.mTargetId = item.getUserId();
                    this.mTargetName = item.getScreenName();
                    this.mTargetIds.add(item.getUserId());
                }
            }

            // Example: three chosen users with one of them left give count 2 and removeAll. Two
            // chosen with one left give count 1 and removeOne, and the name and id are those of
            // the one present user.
            if (count == 0) {
                this.mType = ZmInMeetingReportDialogController.DialogType.removeNone;
            } else if (count == 1) {
                this.mType = ZmInMeetingReportDialogController.DialogType.removeOne;
            } else {
                this.mType = ZmInMeetingReportDialogController.DialogType.removeAll;
            }
        }

        return this.mType;
    }

    public ZmInMeetingReportDialogController.DialogType getDialogType() {
        return this.mType;
    }

    public String getName() {
        return this.mTargetName;
    }

    public long getId() {
        return this.mTargetId;
    }

    public ArrayList<Long> getIds() {
        return this.mTargetIds;
    }
}
