/*
 * Drives the chat screen under Robolectric against a local stub server that start() logs in and
 * that also holds a second user. Each test builds messages with message() or card(), then hands
 * them to openChat(). openChat() stores them with rising delivery times, opens the chat from the
 * main screen, and waits for the list adapter. Rows are then inflated one at a time through row()
 * and checked by their view ids. A tap or menu pick starts another screen, which is read from the
 * chat's shadow as the next started intent and built as a real activity. The fields chat and list
 * exist only after openChat(), so every helper that touches them needs it first.
 */
package com.selnotro.atwork.modules.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.selnotro.atwork.LocalServer;
import com.selnotro.atwork.R;
import com.selnotro.atwork.infrastructure.model.user.User;
import com.selnotro.atwork.infrastructure.newmessage.messageEnum.ParticipantType;
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.bing.BingTextMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.bing.BingVoiceMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.chat.RedEnvelopeChatMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.chat.ShareChatMessage;
import com.selnotro.atwork.modules.chat.activity.BingDetailActivity;
import com.selnotro.atwork.modules.chat.activity.ChatDetailActivity;
import com.selnotro.atwork.modules.contact.activity.PersonalInfoActivity;
import com.selnotro.atwork.modules.group.activity.TransferMessageActivity;
import com.selnotro.atwork.modules.main.activity.MainActivity;
import com.selnotro.atwork.modules.wallet.activity.RedEnvelopeDetailActivity;
import com.selnotro.atwork.stub.AppServerStub;
import com.velbevan.db.service.repository.MessageRepository;
import com.velbevan.db.service.repository.RelationshipRepository;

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

    /**
     * ME is the id of the user LocalServer logs in. WANG is a second user that start() registers
     * before each test.
     */
    private static final String ME = LocalServer.USER_ID;
    private static final String WANG = "u-wang-chat";

    /**
     * The stub server, which stop() must shut down. chat and list are set by openChat() and stay
     * null until it runs.
     */
    private AppServerStub server;
    private ChatDetailActivity chat;
    private ListView list;

    @Before
    public void start() throws Exception {
        server = LocalServer.startLoggedIn();
        // Registering WANG with a display name lets bubbles and detail screens show a sender title
        // for messages from that id.
        server.addUser(WANG, LocalServer.DOMAIN_ID, "wangwei", "Wang Wei", "male", 0, 0);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void urgentBubblesShowTheSendersTitleAndTheRedDotUntilConfirmed() throws Exception {
        // Row 0 is incoming (WANG to ME) and row 1 is outgoing (ME to WANG), so the test covers
        // both bubble sides in one chat.
        BingTextMessage text = message(new BingTextMessage(), WANG, ME, ParticipantType.User);
        text.mBingId = "bing-1";
        text.mContent = "Server room is flooding";
        BingVoiceMessage voice = message(new BingVoiceMessage(), ME, WANG, ParticipantType.User);
        voice.mBingId = "bing-2";
        voice.mDuration = 12;
        openChat(text, voice);
        View left = row(0);
        View right = row(1);
        // Waits for both titles and the red dot, because the rows may fill these after getView
        // returns. The asserts that follow report the exact expected value if any of them differs.
        LocalServer.waitFor(() -> "Urgent message from Wang Wei".equals(text(left, R.id.tv_title))
                && "Urgent message from Li Na".equals(text(right, R.id.tv_title))
                && View.VISIBLE == left.findViewById(R.id.iv_dot).getVisibility());
        assertEquals("Urgent message from Wang Wei", text(left, R.id.tv_title));
        assertEquals("Server room is flooding", text(left, R.id.tv_content));
        assertEquals(View.VISIBLE, left.findViewById(R.id.iv_dot).getVisibility());
        assertEquals("Urgent message from Li Na", text(right, R.id.tv_title));
        // A voice duration of 12 is shown as 12 followed by a double quote.
        assertEquals("12\"", text(right, R.id.tv_voice));

        // Records a confirmation of bing-1 by ME on the server. The test then rebinds the same
        // left view, passing it as convertView, so that the View it holds is refreshed and its dot
        // should hide.
        server.addBingConfirm("bing-1", ME);
        list.getAdapter().getView(0, left, list);
        LocalServer.waitFor(() -> View.GONE == left.findViewById(R.id.iv_dot).getVisibility());
        assertEquals(View.GONE, left.findViewById(R.id.iv_dot).getVisibility());
    }

    @Test
    public void redEnvelopeCheckDetailOpensTheDetailOfMyDiscussionEnvelope() throws Exception {
        // Both envelopes go to the same discussion. Only the incoming one sets a greeting, and the
        // test expects the outgoing one to show "Best wishes" in place of an empty greeting.
        RedEnvelopeChatMessage theirs = message(new RedEnvelopeChatMessage(), WANG, "d-team", ParticipantType.Discussion);
        theirs.mGreetings = "Happy new year";
        RedEnvelopeChatMessage mine = message(new RedEnvelopeChatMessage(), ME, "d-team", ParticipantType.Discussion);
        mine.mTransactionId = "tx-1";
        openChat(theirs, mine);
        View left = row(0);
        View right = row(1);
        assertEquals("Happy new year", text(left, R.id.tv_red_envelope_greetings));
        assertEquals("Best wishes", text(right, R.id.tv_red_envelope_greetings));

        // Tapping check-detail on the outgoing envelope must start the envelope detail screen, and
        // that screen shows the transaction id tx-1 it was given.
        right.findViewById(R.id.tv_check_detail).performClick();
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(RedEnvelopeDetailActivity.class.getName(), intent.getComponent().getClassName());
        RedEnvelopeDetailActivity detail = Robolectric.buildActivity(RedEnvelopeDetailActivity.class, intent).setup().get();
        assertEquals("tx-1", ((TextView) detail.findViewById(R.id.tv_transaction_id)).getText().toString());
    }

    @Test
    public void contactCardOpensItsUserAndMyOwnCardOpensMe() throws Exception {
        // Both cards are sent by ME to WANG because card() fixes sender and receiver. Only the
        // shared user differs: row 0 shares WANG and row 1 shares ME.
        openChat(card(WANG, "Wang Wei"), card(ME, "Li Na"));
        View wangCard = row(0);
        assertEquals("Wang Wei", text(wangCard, R.id.chat_right_share_name_card));

        // Each tap consumes one started intent in openedUser(), so the two taps must be checked in
        // this order.
        wangCard.findViewById(R.id.chat_right_share_content_card).performClick();
        assertEquals(WANG, openedUser().mUserId);
        row(1).findViewById(R.id.chat_right_share_content_card).performClick();
        assertEquals(ME, openedUser().mUserId);
    }

    @Test
    public void tapToViewOpensTheUrgentMessageWithItsSenderContentAndMyConfirmation() throws Exception {
        BingTextMessage text = message(new BingTextMessage(), WANG, ME, ParticipantType.User);
        text.mBingId = "bing-3";
        text.mContent = "Fire drill at ten";
        BingVoiceMessage voice = message(new BingVoiceMessage(), ME, WANG, ParticipantType.User);
        voice.mBingId = "bing-4";
        voice.mDuration = 7;
        // bing-4 is confirmed before the chat opens. Its detail should therefore read "Confirmed",
        // while bing-3 has no confirmation and reads "Not confirmed".
        server.addBingConfirm("bing-4", ME);
        openChat(text, voice);

        BingDetailActivity left = openBing(row(0));
        LocalServer.waitFor(() -> "Not confirmed".equals(text(left.getWindow().getDecorView(), R.id.tv_confirm))
                && "Urgent message from Wang Wei".equals(text(left.getWindow().getDecorView(), R.id.tv_title)));
        assertEquals("Urgent message from Wang Wei", text(left.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("Fire drill at ten", text(left.getWindow().getDecorView(), R.id.tv_content));
        BingDetailActivity right = openBing(row(1));
        LocalServer.waitFor(() -> "Confirmed".equals(text(right.getWindow().getDecorView(), R.id.tv_confirm))
                && "Urgent message from Li Na".equals(text(right.getWindow().getDecorView(), R.id.tv_title)));
        assertEquals("Urgent message from Li Na", text(right.getWindow().getDecorView(), R.id.tv_title));
        // For an urgent voice message the detail's content line shows the duration, so 7 becomes 7
        // followed by a double quote.
        assertEquals("7\"", text(right.getWindow().getDecorView(), R.id.tv_content));
    }

    @Test
    public void longPressOnAnUrgentMessageForwardsItFromMeToTheChosenContact() throws Exception {
        // A random suffix gives each run a fresh contact id. The forwarded copy is then the first
        // and only message stored under that id.
        String zhao = "u-zhao-" + UUID.randomUUID();
        server.addUser(zhao, LocalServer.DOMAIN_ID, "zhaolei", "Zhao Lei", "male", 0, 0);
        RelationshipRepository.getInstance().addFlagRelationShip(zhao);
        BingTextMessage text = message(new BingTextMessage(), WANG, ME, ParticipantType.User);
        text.mContent = "Server room is flooding";
        openChat(text);

        choose(row(0).findViewById(R.id.ll_chat_left_content), "Forward");
        TransferMessageActivity transfer = Robolectric.buildActivity(TransferMessageActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        ListView contacts = transfer.findViewById(android.R.id.list);
        LocalServer.waitFor(() -> null != contacts.getAdapter());
        // Finds the contact's row by its display name in the transfer list's adapter and clicks
        // that position. The cast to ArrayAdapter<String> is unchecked.
        contacts.performItemClick(null, ((ArrayAdapter<String>) contacts.getAdapter()).getPosition("Zhao Lei"), 0);
        LocalServer.waitFor(transfer::isFinishing);
        // The forwarded copy carries ME as its sender, not the original sender WANG. The original
        // conversation with WANG still holds exactly one message.
        BingTextMessage sent = (BingTextMessage) MessageRepository.getInstance().queryMessages(zhao).get(0);
        assertEquals(ME, sent.from);
        assertEquals("Server room is flooding", sent.mContent);
        assertEquals(1, MessageRepository.getInstance().queryMessageCount(WANG));
    }

    @Test
    public void longPressOnARedEnvelopeOrAContactCardDeletesItFromTheChat() throws Exception {
        // The envelope runs WANG to ME and the card runs ME to WANG, so both fall in WANG's
        // conversation. That is why its stored count reaches 0 after both deletes.
        RedEnvelopeChatMessage envelope = message(new RedEnvelopeChatMessage(), WANG, ME, ParticipantType.User);
        ShareChatMessage card = card(ME, "Li Na");
        openChat(envelope, card);

        choose(row(0).findViewById(R.id.view_red_envelope_in_chat), "Delete");
        // Once the envelope is gone, the card moves up to position 0. The second delete therefore
        // uses row(0) again.
        LocalServer.waitFor(() -> 1 == list.getAdapter().getCount());
        assertEquals(card.deliveryId, ((ChatPostMessage) list.getAdapter().getItem(0)).deliveryId);
        choose(row(0).findViewById(R.id.chat_right_share_content_card), "Delete");
        LocalServer.waitFor(() -> 0 == list.getAdapter().getCount());
        assertEquals(0, MessageRepository.getInstance().queryMessageCount(WANG));
    }

    /** Long-presses the bubble and picks the action from its menu, which offers forward and delete alone. */
    private void choose(View bubble, String action) throws InterruptedException {
        bubble.performLongClick();
        LocalServer.waitFor(() -> null != chat.getSupportFragmentManager().findFragmentByTag("MESSAGE_POP_DIALOG"));
        ListView actions = ((AlertDialog) ((DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("MESSAGE_POP_DIALOG")).requireDialog()).getListView();
        assertEquals(Arrays.asList("Forward", "Delete"), Arrays.asList(actions.getItemAtPosition(0), actions.getItemAtPosition(1)));
        actions.performItemClick(null, "Forward".equals(action) ? 0 : 1, 0);
        LocalServer.waitFor(() -> null == chat.getSupportFragmentManager().findFragmentByTag("MESSAGE_POP_DIALOG"));
    }

    /**
     * Taps the row's jump link, checks that the intent targets the urgent-message detail screen,
     * and builds that screen from the intent.
     */
    private BingDetailActivity openBing(View row) {
        row.findViewById(R.id.tv_click_jump).performClick();
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(BingDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BingDetailActivity.class, intent).setup().get();
    }

    private ShareChatMessage card(String userId, String name) {
        // Every card is a business-card share sent by ME to WANG. userId and name describe the
        // user being shared, not the sender.
        ShareChatMessage card = message(new ShareChatMessage(), ME, WANG, ParticipantType.User);
        card.mShareType = ShareChatMessage.ShareType.BusinessCard.toString();
        card.getContent().mShareUserId = userId;
        card.getContent().mShareDomainId = LocalServer.DOMAIN_ID;
        card.getContent().mShareName = name;
        return card;
    }

    /** The user of the profile screen the tap opened, once it shows that user's name. */
    private User openedUser() {
        // Builds the profile screen from the intent so its name view is bound. It then checks that
        // the name equals the show name of the user passed in the intent extra.
        Intent intent = shadowOf(chat).getNextStartedActivity();
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class, intent).setup().get();
        User user = intent.getParcelableExtra(PersonalInfoActivity.DATA_USER);
        assertEquals(user.getShowName(), ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
        return user;
    }

    /**
     * Fills the common routing fields on the given message and returns the same instance, so
     * callers keep the subtype's fields. A random delivery id keeps every stored message distinct,
     * and both ends use LocalServer's domain.
     */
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
        // Stamps now plus the index: three messages get now, now+1 and now+2. The list is then
        // expected to show them in argument order, so row(0) is the first argument.
        long now = System.currentTimeMillis();
        for (int i = 0; i < messages.length; i++) {
            messages[i].deliveryTime = now + i;
        }
        MessageRepository.getInstance().batchInsertMessages(Arrays.asList(messages));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens the "Chat" entry from the main screen and builds the chat from the intent that
        // entry started.
        main.open("Chat");
        chat = Robolectric.buildActivity(ChatDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        list = chat.findViewById(android.R.id.list);
        // Waits until the list has an adapter, then requires one row per stored message.
        LocalServer.waitFor(() -> null != list.getAdapter());
        assertEquals(messages.length, list.getAdapter().getCount());
    }

    /**
     * Passing null as convertView inflates a new view on every call. A row fetched earlier is not
     * updated by later changes unless it is rebound.
     */
    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Reads the text of the view with this id in the row. It fails if that id is missing or is not
     * a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
