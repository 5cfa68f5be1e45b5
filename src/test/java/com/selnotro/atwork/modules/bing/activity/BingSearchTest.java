/*
 * Checks the bing search screen opened from the main screen. Matching bings are listed with the
 * first hit in their text highlighted. A name that matches a sender is listed with their bing
 * count, and a matching contact with no bings appears as a plain user row. Setup stores two users
 * and three bings from one of them to the logged-in user. The text typed into the search box
 * filters the list at once. A search with no match empties the list.
 */
package com.selnotro.atwork.modules.bing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selnotro.atwork.LocalServer;
import com.selnotro.atwork.R;
import com.selnotro.atwork.db.daoService.UserDaoService;
import com.selnotro.atwork.infrastructure.model.bing.BingWithContactSearch;
import com.selnotro.atwork.infrastructure.model.bing.SearchBingItem;
import com.selnotro.atwork.infrastructure.model.user.User;
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.bing.BingTextMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.bing.BingVoiceMessage;
import com.selnotro.atwork.modules.main.activity.MainActivity;
import com.selnotro.atwork.stub.AppServerStub;
import com.velbevan.db.service.repository.MessageRepository;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BingSearchTest {

    /**
     * Needed for the logged-in user the stored bings are addressed to.
     */
    private AppServerStub mServer;

    @After
    public void stopServer() {
        mServer.stop();
    }

    /**
     * Stores the user locally; the search reads users from the database, not the server.
     */
    private static User user(String userId, String name) {
        User user = new User();
        user.mUserId = userId;
        user.mDomainId = LocalServer.DOMAIN_ID;
        user.mName = name;
        UserDaoService.getInstance().insertUser(user);
        return user;
    }

    /**
     * Every bing here comes from u-wang to the logged-in user, so all three count toward Wang
     * Fang.
     */
    private static ChatPostMessage bing(ChatPostMessage bing, String id) {
        bing.deliveryId = id;
        bing.from = "u-wang";
        bing.mFromDomain = LocalServer.DOMAIN_ID;
        bing.to = LocalServer.USER_ID;
        return bing;
    }

    /**
     * A text bing; only its content can match a search.
     */
    private static BingTextMessage text(String content) {
        BingTextMessage bing = new BingTextMessage();
        bing.mContent = content;
        return bing;
    }

    @Test
    public void bingSearchShowsMatchingBingsAndContactsWithTheFirstMatchHighlighted() throws Exception {
        mServer = LocalServer.startLoggedIn();
        user("u-wang", "Wang Fang");
        user("u-hui", "Wang Hui");
        // "launch" matches b1 only; "Lunch?" lacks it and the voice bing b3 has no text.
        MessageRepository.getInstance().batchInsertMessages(Arrays.asList(bing(text("Launch plan: launch at 10"), "b1"),
                bing(text("Lunch?"), "b2"), bing(new BingVoiceMessage(), "b3")));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.open("Bing search");
        BingSearchActivity screen = Robolectric.buildActivity(BingSearchActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = screen.findViewById(android.R.id.list);
        // The search box is taken as the first child of the list's parent, so this depends on the
        // screen's layout.
        EditText input = (EditText) ((ViewGroup) list.getParent()).getChildAt(0);

        input.setText("launch");
        // Only b1 matches, as a single bing row.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0) instanceof SearchBingItem);
        View row = list.getAdapter().getView(0, null, list);
        Spanned title = (Spanned) ((TextView) row.findViewById(R.id.contact_list_item_title)).getText();
        ForegroundColorSpan[] spans = title.getSpans(0, title.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // "Launch plan: " is 13 characters, so the one span marks the lowercase "launch" and not
        // the capitalised "Launch" at 0.
        assertEquals(13, title.getSpanStart(spans[0]));
        // The info line starts with the sender's name.
        assertTrue(((TextView) row.findViewById(R.id.contact_list_item_info)).getText().toString().startsWith("Wang Fang "));

        input.setText("Wang");
        // Wang Fang is listed once as a sender with bings, and Wang Hui as a contact.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0) instanceof BingWithContactSearch);
        row = list.getAdapter().getView(0, null, list);
        // The count covers all three of Wang Fang's bings, the voice one included.
        assertEquals("3 bings", ((TextView) row.findViewById(R.id.contact_list_item_info)).getText().toString());
        title = (Spanned) ((TextView) row.findViewById(R.id.contact_list_item_title)).getText();
        // In the title the highlight starts at 0, where "Wang" begins.
        assertEquals(0, title.getSpanStart(title.getSpans(0, title.length(), ForegroundColorSpan.class)[0]));
        assertTrue(list.getAdapter().getItem(1) instanceof User);
        row = list.getAdapter().getView(1, null, list);
        assertEquals("Wang Hui", ((TextView) row.findViewById(R.id.contact_list_item_title)).getText().toString());
        // A contact with no bings has no info line.
        assertEquals(View.GONE, row.findViewById(R.id.contact_list_item_info).getVisibility());

        input.setText("Zoe");
        assertEquals(0, list.getAdapter().getCount());
    }
}
