/*
 * Shows an alert that a permission was refused, with a cancel button and a button that opens this
 * app's system settings page, where the user can allow it.
 */
package com.selnotro.atwork.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.selnotro.atwork.component.alertdialog.AtworkAlertDialog;

/**
 * App-wide UI helpers.
 */
public class AtworkUtil {

    /**
     * Tells the user a permission was refused and offers the app's settings page to allow it.
     */
    public static void popAuthSettingAlert(Activity activity, String permission) {
        // Keeps the text after the last dot, so android.permission.CAMERA shows as CAMERA. A name
        // without a dot is shown whole, since lastIndexOf returns -1 and substring then starts at
        // 0.
        String name = permission.substring(permission.lastIndexOf('.') + 1);
        AtworkAlertDialog dialog = new AtworkAlertDialog(activity);
        dialog.setTitleText("Permission needed");
        dialog.setContent("The permission " + name + " was refused. Allow it in the app's settings to use this feature.");
        dialog.setDeadBtnText(android.R.string.cancel);
        dialog.setBrightBtnText("Settings");
        dialog.setClickBrightColorListener(d -> {
            // The package: URI points the application details screen at this app rather than at
            // another one.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
            d.dismiss();
        });
        dialog.show();
    }
}
