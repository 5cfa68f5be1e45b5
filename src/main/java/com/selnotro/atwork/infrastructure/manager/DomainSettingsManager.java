package com.selnotro.atwork.infrastructure.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnotro.atwork.infrastructure.BaseApplicationLike;

/**
 * The features the current domain turns on or off, kept in their own SharedPreferences file.
 */
public class DomainSettingsManager {

    public static final String SP_DOMAIN_SETTINGS = "SP_DOMAIN_SETTINGS";

    /** boolean, default true */
    public static final String KEY_CHAT_FILE_TRANSFER_ENABLED = "chat_file_transfer_enabled";
    /** boolean, default false */
    public static final String KEY_CHAT_FILE_EXPIRED_ENABLED = "chat_file_expired_enabled";
    /** int, days a sent chat file stays available, default 7 */
    public static final String KEY_CHAT_FILE_EXPIRED_DAYS = "chat_file_expired_days";
    /** boolean, default false */
    public static final String KEY_USER_ONLINE_ENABLED = "user_online_enabled";

    private static final DomainSettingsManager sInstance = new DomainSettingsManager();

    public static DomainSettingsManager getInstance() {
        return sInstance;
    }

    private SharedPreferences getPreferences() {
        return BaseApplicationLike.baseContext.getSharedPreferences(SP_DOMAIN_SETTINGS, Context.MODE_PRIVATE);
    }

    /**
     * Whether files may be sent and forwarded in chats.
     */
    public boolean handleChatFileTransferEnabled() {
        return getPreferences().getBoolean(KEY_CHAT_FILE_TRANSFER_ENABLED, true);
    }

    /**
     * Whether chat files expire after {@link #getChatFileExpiredDay()} days.
     */
    public boolean handleChatFileExpiredFeature() {
        return getPreferences().getBoolean(KEY_CHAT_FILE_EXPIRED_ENABLED, false);
    }

    public int getChatFileExpiredDay() {
        return getPreferences().getInt(KEY_CHAT_FILE_EXPIRED_DAYS, 7);
    }

    /**
     * Whether users' online status is shown.
     */
    public boolean handleUserOnlineFeature() {
        return getPreferences().getBoolean(KEY_USER_ONLINE_ENABLED, false);
    }
}
