package com.selnotro.atwork.infrastructure.utils;

import android.content.Context;

import com.selnotro.atwork.infrastructure.BaseApplicationLike;

import java.io.File;

/**
 * The app's folders, all under its private files directory. Every path returned ends with a separator.
 */
public class AtWorkDirUtils {

    private static final AtWorkDirUtils sInstance = new AtWorkDirUtils();

    public static AtWorkDirUtils getInstance() {
        return sInstance;
    }

    private String getRootDir(Context context) {
        return context.getFilesDir().getPath() + File.separator + "atwork" + File.separator;
    }

    /**
     * Where files the user downloads are kept.
     */
    public String getFiles(Context context) {
        return makeDir(getRootDir(context) + "files" + File.separator);
    }

    /**
     * Data of one organization.
     */
    public String getDataOrgDir(String orgCode) {
        return makeDir(getRootDir(BaseApplicationLike.baseContext) + "data" + File.separator + orgCode + File.separator);
    }

    /**
     * Offline packages of one light app in one organization.
     */
    public String getLightAppOfflineDataOrgDir(String orgCode, String appId) {
        return makeDir(getDataOrgDir(orgCode) + "lightapp" + File.separator + appId + File.separator);
    }

    private String makeDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }
}
