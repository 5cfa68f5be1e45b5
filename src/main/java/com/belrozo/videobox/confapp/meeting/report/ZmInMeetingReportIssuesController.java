/*
 * Holds the issue-form state of a report: the chosen issues value, the brief message and the
 * chosen image paths, which the report manager and sending task read after done hands control
 * back.
 */
package com.belrozo.videobox.confapp.meeting.report;

import android.text.Editable;

import java.util.ArrayList;

import us.zoom.androidlib.utils.ZmCollectionsUtils;
import us.zoom.androidlib.utils.ZmStringUtils;

public class ZmInMeetingReportIssuesController extends ZmBaseInMeetingReportController {
    /**
     * The manager's isDataComplete counts any nonzero value here as entered data.
     */
    private int mChosenIssues = 0;
    private String mMsgBrief = "";
    private ArrayList<String> mChosenImages = new ArrayList();

    public ZmInMeetingReportIssuesController() {
    }

    @Override
    public void cleanUp() {
        this.mChosenImages = new ArrayList();
        this.mMsgBrief = "";
        this.mChosenIssues = 0;
    }

    @Override
    public void done() {
        ZmInMeetingReportMgr.getInstance().onComplete(this);
    }

    public ArrayList<String> getChosenImagesList() {
        return this.mChosenImages;
    }

    public void saveImages(ArrayList<String> imgs) {
        // A null or empty list leaves the current selection untouched; only onClickDeleteImage or
        // cleanUp empty it.
        if (!ZmCollectionsUtils.isCollectionEmpty(imgs)) {
            this.mChosenImages.clear();
            this.mChosenImages.addAll(imgs);
        }

    }

    public int getChosenIssues() {
        return this.mChosenIssues;
    }

    public void saveIssues(int chosen) {
        this.mChosenIssues = chosen;
    }

    public String getMsgBrief() {
        return this.mMsgBrief;
    }

    public void saveMsgBrief(Editable edit) {
        // A null editable keeps the previous message rather than blanking it.
        if (edit != null) {
            this.mMsgBrief = ZmStringUtils.safeString(edit.toString());
        }

    }

    public void onClickDeleteImage() {
        this.mChosenImages.clear();
    }
}
