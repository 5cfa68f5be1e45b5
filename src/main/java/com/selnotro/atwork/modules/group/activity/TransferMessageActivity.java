/*
 * Lets the user pick a contact, then stores the messages of a TransferMessageControlAction as new
 * messages to that contact. The contacts are the flagged relationship users, resolved on the
 * database thread pool. Only ids that resolve to a user get a row, and contacts and names are
 * filled in step, so a row's position picks the matching User. Sending rewrites each message in
 * place as from the logged-in user to the picked user, then inserts them all in one batch on the
 * pool. After the insert, the screen closes on the main thread.
 */
package com.selnotro.atwork.modules.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.selnotro.atwork.AtworkApplicationLike;
import com.selnotro.atwork.infrastructure.model.user.User;
import com.selnotro.atwork.infrastructure.newmessage.messageEnum.ParticipantType;
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage;
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo;
import com.selnotro.atwork.infrastructure.support.AtworkConfig;
import com.selnotro.atwork.manager.UserManager;
import com.selnotro.atwork.modules.group.module.TransferMessageControlAction;
import com.velbevan.db.service.repository.MessageRepository;
import com.velbevan.db.service.repository.RelationshipRepository;
import com.velbevan.threadGear.DbThreadPoolExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Sends the action's messages to a contact picked from the list: each is kept as a new message from me to that contact.
 */
public class TransferMessageActivity extends AppCompatActivity {

    /**
     * The key is private, so callers must build the intent through getIntent.
     */
    private static final String DATA_TRANSFER_MESSAGE_CONTROL_ACTION = "DATA_TRANSFER_MESSAGE_CONTROL_ACTION";

    public static Intent getIntent(Context context, TransferMessageControlAction action) {
        Intent intent = new Intent(context, TransferMessageActivity.class);
        intent.putExtra(DATA_TRANSFER_MESSAGE_CONTROL_ACTION, action);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        listView.setId(android.R.id.list);
        setContentView(listView);
        // The action travels as a Serializable extra, so it and every message in its list must be
        // serializable.
        TransferMessageControlAction action = (TransferMessageControlAction) getIntent().getSerializableExtra(DATA_TRANSFER_MESSAGE_CONTROL_ACTION);
        DbThreadPoolExecutor.getInstance().execute(() -> {
            List<User> contacts = new ArrayList<>();
            List<String> names = new ArrayList<>();
            for (String userId : RelationshipRepository.getInstance().queryFlagRelationShipUserIds()) {
                // User lookups run here on the pool thread, within the configured domain, not on
                // the main thread.
                User user = UserManager.getInstance().queryUserInSyncByUserId(this, userId, AtworkConfig.DOMAIN_ID);
                if (null != user) {
                    contacts.add(user);
                    names.add(user.getShowName());
                }
            }
            // The adapter and click listener are set only after both lists are complete. Until
            // then the list is empty and taps do nothing.
            AtworkApplicationLike.runOnMainThread(() -> {
                listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
                listView.setOnItemClickListener((parent, view, position, id) -> send(action.mSendMessageList, contacts.get(position)));
            });
        });
    }

    private void send(List<ChatPostMessage> messages, User to) {
        for (ChatPostMessage message : messages) {
            message.from = LoginUserInfo.getInstance().getLoginUserId(this);
            message.mFromDomain = LoginUserInfo.getInstance().getLoginUserDomainId(this);
            // A fresh delivery id and time give each message its own identity instead of the one
            // it came with.
            message.deliveryId = UUID.randomUUID().toString();
            message.deliveryTime = System.currentTimeMillis();
            message.to = to.mUserId;
            message.mToDomain = to.mDomainId;
            // In this code the recipient type is set to User for every message.
            message.mToType = ParticipantType.User;
        }
        DbThreadPoolExecutor.getInstance().execute(() -> {
            MessageRepository.getInstance().batchInsertMessages(messages);
            // The screen closes only after the batch insert returns.
            AtworkApplicationLike.runOnMainThread(this::finish);
        });
    }
}
