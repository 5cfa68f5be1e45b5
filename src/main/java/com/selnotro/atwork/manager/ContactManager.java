/*
 * Applies a contact-change notification to local state. An added contact is flagged in the
 * relationship store, and its profile is then fetched remotely, saved and its online status
 * recorded before the contact list is told to refresh. A removed contact has its flag cleared and
 * the list refreshed at once, and any other operation does nothing.
 */
package com.selnotro.atwork.manager;

import android.content.Context;

import com.velbevan.db.service.repository.RelationshipRepository;
import com.selnotro.atwork.api.sdk.user.UserAsyncNetService;
import com.selnotro.atwork.db.daoService.UserDaoService;
import com.selnotro.atwork.infrastructure.BaseApplicationLike;
import com.selnotro.atwork.infrastructure.model.user.User;
import com.selnotro.atwork.infrastructure.newmessage.post.notify.ContactNotifyMessage;
import com.selnotro.atwork.modules.contact.fragment.ContactFragment;
import com.selnotro.atwork.utils.ErrorHandleUtil;

public class ContactManager {
    public static void receiveContactNotify(final ContactNotifyMessage message, boolean isForceSync) {
        final Context context = BaseApplicationLike.baseContext;

        // The constant is on the left of equals, so a null operation matches neither branch and
        // the message is ignored.
        if(ContactNotifyMessage.Operation.ADDED.equals(message.mOperation)) {
            // The flag is set before the remote fetch starts, so the relationship stays recorded
            // even when the fetch later fails.
            RelationshipRepository.getInstance().addFlagRelationShip(message.mContact.mUserId);
            UserManager.getInstance().asyncQueryUserInfoFromRemote(context, message.mContact.mUserId, message.mContact.mDomainId, new UserAsyncNetService.OnUserCallBackListener() {
                @Override
                public void onFetchUserDataSuccess(Object... object) {
                    // Only the first callback argument is read; a null user skips saving, status
                    // recording and the refresh.
                    User user = (User)object[0];
                    if(user != null) {
                        UserDaoService.getInstance().insertUser(user);
                        OnlineManager.getInstance().setOnlineStatus(user.mUserId, user.isOnline());
                        //通知通讯录刷新好友列表
                        ContactFragment.contactsDataChanged(context);
                    }
                }

                @Override
                public void networkFail(int errorCode, String errorMsg) {
                    // On failure nothing is stored and no refresh is sent; the code and message go
                    // only to token error handling.
                    ErrorHandleUtil.handleTokenError(errorCode, errorMsg);
                }
            });
        } else if(ContactNotifyMessage.Operation.REMOVED.equals(message.mOperation)) {
            // Removal needs no network call, so the flag is cleared and the refresh sent
            // synchronously.
            RelationshipRepository.getInstance().removeFlagRelationShip(message.mContact.mUserId);
            //通知通讯录刷新好友列表
            ContactFragment.contactsDataChanged(context);
        }
    }
}
