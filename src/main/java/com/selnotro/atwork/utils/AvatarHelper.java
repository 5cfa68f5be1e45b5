package com.selnotro.atwork.utils;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

import com.selnotro.atwork.api.sdk.user.UserAsyncNetService;
import com.selnotro.atwork.infrastructure.manager.DomainSettingsManager;
import com.selnotro.atwork.infrastructure.model.user.User;
import com.selnotro.atwork.manager.OnlineManager;
import com.selnotro.atwork.manager.UserManager;

/**
 * Shows users' avatars.
 */
public class AvatarHelper {

    /**
     * Shows the avatar of the user, read from the local users or else fetched from the server. With
     * showOnlineStatus, an offline user's avatar is greyed while the domain shows online status.
     */
    public static void setUserAvatarById(final ImageView imageView, final String userId, String domainId, final boolean round, final boolean showOnlineStatus) {
        // A list row may be reused for another user before the server answers.
        imageView.setTag(userId);
        User user = UserManager.getInstance().queryLocalUser(userId);
        if (null != user) {
            setUserAvatar(user, imageView, round, showOnlineStatus);
            return;
        }
        setUserAvatarByAvaId(null, imageView, round, false);
        UserManager.getInstance().asyncQueryUserInfoFromRemote(imageView.getContext(), userId, domainId, new UserAsyncNetService.OnUserCallBackListener() {
            @Override
            public void onFetchUserDataSuccess(Object... object) {
                User remoteUser = (User) object[0];
                if (null != remoteUser && userId.equals(imageView.getTag())) {
                    setUserAvatar(remoteUser, imageView, round, showOnlineStatus);
                }
            }

            @Override
            public void networkFail(int errorCode, String errorMsg) {
                ErrorHandleUtil.handleTokenError(errorCode, errorMsg);
            }
        });
    }

    private static void setUserAvatar(User user, ImageView imageView, boolean round, boolean showOnlineStatus) {
        boolean gray = showOnlineStatus && DomainSettingsManager.getInstance().handleUserOnlineFeature() && !OnlineManager.getInstance().isOnline(user.mUserId);
        setUserAvatarByAvaId(user.mAvatar, imageView, round, gray);
    }

    /**
     * Shows the avatar media file; gray shows it without colour, as for an offline user.
     */
    public static void setUserAvatarByAvaId(String avatarMediaId, ImageView imageView, boolean round, boolean gray) {
        if (gray) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
        } else {
            imageView.clearColorFilter();
        }
        ImageCacheHelper.displayImageByMediaId(avatarMediaId, imageView,
                round ? ImageCacheHelper.getRoundOptions(-1) : ImageCacheHelper.getRectOptions(-1));
    }
}
