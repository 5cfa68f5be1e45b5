/*
 * Loads the native libraries on first use and passes the app's package name to native code.
 */
package us.zoom.cptshare;

import android.content.Context;

public class AndroidContext {
    static {
        // The shared C++ runtime is loaded before cptshare so that it is already in place when
        // cptshare loads.
        System.loadLibrary("c++_shared");
        System.loadLibrary("cptshare");
    }

    private native static void initAppPackageName(String packageName);

    public static void initFromContext(Context appContext) {
        if (appContext == null) {
            throw new NullPointerException("context cannot be null");
        }
        String appPkgName = appContext.getPackageName();
        if (appPkgName != null) {
            initAppPackageName(appPkgName);
        }
    }
}
