package com.selnotro.atwork.infrastructure.shared;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The logged-in user: id, domain id, user name and access token, kept from one start to the next.
 */
public class LoginUserInfo {

    private static final String SP_LOGIN_USER = "SP_LOGIN_USER";

    private static final String KEY_USER_ID = "login_user_id";

    private static final String KEY_DOMAIN_ID = "login_user_domain_id";

    private static final String KEY_USER_NAME = "login_user_username";

    private static final String KEY_ACCESS_TOKEN = "login_user_access_token";

    private static final LoginUserInfo sInstance = new LoginUserInfo();

    public static LoginUserInfo getInstance() {
        return sInstance;
    }

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(SP_LOGIN_USER, Context.MODE_PRIVATE);
    }

    /**
     * Keeps the user a login (or the start, for a user who logged in before) has given.
     */
    public void setLoginUser(Context context, String userId, String domainId, String username, String accessToken) {
        getPreferences(context).edit()
                .putString(KEY_USER_ID, userId)
                .putString(KEY_DOMAIN_ID, domainId)
                .putString(KEY_USER_NAME, username)
                .putString(KEY_ACCESS_TOKEN, accessToken)
                .apply();
    }

    public String getLoginUserId(Context context) {
        return getPreferences(context).getString(KEY_USER_ID, "");
    }

    public String getLoginUserDomainId(Context context) {
        return getPreferences(context).getString(KEY_DOMAIN_ID, "");
    }

    public String getLoginUserUserName(Context context) {
        return getPreferences(context).getString(KEY_USER_NAME, "");
    }

    public String getLoginUserAccessToken(Context context) {
        return getPreferences(context).getString(KEY_ACCESS_TOKEN, "");
    }

    /**
     * A user counts as logged in while both an id and an access token are kept.
     */
    public boolean isLogin(Context context) {
        return !TextUtils.isEmpty(getLoginUserId(context)) && !TextUtils.isEmpty(getLoginUserAccessToken(context));
    }

    public void clear(Context context) {
        getPreferences(context).edit().clear().apply();
    }
}
