package com.selnotro.atwork.modules.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selnotro.atwork.LocalServer;
import com.selnotro.atwork.R;
import com.selnotro.atwork.infrastructure.model.user.User;
import com.selnotro.atwork.infrastructure.newmessage.messageEnum.ParticipantType;
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.bing.BingTextMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.bing.BingVoiceMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.chat.RedEnvelopeChatMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.chat.ShareChatMessage;
import com.selnotro.atwork.modules.chat.activity.ChatDetailActivity;
import com.selnotro.atwork.modules.contact.activity.PersonalInfoActivity;
import com.selnotro.atwork.modules.main.activity.MainActivity;
import com.selnotro.atwork.modules.wallet.activity.RedEnvelopeDetailActivity;
import com.selnotro.atwork.stub.AppServerStub;
import com.velbevan.db.service.repository.MessageRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.UUID;

/**
 * The chat screen, opened from the main screen's "Chat" entry, on messages in the app's store.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatBubblesTest {

    private static final String ME = LocalServer.USER_ID;
    private static final String WANG = "u-wang-chat";

    private AppServerStub server;
    private ChatDetailActivity chat;
    private ListView list;

    @Before
    public void start() throws Exception {
        server = LocalServer.startLoggedIn();
        server.addUser(WANG, LocalServer.DOMAIN_ID, "wangwei", "Wang Wei", "male", 0, 0);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void urgentBubblesShowTheSendersTitleAndTheRedDotUntilConfirmed() throws Exception {
        BingTextMessage text = message(new BingTextMessage(), WANG, ME, ParticipantType.User);
        text.mBingId = "bing-1";
        text.mContent = "Server room is flooding";
        BingVoiceMessage voice = message(new BingVoiceMessage(), ME, WANG, ParticipantType.User);
        voice.mBingId = "bing-2";
        voice.mDuration = 12;
        openChat(text, voice);
        View left = row(0);
        View right = row(1);
        LocalServer.waitFor(() -> "Urgent message from Wang Wei".equals(text(left, R.id.tv_title))
                && "Urgent message from Li Na".equals(text(right, R.id.tv_title))
                && View.VISIBLE == left.findViewById(R.id.iv_dot).getVisibility());
        assertEquals("Urgent message from Wang Wei", text(left, R.id.tv_title));
        assertEquals("Server room is flooding", text(left, R.id.tv_content));
        assertEquals(View.VISIBLE, left.findViewById(R.id.iv_dot).getVisibility());
        assertEquals("Urgent message from Li Na", text(right, R.id.tv_title));
        assertEquals("12\"", text(right, R.id.tv_voice));

        server.addBingConfirm("bing-1", ME);
        list.getAdapter().getView(0, left, list);
        LocalServer.waitFor(() -> View.GONE == left.findViewById(R.id.iv_dot).getVisibility());
        assertEquals(View.GONE, left.findViewById(R.id.iv_dot).getVisibility());
    }

    @Test
    public void redEnvelopeCheckDetailOpensTheDetailOfMyDiscussionEnvelope() throws Exception {
        RedEnvelopeChatMessage theirs = message(new RedEnvelopeChatMessage(), WANG, "d-team", ParticipantType.Discussion);
        theirs.mGreetings = "Happy new year";
        RedEnvelopeChatMessage mine = message(new RedEnvelopeChatMessage(), ME, "d-team", ParticipantType.Discussion);
        mine.mTransactionId = "tx-1";
        openChat(theirs, mine);
        View left = row(0);
        View right = row(1);
        assertEquals("Happy new year", text(left, R.id.tv_red_envelope_greetings));
        assertEquals("Best wishes", text(right, R.id.tv_red_envelope_greetings));

        right.findViewById(R.id.tv_check_detail).performClick();
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(RedEnvelopeDetailActivity.class.getName(), intent.getComponent().getClassName());
        RedEnvelopeDetailActivity detail = Robolectric.buildActivity(RedEnvelopeDetailActivity.class, intent).setup().get();
        assertEquals("tx-1", ((TextView) detail.findViewById(R.id.tv_transaction_id)).getText().toString());
    }

    @Test
    public void contactCardOpensItsUserAndMyOwnCardOpensMe() throws Exception {
        openChat(card(WANG, "Wang Wei"), card(ME, "Li Na"));
        View wangCard = row(0);
        assertEquals("Wang Wei", text(wangCard, R.id.chat_right_share_name_card));

        wangCard.findViewById(R.id.chat_right_share_content_card).performClick();
        assertEquals(WANG, openedUser().mUserId);
        row(1).findViewById(R.id.chat_right_share_content_card).performClick();
        assertEquals(ME, openedUser().mUserId);
    }

    private ShareChatMessage card(String userId, String name) {
        ShareChatMessage card = message(new ShareChatMessage(), ME, "u-zhao", ParticipantType.User);
        card.mShareType = ShareChatMessage.ShareType.BusinessCard.toString();
        card.getContent().mShareUserId = userId;
        card.getContent().mShareDomainId = LocalServer.DOMAIN_ID;
        card.getContent().mShareName = name;
        return card;
    }

    /** The user of the profile screen the tap opened, once it shows that user's name. */
    private User openedUser() {
        Intent intent = shadowOf(chat).getNextStartedActivity();
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class, intent).setup().get();
        User user = intent.getParcelableExtra(PersonalInfoActivity.DATA_USER);
        assertEquals(user.getShowName(), ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
        return user;
    }

    private static <T extends ChatPostMessage> T message(T message, String from, String to, ParticipantType toType) {
        message.deliveryId = UUID.randomUUID().toString();
        message.from = from;
        message.mFromDomain = LocalServer.DOMAIN_ID;
        message.to = to;
        message.mToDomain = LocalServer.DOMAIN_ID;
        message.mToType = toType;
        return message;
    }

    /** Puts the messages into the app's store, stamped now in this order, and opens the chat from the main screen. */
    private void openChat(ChatPostMessage... messages) throws InterruptedException {
        long now = System.currentTimeMillis();
        for (int i = 0; i < messages.length; i++) {
            messages[i].deliveryTime = now + i;
        }
        MessageRepository.getInstance().batchInsertMessages(Arrays.asList(messages));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.open("Chat");
        chat = Robolectric.buildActivity(ChatDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        list = chat.findViewById(android.R.id.list);
        LocalServer.waitFor(() -> null != list.getAdapter());
        assertEquals(messages.length, list.getAdapter().getCount());
    }

    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
