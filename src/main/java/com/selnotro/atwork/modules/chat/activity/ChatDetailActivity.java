package com.selnotro.atwork.modules.chat.activity;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.selnotro.atwork.AtworkApplicationLike;
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.bing.BingPostMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.chat.RedEnvelopeChatMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.chat.ShareChatMessage;
import com.selnotro.atwork.modules.chat.adapter.ChatDetailAdapter;
import com.selnotro.atwork.modules.chat.component.chat.ChatItemClickListener;
import com.selnotro.atwork.modules.chat.component.chat.ChatItemLongClickListener;
import com.selnotro.atwork.modules.wallet.activity.RedEnvelopeDetailActivity;
import com.velbevan.db.service.repository.MessageRepository;
import com.velbevan.threadGear.DbThreadPoolExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat's messages from the local store: the chat of the newest message.
 */
public class ChatDetailActivity extends AppCompatActivity implements ChatItemClickListener, ChatItemLongClickListener {

    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListView = new ListView(this);
        mListView.setId(android.R.id.list);
        setContentView(mListView);
        DbThreadPoolExecutor.getInstance().execute(() -> {
            String chatId = MessageRepository.getInstance().queryLatestChatId();
            List<ChatPostMessage> messages = null == chatId ? new ArrayList<>() : MessageRepository.getInstance().queryMessages(chatId);
            AtworkApplicationLike.runOnMainThread(() -> mListView.setAdapter(new ChatDetailAdapter(this, messages, this, this)));
        });
    }

    @Override
    public void redEnvelopeClick(RedEnvelopeChatMessage redEnvelopeChatMessage) {
        startActivity(RedEnvelopeDetailActivity.getIntent(this, redEnvelopeChatMessage));
    }

    // No bing detail screen nor message menu is in the app yet.
    @Override
    public void bingClick(BingPostMessage bingPostMessage) {
    }

    @Override
    public void bingLongClick(BingPostMessage bingPostMessage) {
    }

    @Override
    public void redEnvelopeLongClick(RedEnvelopeChatMessage redEnvelopeChatMessage) {
    }

    @Override
    public void shareLongClick(ShareChatMessage shareChatMessage) {
    }
}
