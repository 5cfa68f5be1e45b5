/*
 * Searches the locally stored bings as the user types, and lists the matches in one adapter that
 * holds mixed item types. Each edit of the input trims the text and calls search. search clears
 * the list, keeps the key in mKey for the row views, then adds the text bings whose content holds
 * the key and the contacts whose name matches it. The bings are read once per search and reused to
 * count each contact's bings. The views are built in code: a search field above a list that takes
 * the remaining height.
 */
package com.selnotro.atwork.modules.bing.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selnotro.atwork.R;
import com.selnotro.atwork.db.daoService.UserDaoService;
import com.selnotro.atwork.infrastructure.model.ShowListItem;
import com.selnotro.atwork.infrastructure.model.bing.BingWithContactSearch;
import com.selnotro.atwork.infrastructure.model.bing.SearchBingItem;
import com.selnotro.atwork.infrastructure.model.user.User;
import com.selnotro.atwork.infrastructure.newmessage.messageEnum.ParticipantType;
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.bing.BingTextMessage;
import com.selnotro.atwork.modules.contact.component.BingSearchListItemView;
import com.selnotro.atwork.support.AtworkBaseActivity;
import com.velbevan.db.service.repository.MessageRepository;

import java.util.List;

/**
 * Search of the local bings as the key is typed: the text bings holding the key, then the contacts whose name holds
 * it, with how many bings each sent (a contact without bings shows as a plain contact).
 */
public class BingSearchActivity extends AtworkBaseActivity {

    private String mKey = "";

    /**
     * Holds the bing results first and the contact results after them, in the order search adds
     * them. Its element type is ShowListItem, so all three result types fit in it.
     */
    private ArrayAdapter<ShowListItem> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText searchInput = new EditText(this);
        searchInput.setHint(R.string.search_bing_hint);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on the main thread for every edit, deletions included. Because of the trim,
                // "  ab " searches for "ab", and a blank input clears the list.
                search(s.toString().trim());
            }
        });
        // The resource id 0 is never inflated, because getView builds or reuses a
        // BingSearchListItemView itself.
        mAdapter = new ArrayAdapter<ShowListItem>(this, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row can be cast to BingSearchListItemView because this adapter
                // creates no other kind of row.
                BingSearchListItemView view = null == convertView ? new BingSearchListItemView(getContext()) : (BingSearchListItemView) convertView;
                view.refreshView(getItem(position), mKey);
                return view;
            }
        };
        ListView listView = new ListView(this);
        listView.setId(android.R.id.list);
        listView.setAdapter(mAdapter);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(searchInput);
        // A height of 0 with a weight of 1 makes the list fill the space left below the input.
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
    }

    private void search(String key) {
        mKey = key;
        // The list is cleared before the empty check, so an empty key leaves an empty list rather
        // than the previous results.
        mAdapter.clear();
        if (key.isEmpty()) {
            return;
        }
        List<ChatPostMessage> bings = MessageRepository.getInstance().queryBingMessages();
        for (ChatPostMessage bing : bings) {
            String content = bing instanceof BingTextMessage ? ((BingTextMessage) bing).mContent : null;
            // String.contains is case sensitive, so the key "Hi" does not match the content "hi
            // there". Voice bings and other non-text bings have no content here and never match.
            if (null != content && content.contains(key)) {
                SearchBingItem item = new SearchBingItem();
                item.mBingId = ((BingTextMessage) bing).mBingId;
                item.mUserId = bing.from;
                item.mDomainId = bing.mFromDomain;
                // The discussion id is kept only when the bing was sent to a discussion; a bing
                // sent to one person gets null.
                item.mDiscussionId = ParticipantType.Discussion == bing.mToType ? bing.to : null;
                item.mContent = content;
                item.mBodyType = bing.mBodyType;
                item.mTime = bing.deliveryTime;
                mAdapter.add(item);
            }
        }
        // For each matching user, the inner loop scans all loaded bings, so the work grows with
        // users times bings. For example, a user who sent 3 of the loaded bings becomes a
        // BingWithContactSearch with mCount 3, while a user who sent none is added as the User
        // itself.
        for (User user : UserDaoService.getInstance().queryUsersByName(key)) {
            int count = 0;
            for (ChatPostMessage bing : bings) {
                if (user.mUserId.equals(bing.from)) {
                    count++;
                }
            }
            if (0 == count) {
                mAdapter.add(user);
                continue;
            }
            BingWithContactSearch contact = new BingWithContactSearch();
            contact.mUserId = user.mUserId;
            contact.mDomainId = user.mDomainId;
            contact.mName = user.getShowName();
            contact.mAvatar = user.mAvatar;
            contact.mCount = count;
            mAdapter.add(contact);
        }
    }
}
