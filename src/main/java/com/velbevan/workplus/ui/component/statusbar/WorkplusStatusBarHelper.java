package com.velbevan.workplus.ui.component.statusbar;

import android.graphics.Color;
import android.view.ViewGroup;
import android.view.Window;

/**
 * The status bar over the app's screens and dialogs.
 */
public class WorkplusStatusBarHelper {

    /** Lets a full-screen dialog draw under a transparent status bar, its content kept below it. */
    public static void setDialogFragmentStatusBar(ViewGroup root, Window window) {
        if (null == window) {
            return;
        }
        window.setStatusBarColor(Color.TRANSPARENT);
        root.setFitsSystemWindows(true);
    }
}
