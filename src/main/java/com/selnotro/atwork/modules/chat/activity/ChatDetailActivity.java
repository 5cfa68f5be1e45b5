/*
 * Lists the messages of the chat that MessageRepository reports as the latest, and handles taps
 * and long presses on their bubbles. loadMessages reads on the database pool and sets a fresh
 * ChatDetailAdapter on the main thread; it runs at start and again after each delete. Taps open
 * the red envelope or bing detail screens. A long press opens one menu to forward or delete that
 * message.
 */
package com.selnotro.atwork.modules.chat.activity;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.selnotro.atwork.AtworkApplicationLike;
import com.selnotro.atwork.R;
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.bing.BingPostMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.chat.RedEnvelopeChatMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.chat.ShareChatMessage;
import com.selnotro.atwork.modules.chat.adapter.ChatDetailAdapter;
import com.selnotro.atwork.modules.chat.component.PopupListDialogSupportPack;
import com.selnotro.atwork.modules.chat.component.chat.ChatItemClickListener;
import com.selnotro.atwork.modules.chat.component.chat.ChatItemLongClickListener;
import com.selnotro.atwork.modules.group.activity.TransferMessageActivity;
import com.selnotro.atwork.modules.group.module.TransferMessageControlAction;
import com.selnotro.atwork.modules.group.module.TransferMessageMode;
import com.selnotro.atwork.modules.wallet.activity.RedEnvelopeDetailActivity;
import com.velbevan.db.service.repository.MessageRepository;
import com.velbevan.threadGear.DbThreadPoolExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A chat's messages from the local store: the chat of the newest message.
 */
public class ChatDetailActivity extends AppCompatActivity implements ChatItemClickListener, ChatItemLongClickListener {

    /**
     * Created in onCreate and set as the whole content; each load replaces its adapter.
     */
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListView = new ListView(this);
        mListView.setId(android.R.id.list);
        setContentView(mListView);
        loadMessages();
    }

    private void loadMessages() {
        // Both queries run off the main thread; only the adapter swap is posted back to it.
        DbThreadPoolExecutor.getInstance().execute(() -> {
            String chatId = MessageRepository.getInstance().queryLatestChatId();
            // When there is no latest chat id, the list still gets an adapter, built over an empty
            // list.
            List<ChatPostMessage> messages = null == chatId ? new ArrayList<>() : MessageRepository.getInstance().queryMessages(chatId);
            // A new adapter is built on every load, so the list shows what the store held at that
            // read. The adapter itself drops message types it has no bubble for.
            AtworkApplicationLike.runOnMainThread(() -> mListView.setAdapter(new ChatDetailAdapter(this, messages, this, this)));
        });
    }

    @Override
    public void redEnvelopeClick(RedEnvelopeChatMessage redEnvelopeChatMessage) {
        startActivity(RedEnvelopeDetailActivity.getIntent(this, redEnvelopeChatMessage));
    }

    @Override
    public void bingClick(BingPostMessage bingPostMessage) {
        startActivity(BingDetailActivity.getIntent(this, bingPostMessage));
    }

    /**
     * All three long-press kinds open the same menu.
     */
    @Override
    public void bingLongClick(BingPostMessage bingPostMessage) {
        showMessageMenu(bingPostMessage);
    }

    @Override
    public void redEnvelopeLongClick(RedEnvelopeChatMessage redEnvelopeChatMessage) {
        showMessageMenu(redEnvelopeChatMessage);
    }

    @Override
    public void shareLongClick(ShareChatMessage shareChatMessage) {
        showMessageMenu(shareChatMessage);
    }

    /** The message's menu: forward it to a contact, or delete it from the chat. */
    private void showMessageMenu(ChatPostMessage message) {
        PopupListDialogSupportPack popupDialog = new PopupListDialogSupportPack();
        Bundle bundle = new Bundle();
        // "DATA_ITEMS_LIST" is the argument key PopupListDialogSupportPack reads its choices from.
        // The order given here is the order shown.
        bundle.putStringArrayList("DATA_ITEMS_LIST", new ArrayList<>(Arrays.asList(getString(R.string.forwarding_item), getString(R.string.delete_item))));
        popupDialog.setArguments(bundle);
        popupDialog.setOnListItemClickListener(itemValue -> {
            // The choice comes back as its text, so it is matched against the same string
            // resource; any other choice is handled as a delete.
            if (getString(R.string.forwarding_item).equals(itemValue)) {
                TransferMessageControlAction action = new TransferMessageControlAction();
                // Only this one message is forwarded, handed to TransferMessageActivity in SEND
                // mode.
                action.setSendMessageList(Collections.singletonList(message));
                action.setSendMode(TransferMessageMode.SEND);
                startActivity(TransferMessageActivity.getIntent(this, action));
            } else {
                // The delete runs on the database pool, and loadMessages is called only after it
                // returns, so the reload reads a store without the deleted message.
                DbThreadPoolExecutor.getInstance().execute(() -> {
                    MessageRepository.getInstance().deleteMessage(message.deliveryId);
                    loadMessages();
                });
            }
            // Dismissed after either choice.
            popupDialog.dismiss();
        });
        popupDialog.show(getSupportFragmentManager(), "MESSAGE_POP_DIALOG");
    }
}
