/*
 * Stand-in for the licensed TBS office-file reader SDK's entry (the SDK is not served). Its engine loads only for a
 * licence key that the licence server accepts; this stand-in cannot verify any key, so its licence server always
 * refuses: the engine stays unloaded and every file it is asked to open is refused.
 */
package com.tencent.tbs.reader;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class TbsFileInterfaceImpl {

    /** The callback's action type of the engine's init result. */
    private static final int ACTION_INIT = 7002;
    /** Result codes: the licence was refused; a file was asked for while the engine is not loaded. */
    private static final int ERR_LICENSE_REFUSED = -3;
    private static final int ERR_ENGINE_NOT_LOADED = -1;

    private static final Set<String> FILE_EXTS = new HashSet<>(Arrays.asList(
            "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt", "epub"));

    private static final TbsFileInterfaceImpl sInstance = new TbsFileInterfaceImpl();

    private static String sLicenseKey;

    /** The type of the last file asked to be opened: the request's "fileExt", else the path's own. */
    public static String lastFileExt;

    public static TbsFileInterfaceImpl getInstance() {
        return sInstance;
    }

    public static void setLicenseKey(String licenseKey) {
        sLicenseKey = licenseKey;
    }

    /** The engine loads only under a verified licence, and no key can be verified here. */
    public static boolean isEngineLoaded() {
        return false;
    }

    /** Checks the licence key, then answers through the callback on the main thread. */
    public static void initEngineAsync(Context context, ITbsReaderCallback callback) {
        String reason = null == sLicenseKey || sLicenseKey.isEmpty() ? "no licence key" : "licence key refused";
        new Handler(Looper.getMainLooper()).post(() -> callback.onCallBackAction(ACTION_INIT, reason, ERR_LICENSE_REFUSED));
    }

    public static boolean canOpenFileExt(String fileExt) {
        return null != fileExt && FILE_EXTS.contains(fileExt.toLowerCase(Locale.ROOT));
    }

    /** 0 when the file shows in the view; an error code, and nothing shown, otherwise. */
    public int openFileReader(Context context, Bundle bundle, ITbsReaderCallback callback, FrameLayout readerView) {
        String filePath = bundle.getString("filePath", "");
        lastFileExt = bundle.getString("fileExt", filePath.substring(filePath.lastIndexOf('.') + 1));
        return isEngineLoaded() ? 0 : ERR_ENGINE_NOT_LOADED;
    }

    /** Nothing is ever shown, so there is nothing to close or lay out. */
    public void closeFileReader() {
    }

    public void onSizeChanged(int width, int height) {
    }
}
