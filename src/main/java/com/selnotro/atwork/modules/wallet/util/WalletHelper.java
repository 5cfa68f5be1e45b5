package com.selnotro.atwork.modules.wallet.util;

import com.selnotro.atwork.infrastructure.BaseApplicationLike;
import com.selnotro.atwork.infrastructure.model.user.User;
import com.selnotro.atwork.infrastructure.newmessage.messageEnum.ParticipantType;
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage;

/**
 * Rules of the red envelopes in chats.
 */
public class WalletHelper {

    /** Whether the message went to a discussion and the logged-in user sent it. */
    public static boolean isFromDiscussionChatAndFromMe(ChatPostMessage message) {
        return ParticipantType.Discussion == message.mToType && User.isYou(BaseApplicationLike.baseContext, message.from);
    }
}
