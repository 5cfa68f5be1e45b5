/*
 * Prepares a light app's offline data on a background task by unpacking the zip for the app's
 * current release into its release path and then storing a digest of the unpacked content. When
 * the zip is not already in the org's offline directory, it is first downloaded to a temporary
 * file and moved into a freshly emptied directory. The listener's onStart runs on the caller's
 * thread before the task starts, and onSuccess or onError follows from onPostExecute. The task
 * runs on the shared thread pool executor rather than the default serial one.
 */
package com.selnotro.atwork.manager;

import android.content.Context;
import android.os.AsyncTask;

import com.velbevan.threadGear.AsyncTaskThreadPool;
import com.selnotro.atwork.api.sdk.UrlConstantManager;
import com.selnotro.atwork.api.sdk.net.MediaCenterHttpURLConnectionUtil;
import com.selnotro.atwork.infrastructure.model.app.LightApp;
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo;
import com.selnotro.atwork.infrastructure.shared.OrgCommonShareInfo;
import com.selnotro.atwork.infrastructure.shared.PersonalShareInfo;
import com.selnotro.atwork.infrastructure.utils.AtWorkDirUtils;
import com.selnotro.atwork.infrastructure.utils.FileUtil;
import com.selnotro.atwork.infrastructure.utils.UrlHandleHelper;
import com.selnotro.atwork.infrastructure.utils.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class DataPackageManager {


    /**
     * The listener must be non-null because onStart is called before any background work is
     * queued.
     */
    static public void loadData(final Context context, final LightApp lightApp,  final OnLoadDataListener onLoadDataListener) {
        onLoadDataListener.onStart();
        (new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                String currentOrg = PersonalShareInfo.getInstance().getCurrentOrg(context);

                String  lightappOfflinePackageDir = AtWorkDirUtils.getInstance().getLightAppOfflineDataOrgDir(currentOrg, lightApp.mAppId);
                // No separator is inserted, so for directory D and release r1 the package path is
                // D followed directly by r1.zip.
                String lightappOfflinePackage = lightappOfflinePackageDir + lightApp.mRelease + ".zip";

                String lightappOfflineRelease =  UrlHandleHelper.getReleasePath(context, lightApp);

                // An existing package is reused as is, with no download or check of its contents.
                boolean offlinePackageExists = FileUtil.isExist(lightappOfflinePackage);
                if(offlinePackageExists) {
                    try {
                        ZipUtil.upZipFile(lightappOfflinePackage, lightappOfflineRelease, true);

                        //更新lightappOfflineRelease的摘要
                        OrgCommonShareInfo.setLightappOfflineReleaseUnzipDigest(context, lightApp, AppManager.getInstance().getOfflinePackageDigest(lightappOfflineRelease));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Returning false ends the task and routes to onError.
                        return false;
                    }
                } else {
                    // The URL template is formatted with the release first and the access token
                    // second, so its placeholders must expect that order.
                    String downloadOfflineUrl = String.format(UrlConstantManager.getInstance().V2_getDownloadUrl(), lightApp.mRelease, LoginUserInfo.getInstance().getLoginUserAccessToken(context));
                    String dataDir = AtWorkDirUtils.getInstance().getDataOrgDir(currentOrg);

                    // The download goes to the org data directory first, so the package directory
                    // is left untouched while the transfer runs.
                    String tempDownload = dataDir + lightApp.mRelease + ".zip";

                    // A fresh random UUID is passed on each call, and a failed transfer returns
                    // false before any existing file is deleted.
                    if(!MediaCenterHttpURLConnectionUtil.getInstance().downloadFile(UUID.randomUUID().toString(), downloadOfflineUrl, null, tempDownload, false).isNetSuccess()) {
                        return false;
                    }

                    try {
                        // Deleting and recreating the whole directory removes packages of earlier
                        // releases for this app, so only the new release's zip remains.
                        FileUtil.deleteFile(lightappOfflinePackageDir, true);
                        new File(lightappOfflinePackageDir).mkdirs();

                        // The temporary file is deleted only after the copy succeeds; a copy
                        // failure leaves it in the data directory.
                        FileUtil.copyFile(tempDownload, lightappOfflinePackage);
                        FileUtil.deleteFile(tempDownload, true);

                        ZipUtil.upZipFile(lightappOfflinePackage, lightappOfflineRelease, true);

                        //更新lightappOfflineRelease的摘要
                        OrgCommonShareInfo.setLightappOfflineReleaseUnzipDigest(context, lightApp, AppManager.getInstance().getOfflinePackageDigest(lightappOfflineRelease));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Files already deleted or copied are not restored when a later step
                        // throws.
                        return false;
                    }
                }

                return true;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                // The background step returns only true or false, so unboxing here never meets
                // null.
                if (success) {
                    onLoadDataListener.onSuccess();
                } else {
                    onLoadDataListener.onError();
                }
            }
        }).executeOnExecutor(AsyncTaskThreadPool.getInstance());
    }
  public interface OnLoadDataListener {
    void onStart();
    void onSuccess();
    void onError();
  }


}
