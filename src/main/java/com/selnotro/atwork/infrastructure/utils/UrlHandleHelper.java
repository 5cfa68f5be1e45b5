package com.selnotro.atwork.infrastructure.utils;

import android.content.Context;

import com.selnotro.atwork.infrastructure.model.app.LightApp;
import com.selnotro.atwork.infrastructure.shared.PersonalShareInfo;

import java.io.File;

/**
 * Local locations of light apps' offline content.
 */
public class UrlHandleHelper {

    /**
     * The folder an offline release of the light app is unpacked into, inside the app's offline folder of
     * the current organization.
     */
    public static String getReleasePath(Context context, LightApp lightApp) {
        String currentOrg = PersonalShareInfo.getInstance().getCurrentOrg(context);
        return AtWorkDirUtils.getInstance().getLightAppOfflineDataOrgDir(currentOrg, lightApp.mAppId)
                + lightApp.mRelease + File.separator;
    }
}
