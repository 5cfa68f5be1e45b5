/*
 * Loads the shared C++ runtime and the util native library on first use of the class, then hands
 * the application's package name to native code.
 */
package us.zoom.util;

import android.content.Context;

public class AndroidContext {
    static {
        System.loadLibrary("c++_shared");
        System.loadLibrary("zoom_util");
    }

    private native static void initAppPackageName(String packageName);

    public static void initFromContext(Context context) {
        // set up application package name
        String appPackageName = context.getPackageName();
        if(appPackageName != null) {
            initAppPackageName(appPackageName);
        }
    }
}
