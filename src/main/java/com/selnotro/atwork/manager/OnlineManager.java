/*
 * Keeps the last reported online state for each user id in a concurrent map, shared through one
 * instance, so any thread may set or read it.
 */
package com.selnotro.atwork.manager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Whether users are online, as last told.
 */
public class OnlineManager {

    private static final OnlineManager sInstance = new OnlineManager();

    private final Map<String, Boolean> mOnlineStatus = new ConcurrentHashMap<>();

    public static OnlineManager getInstance() {
        return sInstance;
    }

    public void setOnlineStatus(String userId, boolean online) {
        mOnlineStatus.put(userId, online);
    }

    public boolean isOnline(String userId) {
        // A user never reported counts as offline.
        return Boolean.TRUE.equals(mOnlineStatus.get(userId));
    }
}
