/*
 * Checks that cloning a batch of chat messages fills the recipient's chat, and that an empty batch
 * still runs its completion callback. The callbacks run off the test thread, so each result goes
 * into a list, and LocalServer.waitFor polls until that list has grown before anything is
 * asserted.
 */
package com.selnotro.atwork.modules.test;

import static org.junit.Assert.assertEquals;

import com.selnotro.atwork.LocalServer;
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.chat.TextChatMessage;
import com.selnotro.atwork.modules.test.manager.TestManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class TestManagerTest {

    @Test
    public void messageBatchIsClonedIntoTheChatAndAnEmptyBatchFinishes() throws Exception {
        // Logs in with LocalServer's user and domain IDs, the same user ID the message below is
        // sent from.
        com.selnotro.atwork.infrastructure.shared.LoginUserInfo.getInstance().setLoginUser(
                org.robolectric.RuntimeEnvironment.getApplication(), LocalServer.USER_ID, LocalServer.DOMAIN_ID, "lina", "token");
        TextChatMessage message = new TextChatMessage();
        message.deliveryId = "m1";
        message.from = LocalServer.USER_ID;
        message.to = "u-zhao";
        message.deliveryTime = 1700000000000L;
        final List<Integer> counts = new ArrayList<>();

        // The count is queried only inside the completion callback, so it sees the chat after the
        // clone; one message in the batch is expected to yield a count of 10000.
        TestManager.INSTANCE.cloneMessageBatch(List.of(message), () -> {
            TestManager.INSTANCE.queryCount("u-zhao", count -> {
                counts.add(count);
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
        LocalServer.waitFor(() -> counts.size() == 1);
        assertEquals(10000, (int) counts.get(0));

        final List<String> finished = new ArrayList<>();
        // An empty batch must still call back, or the wait below never sees "done".
        TestManager.INSTANCE.cloneMessageBatch(new ArrayList<ChatPostMessage>(), () -> {
            finished.add("done");
            return Unit.INSTANCE;
        });
        LocalServer.waitFor(() -> finished.size() == 1);
        assertEquals(1, finished.size());
    }
}
