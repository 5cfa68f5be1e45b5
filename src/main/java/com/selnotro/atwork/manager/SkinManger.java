package com.selnotro.atwork.manager;

import com.google.gson.annotations.SerializedName;
import com.selnotro.atwork.AtworkApplicationLike;
import com.selnotro.atwork.infrastructure.BaseApplicationLike;

/**
 * The skin (theme) in use: the one set for the current organization, or the default one.
 */
public class SkinManger {

    public static final String DEFAULT_THEME = "default";

    private static final SkinManger sInstance = new SkinManger();

    private Theme mTheme = new Theme(DEFAULT_THEME);

    public static SkinManger getInstance() {
        return sInstance;
    }

    /** Takes the theme of the organization as the skin in use, then runs onLoaded (if any) on the main thread. */
    public void load(String orgCode, Runnable onLoaded) {
        String themeName = OrganizationSettingsHelper.getInstance().getThemeSetting(BaseApplicationLike.baseContext, orgCode);
        mTheme = new Theme(null == themeName ? DEFAULT_THEME : themeName);
        if (null != onLoaded) {
            AtworkApplicationLike.runOnMainThread(onLoaded);
        }
    }

    /** The skin in use. */
    public Theme getDefaultTheme() {
        return mTheme;
    }

    public static class Theme {

        @SerializedName("theme")
        public final String mName;

        Theme(String name) {
            mName = name;
        }
    }
}
