/*
 * Checks the message history screen reached from the main screen's "Message history" entry.
 * Messages from a light app named "News" and one from another app are put in the store, each
 * stamped by fromApp() with a rising time and a matching delivery id. The test then opens the
 * screen and reads the RecyclerView that is the root of its content fragment. It expects one row
 * per "News" message in stored order, each drawn by the view class for its kind.
 */
package com.selnotro.atwork.modules.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnotro.atwork.LocalServer;
import com.selnotro.atwork.infrastructure.model.app.LightApp;
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.chat.ArticleChatMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.chat.ArticleItem;
import com.selnotro.atwork.infrastructure.newmessage.post.chat.FileTransferChatMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.chat.ImageChatMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.chat.MicroVideoChatMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.chat.ShareChatMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.chat.TextChatMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.chat.VoiceChatMessage;
import com.selnotro.atwork.modules.chat.component.history.ArticleHistoryItemView;
import com.selnotro.atwork.modules.chat.component.history.FileHistoryItemView;
import com.selnotro.atwork.modules.chat.component.history.GifHistoryItemView;
import com.selnotro.atwork.modules.chat.component.history.ImageHistoryItemView;
import com.selnotro.atwork.modules.chat.component.history.MicroVideoHistoryItemView;
import com.selnotro.atwork.modules.chat.component.history.TextHistoryItemView;
import com.selnotro.atwork.modules.chat.component.history.VoiceHistoryItemView;
import com.selnotro.atwork.modules.main.activity.MainActivity;
import com.selnotro.atwork.stub.AppServerStub;
import com.velbevan.db.service.repository.AppRepository;
import com.velbevan.db.service.repository.MessageRepository;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageHistoryTest {

    /**
     * Set inside the test and stopped after it.
     */
    private AppServerStub mServer;

    @After
    public void stopServer() {
        mServer.stop();
    }

    /** Stamps of the messages stored, one apart in the order stored. */
    private long mStamp = System.currentTimeMillis();

    /**
     * Uses the current stamp for both the delivery id and the time, then advances it. Starting at
     * t, the first message gets id m<t> and time t, and the next gets m<t+1> and t+1.
     */
    private ChatPostMessage fromApp(String appId, ChatPostMessage message) {
        message.deliveryId = "m" + mStamp;
        message.deliveryTime = mStamp++;
        message.from = appId;
        message.to = LocalServer.USER_ID;
        return message;
    }

    @Test
    public void messageHistoryEntryShowsTheFirstLightAppsMessagesEachByItsKind() throws Exception {
        mServer = LocalServer.startLoggedIn();
        LightApp app = new LightApp();
        app.mAppId = "app-news";
        app.mTitle = "News";
        AppRepository.getInstance().insertApp(app);
        ArticleChatMessage article = new ArticleChatMessage();
        article.articles.add(new ArticleItem());
        article.articles.get(0).title = "Quarterly report";
        article.articles.get(0).summary = "Results are in";
        TextChatMessage text = new TextChatMessage();
        text.text = "Welcome";
        ImageChatMessage gif = new ImageChatMessage();
        gif.isGif = true;
        FileTransferChatMessage file = new FileTransferChatMessage();
        file.name = "plan.pdf";
        file.size = 2048;
        VoiceChatMessage voice = new VoiceChatMessage();
        voice.duration = 12;
        TextChatMessage other = new TextChatMessage();
        other.text = "Not this app's";
        // Nine messages are stored: eight from app-news and one from app-other. The screen is
        // expected to show the eight, so the other app's message is left out.
        MessageRepository.getInstance().batchInsertMessages(Arrays.asList(fromApp("app-news", article),
                fromApp("app-news", text), fromApp("app-news", gif), fromApp("app-news", new ImageChatMessage()),
                fromApp("app-news", file), fromApp("app-news", new MicroVideoChatMessage()), fromApp("app-news", voice),
                fromApp("app-news", new ShareChatMessage()), fromApp("app-other", other)));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.open("Message history");
        MessageHistoryActivity screen = Robolectric.buildActivity(MessageHistoryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        // The screen's title is the title of the light app whose messages it lists.
        assertEquals("News", screen.getTitle());
        // The list is the root view of the fragment placed in the activity's content container.
        RecyclerView list = (RecyclerView) screen.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        List<Class<?>> kinds = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            kinds.add(list.getChildAt(i).getClass());
        }
        // A gif-flagged image uses the gif view and a plain image uses the image view. The share
        // message falls back to the text view.
        assertEquals(Arrays.asList(ArticleHistoryItemView.class, TextHistoryItemView.class, GifHistoryItemView.class,
                ImageHistoryItemView.class, FileHistoryItemView.class, MicroVideoHistoryItemView.class,
                VoiceHistoryItemView.class, TextHistoryItemView.class), kinds);
        assertEquals("Quarterly report", text(list.getChildAt(0), 0));
        assertEquals("Results are in", text(list.getChildAt(0), 1));
        assertEquals("Welcome", text(list.getChildAt(1), 0));
        // 2048 bytes are shown as "2.0 kB" after the file name.
        assertEquals("plan.pdf (2.0 kB)", text(list.getChildAt(4), 0));
        assertEquals("12\"", text(list.getChildAt(6), 0));
        // The share message carries no text, so its text row is empty.
        assertEquals("", text(list.getChildAt(7), 0));
    }

    /**
     * Reads the index-th direct child of the row as a TextView.
     */
    private static String text(View row, int index) {
        return ((TextView) ((ViewGroup) row).getChildAt(index)).getText().toString();
    }
}
