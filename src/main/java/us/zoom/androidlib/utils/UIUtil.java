/*
 * Opens the soft keyboard for a view by delegating to ZmKeyboardUtils.
 */
package us.zoom.androidlib.utils;

import android.content.Context;
import android.view.View;

public class UIUtil {

    public static void openSoftKeyboard(Context context, View view) {
        ZmKeyboardUtils.openSoftKeyboard(context, view);
    }
}
