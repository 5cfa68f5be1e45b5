/*
 * Sends a report. The constructor snapshots the issues value, message and chosen user ids from the
 * report manager's controllers, run copies each chosen image into a temporary file, and the final
 * call to the conference manager is posted to the main thread. The manager starts run with
 * runOnNewThread, so file copying and compression stay off the main thread while reportIssue runs
 * on it. The fields written in run are read by mSendRunnable only after the copy loop ends.
 */
package com.belrozo.videobox.confapp.meeting.report;

import android.net.Uri;

import com.belrozo.cmmlib.AppUtil;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.util.FilePathResolver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmFileUtils;
import us.zoom.androidlib.utils.ZmStringUtils;

public class ZmInMeetingReportSendingTask implements Runnable {
    private static final String TAG = "ZmInMeetingReportSendingTask";
    private static final String TEMP_IMAGE_PREFIX = "zoom_screenshot_";
    private static final int IMAGE_COMPRESS_THRESHOLD = 1048576;
    private int mIssues;
    private String mMsg;
    private long[] mUserIds;
    private String[] mImagePaths;
    /**
     * The issues controller's own list, taken by reference in the constructor and read only when
     * run starts.
     */
    private ArrayList<String> mOriginalImagePaths;
    /**
     * Posted to the main thread at the end of run. It passes null user ids when nobody was chosen
     * and null image paths when no image was chosen.
     */
    private Runnable mSendRunnable = new Runnable() {
        public void run() {
            ZMLog.i("ZmInMeetingReportSendingTask", "mSelectedIssues = " + ZmInMeetingReportSendingTask.this.mIssues, new Object[0]);
            ZMLog.i("ZmInMeetingReportSendingTask", "mMsgBrief = " + ZmInMeetingReportSendingTask.this.mMsg, new Object[0]);
            if (ZmInMeetingReportSendingTask.this.mUserIds != null) {
                // The array is created only for a non-empty chosen set, so it always has an
                // element 0 here.
                ZMLog.i("ZmInMeetingReportSendingTask", "userIds.length = " + ZmInMeetingReportSendingTask.this.mUserIds.length + ", userIds[0] = " + ZmInMeetingReportSendingTask.this.mUserIds[0], new Object[0]);
            }

            if (ZmInMeetingReportSendingTask.this.mImagePaths != null) {
                ZMLog.i("ZmInMeetingReportSendingTask", "imagePaths.length = " + ZmInMeetingReportSendingTask.this.mImagePaths.length + ", imagePaths[0] = " + ZmInMeetingReportSendingTask.this.mImagePaths[0], new Object[0]);
            }

            ConfMgr.getInstance().reportIssue(ZmInMeetingReportSendingTask.this.mIssues, ZmInMeetingReportSendingTask.this.mMsg, ZmInMeetingReportSendingTask.this.mUserIds, ZmInMeetingReportSendingTask.this.mImagePaths);
        }
    };

    ZmInMeetingReportSendingTask() {
        HashSet<ChooseReportParticipantItem> chosenSet = ZmInMeetingReportMgr.getInstance().getUserCtrl().getChosenUsersSet();
        this.mIssues = ZmInMeetingReportMgr.getInstance().getIssueCtrl().getChosenIssues();
        this.mOriginalImagePaths = ZmInMeetingReportMgr.getInstance().getIssueCtrl().getChosenImagesList();
        this.mMsg = ZmInMeetingReportMgr.getInstance().getIssueCtrl().getMsgBrief();
        if (!chosenSet.isEmpty()) {
            // Sized to the whole set; null items are skipped without advancing i, so any slots
            // after the last stored id keep 0.
            this.mUserIds = new long[chosenSet.size()];
            Iterator iterator = chosenSet.iterator();
            int i = 0;
            while(iterator.hasNext() && i < this.mUserIds.length) {
                ChooseReportParticipantItem chosenItem = (ChooseReportParticipantItem)iterator.next();
                if (chosenItem != null) {
                    this.mUserIds[i] = chosenItem.getUserId();
                    ++i;
                }
            }
        }
    }

    public void run() {
        ZMLog.i("ZmInMeetingReportSendingTask", "copy image start", new Object[0]);
        VideoBoxApplication instance;
        // Copies every chosen image into a temp file; non-gif images are compressed on the way.
        if (!this.mOriginalImagePaths.isEmpty()) {
            // Slots line up with the original list. A null or empty source path leaves its slot
            // null, and a failed copy or compression leaves the empty string assigned below.
            this.mImagePaths = new String[this.mOriginalImagePaths.size()];
            for(int i = 0; i < this.mImagePaths.length; ++i) {
                String filePath = (String)this.mOriginalImagePaths.get(i);
                if (!ZmStringUtils.isEmptyOrNull(filePath)) {
                    String outputFile = "";
                    // Strings starting with content: are treated as URIs and read through the
                    // application context; anything else is taken as a plain file path.
                    if (filePath.startsWith("content:")) {
                        Uri uri = Uri.parse(filePath);
                        instance = VideoBoxApplication.getNonNullInstance();
                        String mediaType = ZmFileUtils.guessContentTypeFromUri(instance, uri);
                        String tempDir;
                        String tempFileName;
                        boolean copyFailed;
                        // For a GIF, copyFailed is set true, which selects a plain copy with no
                        // compression below.
                        if (!ZmStringUtils.isEmptyOrNull(mediaType) && "image/gif".equals(mediaType)) {
                            tempDir = ZmFileUtils.getTempPath(VideoBoxApplication.getNonNullInstance());
                            tempFileName = AppUtil.createTempFile("zoom_screenshot_", ZmStringUtils.safeString(tempDir), "gif");
                            copyFailed = true;
                        } else {
                            tempDir = ZmFileUtils.getTempPath(VideoBoxApplication.getNonNullInstance());
                            // The extension is png only for image/png; any other or unknown type,
                            // including an empty guess, gets jpg.
                            tempFileName = AppUtil.createTempFile("zoom_screenshot_", ZmStringUtils.safeString(tempDir), "image/png".equals(mediaType) ? "png" : "jpg");
                            copyFailed = false;
                        }

                        if (!ZmStringUtils.isEmptyOrNull(tempFileName)) {
                            boolean res;
                            if (copyFailed) {
                                instance = VideoBoxApplication.getNonNullInstance();
                                res = ZmFileUtils.copyFileFromUri(instance, uri, tempFileName);
                            } else {
                                instance = VideoBoxApplication.getNonNullInstance();
                                // The URI is first copied into the temp file and then compressed
                                // in place, with a null output path and limit 1048576, equal to
                                // IMAGE_COMPRESS_THRESHOLD. Compression is skipped when the copy
                                // fails because of the short-circuit &&.
                                res = ZmFileUtils.copyFileFromUri(instance, uri, tempFileName) && FilePathResolver.compressImage(tempFileName, (String)null, 1048576);
                            }

                            if (res) {
                                outputFile = ZmStringUtils.safeString(tempFileName);
                            }
                        }
                    } else {
                        String mimeType = FilePathResolver.getMimeType(filePath);
                        String tempDir;
                        String tempFileName;
                        // Unlike the content branch, the MIME type is not checked for empty. A
                        // null type fails both equals tests and takes the jpg path.
                        boolean copyFailed = false;
                        boolean res;
                        if ("image/gif".equals(mimeType)) {
                            tempDir = ZmFileUtils.getTempPath(VideoBoxApplication.getNonNullInstance());
                            tempFileName = AppUtil.createTempFile("zoom_screenshot_", ZmStringUtils.safeString(tempDir), "gif");
                            copyFailed = true;
                        } else {
                            tempDir = ZmFileUtils.getTempPath(VideoBoxApplication.getNonNullInstance());
                            tempFileName = AppUtil.createTempFile("zoom_screenshot_", ZmStringUtils.safeString(tempDir), "image/png".equals(mimeType) ? "png" : "jpg");
                        }

                        if (!ZmStringUtils.isEmptyOrNull(tempFileName)) {
                            if (copyFailed) {
                                res = ZmFileUtils.copyFile(filePath, tempFileName);
                            } else {
                                // Here compression reads the original file and writes straight to
                                // the temp file, so no separate copy step is needed.
                                res = FilePathResolver.compressImage(filePath, tempFileName, 1048576);
                            }

                            if (res) {
                                outputFile = ZmStringUtils.safeString(tempFileName);
                            }
                        }
                    }

                    this.mImagePaths[i] = outputFile;
                }
            }
        }

        ZMLog.i("ZmInMeetingReportSendingTask", "copy image end", new Object[0]);
        instance = VideoBoxApplication.getNonNullInstance();
        // Posting keeps reportIssue on the main thread and runs it only after every image slot has
        // been filled.
        instance.runOnMainThread(this.mSendRunnable);
    }
}
