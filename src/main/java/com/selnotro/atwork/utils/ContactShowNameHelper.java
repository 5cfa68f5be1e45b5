package com.selnotro.atwork.utils;

import android.widget.TextView;

import com.selnotro.atwork.api.sdk.user.UserAsyncNetService;
import com.selnotro.atwork.infrastructure.model.user.User;
import com.selnotro.atwork.manager.UserManager;
import com.selnotro.atwork.manager.model.SetReadableNameParams;

/**
 * Puts users' readable names into text views.
 */
public class ContactShowNameHelper {

    /**
     * Shows the user's name in the params' text view, put into the title holder's "%s" when one is given.
     * The user is read from the local users, or else fetched from the server.
     */
    public static void setReadableNames(SetReadableNameParams params) {
        final TextView textView = params.mTextView;
        final String userId = params.mUserId;
        final String titleHolder = params.mTitleHolder;
        // A list row may be reused for another user before the server answers.
        textView.setTag(userId);

        User user = UserManager.getInstance().queryLocalUser(userId);
        if (null != user) {
            textView.setText(format(titleHolder, user.getShowName()));
            return;
        }
        textView.setText(format(titleHolder, ""));
        UserManager.getInstance().asyncQueryUserInfoFromRemote(textView.getContext(), userId, params.mDomainId, new UserAsyncNetService.OnUserCallBackListener() {
            @Override
            public void onFetchUserDataSuccess(Object... object) {
                User remoteUser = (User) object[0];
                if (null != remoteUser && userId.equals(textView.getTag())) {
                    textView.setText(format(titleHolder, remoteUser.getShowName()));
                }
            }

            @Override
            public void networkFail(int errorCode, String errorMsg) {
                ErrorHandleUtil.handleTokenError(errorCode, errorMsg);
            }
        });
    }

    private static String format(String titleHolder, String name) {
        return null == titleHolder ? name : String.format(titleHolder, name);
    }
}
