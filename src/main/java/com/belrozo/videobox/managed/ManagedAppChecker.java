/*
 * Tells whether the named device management is active by searching the package names of the
 * device's active admins.
 */
package com.belrozo.videobox.managed;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.belrozo.videobox.VideoBoxApplication;

import java.util.List;
import java.util.Locale;

/**
 * Which device management manages this device: an active device admin app whose package names it.
 */
public class ManagedAppChecker {

    public static boolean isManagedBy(String name) {
        DevicePolicyManager dpm = (DevicePolicyManager) VideoBoxApplication.getNonNullInstance()
                .getSystemService(Context.DEVICE_POLICY_SERVICE);
        // With no policy service, or no active admins, the result is false.
        List<ComponentName> admins = dpm == null ? null : dpm.getActiveAdmins();
        for (int i = 0; admins != null && i < admins.size(); i++) {
            // The match ignores case and needs only a part of the name, so "mdm" matches a package
            // named "com.example.MDMagent".
            if (admins.get(i).getPackageName().toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }
}
