package com.selnotro.atwork.manager;

import android.content.Context;

/**
 * Settings of each organization the user belongs to.
 */
public class OrganizationSettingsHelper {

    private static final String SP_ORG_SETTINGS = "SP_ORG_SETTINGS";
    private static final String KEY_THEME = "theme_";

    private static final OrganizationSettingsHelper sInstance = new OrganizationSettingsHelper();

    public static OrganizationSettingsHelper getInstance() {
        return sInstance;
    }

    public void updateThemeSetting(Context context, String orgCode, String themeName) {
        context.getSharedPreferences(SP_ORG_SETTINGS, Context.MODE_PRIVATE).edit()
                .putString(KEY_THEME + orgCode, themeName).apply();
    }

    /** The theme set for the organization, or null when none is. */
    public String getThemeSetting(Context context, String orgCode) {
        return context.getSharedPreferences(SP_ORG_SETTINGS, Context.MODE_PRIVATE).getString(KEY_THEME + orgCode, null);
    }
}
