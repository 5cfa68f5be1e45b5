package com.selnotro.atwork.utils;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selnotro.atwork.infrastructure.BaseApplicationLike;
import com.selnotro.atwork.infrastructure.utils.LogUtil;

/**
 * Common handling of server errors.
 */
public class ErrorHandleUtil {

    /** The server's answer to a missing or expired access token. */
    public static final int ERROR_CODE_TOKEN_EXPIRED = 401;

    public static final String ACTION_TOKEN_EXPIRE = "TOKEN_EXPIRE";

    /**
     * An expired token sends the local "TOKEN_EXPIRE" broadcast, on which the app logs in again.
     *
     * @return whether the error was a token error
     */
    public static boolean handleTokenError(int errorCode, String errorMsg) {
        if (ERROR_CODE_TOKEN_EXPIRED != errorCode) {
            return false;
        }
        LogUtil.e("ErrorHandleUtil", "token expired: " + errorMsg);
        LocalBroadcastManager.getInstance(BaseApplicationLike.baseContext).sendBroadcast(new Intent(ACTION_TOKEN_EXPIRE));
        return true;
    }
}
