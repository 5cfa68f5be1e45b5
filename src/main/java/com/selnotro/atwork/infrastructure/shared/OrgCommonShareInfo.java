/*
 * Stores values per organization and light app in one preference file. Each key is built from a
 * fixed prefix, the app's org id and its app id. This lets the stored digest of an unzipped
 * offline package be saved and read back for exactly that app.
 */
package com.selnotro.atwork.infrastructure.shared;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnotro.atwork.infrastructure.model.app.LightApp;

/**
 * Organization-level values, keyed by org and app, such as the digest of an unzipped light-app offline package.
 */
public class OrgCommonShareInfo {

    private static final String SP_ORG_COMMON = "SP_ORG_COMMON";

    private static final String KEY_LIGHTAPP_UNZIP_DIGEST = "lightapp_offline_release_unzip_digest_";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(SP_ORG_COMMON, Context.MODE_PRIVATE);
    }

    /**
     * For org "o1" and app "a2" the key is "lightapp_offline_release_unzip_digest_o1_a2".
     */
    private static String getDigestKey(LightApp lightApp) {
        return KEY_LIGHTAPP_UNZIP_DIGEST + lightApp.mOrgId + "_" + lightApp.mAppId;
    }

    public static void setLightappOfflineReleaseUnzipDigest(Context context, LightApp lightApp, String digest) {
        getPreferences(context).edit().putString(getDigestKey(lightApp), digest).apply();
    }

    public static String getLightappOfflineReleaseUnzipDigest(Context context, LightApp lightApp) {
        // Returns "" when no digest is stored, so comparing it with any non-empty digest gives a
        // mismatch.
        return getPreferences(context).getString(getDigestKey(lightApp), "");
    }
}
