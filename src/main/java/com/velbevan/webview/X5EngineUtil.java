/*
 * Drives X5 engine startup and recovery through static state shared by its callbacks. init runs
 * once per process: it installs log and download listeners and starts environment setup. It also
 * saves each load's outcome as a preference, so the next launch can reset a core whose load never
 * succeeded. Download and view-init results go to checkX5CoreOrReset, which decides whether to
 * reset and ask for a new download.
 */
package com.velbevan.webview;

import android.Manifest;
import android.content.Context;

import com.selnotro.atwork.infrastructure.permissions.PermissionsManager;
import com.selnotro.atwork.infrastructure.shared.CommonShareInfo;
import com.selnotro.atwork.infrastructure.utils.LogUtil;
import com.selnotro.atwork.infrastructure.utils.Logger;
import com.selnotro.atwork.infrastructure.utils.PreferencesUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.tencent.smtt.sdk.TbsListener;
import com.tencent.smtt.utils.TbsLogClient;

import java.util.HashMap;
import java.util.Map;

public class X5EngineUtil {

    /**
     * Saved load states: 0 nothing recorded, 1 setup started, 2 the view reported success.
     */
    private static final int X5_LOAD_STATUS_NOT_START = 0;
    private static final int X5_LOAD_STATUS_STARTED = 1;
    private static final int X5_LOAD_STATUS_STARTED_SUCCESSFULLY = 2;
    /**
     * When true, checkX5CoreOrReset may force a reset and needResetX5Init skips the saved status.
     * init turns it off.
     */
    private static boolean sModeCheckAndForcedToReset = true;//模式 检测并且强制重置
    /**
     * Set only at the end of a full init, so a call that returns early for missing storage
     * permission can be retried.
     */
    private static boolean sInit = false;
    /**
     * Keeps checkX5CoreOrReset idle until the first view-init result or unignored download result
     * arrives.
     */
    private static boolean sLoadFirstTime = true;
    private static long sLastFinishDownloadX5Time = -1;
    /**
     * -1 means never, so the first throttle check in checkX5CoreOrReset passes.
     */
    private static long sLastForcedStartDownloadX5Time = -1;
    private static long sLastLogCoreX5InitStatusTime = -1;

    public static void checkInit(Context context) {
        Logger.i("x5", "[x5] checkInit");

        boolean canLoadX5 = QbSdk.canLoadX5(context);
        int tbsVersion = QbSdk.getTbsVersion(context);
        Logger.i("x5", "[x5] canLoadX5 = " + canLoadX5
                + " tbsSdkVersion = " + QbSdk.getTbsSdkVersion()
                + " tbsVersion = " + tbsVersion);

        checkX5CoreOrReset(context);
    }

    /**
     * Order matters here. The mode flag is cleared before needResetX5Init so the saved status is
     * read, and any reset comes before configX5 and initX5Environment.
     */
    public static void init(Context context, boolean checkStoragePermission) {
        Logger.i("x5", "[x5] init");

        if(sInit) {
            return;
        }

        if (checkStoragePermission) {
            if (!PermissionsManager.getInstance().hasAllPermissions(context,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                Logger.i("x5", "[x5] 权限不满足, 缺乏存储权限");
                return;
            } else {
                Logger.i("x5", "[x5] 权限满足");
            }
        }

        refreshModeX5CoreCheck();

        // Example: the last launch stored 1 and never reached 2, so the core is reset before
        // starting again.
        if (needResetX5Init(context)) {
            resetX5(context);
        }

        configX5();

        /**
         * 设置内核log日志
         */
        QbSdk.setTbsLogClient(new TbsLogClient(context) {

            @Override
            public void v(String tag, String msg) {
                super.v(tag, msg);
                LogUtil.v(tag, "[x5][logClient] " + msg);
            }

            @Override
            public void d(String tag, String msg) {
                super.d(tag, msg);
                LogUtil.d(tag, "[x5][logClient] " + msg);
            }

            @Override
            public void i(String tag, String msg) {
                super.i(tag, msg);
                LogUtil.i(tag, "[x5][logClient] " + msg);
            }

            @Override
            public void w(String tag, String msg) {
                super.w(tag, msg);
                LogUtil.w(tag, "[x5][logClient] " + msg);
            }

            @Override
            public void e(String tag, String msg) {
                super.e(tag, msg);
                LogUtil.e(tag, "[x5][logClient] " + msg);
            }
        });

        /* 监听X5 init回调 */
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int result) {
                Logger.i("x5", "[x5] qbsdk onDownloadFinish onDownloadFinish result = " + result);

                // 100 only stamps the finish time, and -122 and 127 are ignored. Any other code
                // ends the first-load phase and runs the core check.
                if (100 == result) {
                    sLastFinishDownloadX5Time = System.currentTimeMillis();
                    return;
                }

                if (-122 == result || 127 == result) {
                    return;
                }

                sLoadFirstTime = false;

                logCoreX5InitStatus(false);

                checkX5CoreOrReset(context);

            }


            @Override
            public void onInstallFinish(int i) {
                Logger.i("x5", "[x5] qbsdk onInstallFinish onInstallFinish i = " + i);
            }

            @Override
            public void onDownloadProgress(int i) {
                Logger.i("x5", "[x5] qbsdk downloading onDownloadProgress i = " +
                        i + "  isDownloadingX5 = " + isDownloadingX5(context));
            }
        });

        /* 此过程包括X5内核的下载、解压、加载 */
        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {

            @Override
            public void onCoreInitFinished() {
                Logger.i("x5", "[x5] initX5Environment =>   onCoreInitFinished");
            }

            @Override
            public void onViewInitFinished(boolean result) {
                //此处代表x5内核是否初始化成功
                Logger.i("x5", "[x5] initX5Environment =>   onViewInitFinished   result : " + result);

                // Ending the first-load phase lets a failure trigger recovery. Success saves 2, so
                // the next init skips the reset.
                sLoadFirstTime = false;

                logCoreX5InitStatus(result);

                if (result) {
                    Logger.i("x5", "[x5] initX5Environment =>   内核加载成功");
                    setLoadX5Successfully(context, X5_LOAD_STATUS_STARTED_SUCCESSFULLY);
                } else {
                    checkX5CoreOrReset(context);
                }
            }
        });

        sInit = true;
        setLoadX5Successfully(context, X5_LOAD_STATUS_STARTED);

        Logger.i("x5", "[x5] modeCheckAndForcedToReset =>   " + sModeCheckAndForcedToReset);
    }

    /**
     * Allows downloads without Wi-Fi and sets two TBS loader options. It is applied again after
     * each forced reset.
     */
    private static void configX5() {
        /* 非wifi网络下载X5内核 */
        QbSdk.setDownloadWithoutWifi(true);

        Map<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
    }

    private static void resetX5(Context context) {
        QbSdk.reset(context, true);
    }

    private static void startDownloadX5(Context context) {
        TbsDownloader.startDownload(context, true);
    }

    private static boolean isDownloadingX5(Context context) {
        return TbsDownloader.isDownloading();
    }

    /**
     * Returns true only when it forced a reset and download. It returns false during the first
     * load, when X5 can load or is downloading, within two minutes of the last forced attempt, or
     * while the mode flag is off.
     */
    private static boolean checkX5CoreOrReset(final Context context) {
        if (sLoadFirstTime) return false;

        boolean canLoadX5 = QbSdk.canLoadX5(context);
        Logger.i("x5", "[x5] checkX5Core => canLoadX5  : " + canLoadX5);
        if (canLoadX5) {
            //可以加载X5 内核, 为正常现象
            return false;
        }

        boolean isDownloading = isDownloadingX5(context);
        Logger.i("x5", "[x5] checkX5Core => isDownloadingX5  : " + isDownloading);
        if (isDownloading) {
            //下载中也为正常现象
            return false;
        }

        // With mills = 120, a forced attempt at time T blocks further ones until T + 120000 ms.
        long mills = 60L * 2;
        if ((mills * 1000L) > (System.currentTimeMillis() - sLastForcedStartDownloadX5Time)) {
            Logger.i("x5", "[x5] 拒绝重置, 控制频率(" + mills + "s), 太高频率触发强制下载");
            return false;
        }


        if (sModeCheckAndForcedToReset) {
            Logger.i("x5", "[x5] checkX5Core => trigger reset + startDownload ");
            resetX5(context);
            configX5();
            triggerNeedDownload(context);
            sLastForcedStartDownloadX5Time = System.currentTimeMillis();
            return true;
        }

        return false;
    }

    private static void triggerNeedDownload(final Context context) {
        boolean result = TbsDownloader.needDownload(context, false, false, true, new TbsDownloader.TbsDownloaderCallback() {
            @Override
            public void onNeedDownloadFinish(boolean needDownload, int value) {
                Logger.i("x5", "[x5] checkX5Core => needDownload onNeedDownloadFinish callback result: " + needDownload +
                        " value: " + value);
            }
        });
        Logger.i("x5", "[x5] checkX5Core => needDownload : " + result);
    }

    /**
     * Example: with the flag off, stored 1 gives true, while 0 (first run) or 2 gives false. With
     * the flag on it is always false.
     */
    public static boolean needResetX5Init(Context context) {
        if (sModeCheckAndForcedToReset) {
            return false;
        }

        int loadX5Status = getLoadX5Status(context);
        if (loadX5Status == X5_LOAD_STATUS_NOT_START) {
            return false;
        } else return X5_LOAD_STATUS_STARTED_SUCCESSFULLY != loadX5Status;
    }

    private static int getLoadX5Status(Context context) {
        return PreferencesUtils.getInt(context, CommonShareInfo.SP_COMMON, "loadX5Status", X5_LOAD_STATUS_NOT_START);
    }

    public static void setLoadX5Successfully(Context context, int status) {
        PreferencesUtils.putInt(context, CommonShareInfo.SP_COMMON, "loadX5Status", status);
    }

    public static void refreshModeX5CoreCheck() {
        setModeCheckAndForcedToReset(false);
    }

    public static void setModeCheckAndForcedToReset(boolean modeCheckAndForcedToReset) {
        X5EngineUtil.sModeCheckAndForcedToReset = modeCheckAndForcedToReset;
    }

    /**
     * Works at most once per 86,400,000 ms (24 h). Inside that window it returns; otherwise it
     * records the current time.
     */
    private static void logCoreX5InitStatus(boolean result) {

        long currTime = System.currentTimeMillis();

        long logCoreX5InitStatusInterval = 24 * 60 * 60 * 1000L;

        if (logCoreX5InitStatusInterval > currTime - sLastLogCoreX5InitStatusTime) return;

        sLastLogCoreX5InitStatusTime = currTime;

    }

}
