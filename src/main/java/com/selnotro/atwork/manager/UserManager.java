package com.selnotro.atwork.manager;

import android.content.Context;

import com.selnotro.atwork.api.sdk.net.HttpResult;
import com.selnotro.atwork.api.sdk.user.UserAsyncNetService;
import com.selnotro.atwork.api.sdk.user.responseJson.QueryUserResponseJson;
import com.selnotro.atwork.db.daoService.UserDaoService;
import com.selnotro.atwork.infrastructure.model.user.User;

/**
 * Users, from the local users or else from the server, which are then kept locally.
 */
public class UserManager {

    private static final UserManager sInstance = new UserManager();

    public static UserManager getInstance() {
        return sInstance;
    }

    public User queryLocalUser(String userId) {
        return UserDaoService.getInstance().queryUser(userId, null);
    }

    /** Fetches the user from the server; the listener gets it as object[0]. */
    public void asyncQueryUserInfoFromRemote(Context context, String userId, String domainId,
                                             UserAsyncNetService.OnUserCallBackListener listener) {
        UserAsyncNetService.getInstance().queryUserInfo(context, userId, domainId, listener);
    }

    /** The local user, or else the one the server gives, kept locally; null when neither has it. Not for the main thread. */
    public User queryUserInSyncByUserId(Context context, String userId, String domainId) {
        User user = UserDaoService.getInstance().queryUser(userId, domainId);
        if (null != user) {
            return user;
        }
        HttpResult httpResult = UserAsyncNetService.getInstance().queryUserInfoSync(context, userId, domainId);
        if (!httpResult.isRequestSuccess()) {
            return null;
        }
        user = ((QueryUserResponseJson) httpResult.resultResponse).user;
        if (null != user) {
            UserDaoService.getInstance().insertUser(user);
        }
        return user;
    }

    /** The user of a user query's results, as its listener gets them; null when there is none. */
    public User getUserFromMultiResult(Object[] result) {
        return null != result && result.length > 0 && result[0] instanceof User ? (User) result[0] : null;
    }
}
