/*
 * Keeps one hand-set API address in its own preference file. AtworkConfig.init trims this value
 * and uses it ahead of the environment's address whenever it is not empty.
 */
package com.selnotro.atwork.infrastructure.shared;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * API address set by hand on the developer settings screen; cleared when the environment list is seeded again.
 */
public class ApiSettingInfo {

    private static final String SP_API_SETTING = "SP_API_SETTING";

    private static final String KEY_API_URL = "api_url";

    private static final ApiSettingInfo sInstance = new ApiSettingInfo();

    public static ApiSettingInfo getInstance() {
        return sInstance;
    }

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(SP_API_SETTING, Context.MODE_PRIVATE);
    }

    public String getApiUrl(Context context) {
        // Returns "" when nothing is stored, which AtworkConfig.init takes to mean "use the
        // environment's address".
        return getPreferences(context).getString(KEY_API_URL, "");
    }

    public void setApiUrl(Context context, String apiUrl) {
        getPreferences(context).edit().putString(KEY_API_URL, apiUrl).apply();
    }

    public void clear(Context context) {
        // Removes every key in this file. apply() updates memory at once and writes to disk in the
        // background.
        getPreferences(context).edit().clear().apply();
    }
}
