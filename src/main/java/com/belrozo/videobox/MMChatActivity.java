package com.belrozo.videobox;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.util.ActivityLauncher;
import com.belrozo.videobox.view.ChatInputOperationAdapter;
import com.belrozo.videobox.view.MoreReplyView;
import com.belrozo.videobox.view.mm.EmojiInputView;
import com.belrozo.videobox.view.mm.MessageItem;
import com.belrozo.videobox.view.mm.message.MenuItemAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.androidlib.widget.ZMSimpleMenuItem;
import us.zoom.androidlib.widget.pinnedsectionrecyclerview.BaseRecyclerViewAdapter;
import us.zoom.sdk.ZoomSDK;
import us.zoom.videomeetings.R;

/**
 * A group's or a buddy's chat: its messages, new ones as they arrive, each with its thread's "more replies" chip, a
 * menu on a long press and the image viewer on a picture; the input with its send button, the emoji panel and the
 * grid of actions (send a picture, video call).
 */
public class MMChatActivity extends ZMActivity {
    private static final String TAG = "MMChatActivity";
    private static final String EXTRA_SESSION_ID = "sessionId";
    private static final int REQUEST_PICK_PICTURE = 1;
    private static final int MENU_COPY = 0;
    private static final int MENU_DELETE = 1;

    private ZoomChatSession session;
    private final List<MessageItem> messages = new ArrayList<>();
    private MessagesAdapter messagesAdapter;
    private EditText edtMessage;
    private final ZoomMessengerUI.SimpleZoomMessengerUIListener messengerListener =
            new ZoomMessengerUI.SimpleZoomMessengerUIListener() {
        @Override
        public void onIndicateMessageReceived(String sessionId, String messageId) {
            if (sessionId.equals(session.getSessionId())) {
                loadMessages();
            }
        }
    };
    private EmojiInputView panelEmoji;
    private RecyclerView panelActions;

    public static void showGroupChat(ZMActivity activity, String groupId) {
        Intent intent = new Intent(activity, MMChatActivity.class);
        intent.putExtra(EXTRA_SESSION_ID, groupId);
        ActivityLauncher.startActivity(activity, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        session = messenger == null ? null : messenger.getSessionById(getIntent().getStringExtra(EXTRA_SESSION_ID));
        if (session == null) {
            finish();
            return;
        }
        ZoomGroup group = session.getSessionGroup();
        setContentView(R.layout.zm_mm_chat);
        ((TextView) findViewById(R.id.txtTitle)).setText(group != null ? group.getGroupName() : session.getSessionBuddy().getScreenName());
        RecyclerView messageList = findViewById(R.id.messageList);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        messagesAdapter = new MessagesAdapter();
        messageList.setAdapter(messagesAdapter);

        edtMessage = findViewById(R.id.edtMessage);
        panelEmoji = findViewById(R.id.panelEmoji);
        panelEmoji.setEmojiInputEditText(edtMessage);
        panelActions = findViewById(R.id.panelActions);
        panelActions.setLayoutManager(new GridLayoutManager(this, 4));
        findViewById(R.id.btnEmoji).setOnClickListener(v -> showPanel(panelEmoji, panelActions));
        findViewById(R.id.btnMoreOpts).setOnClickListener(v -> showPanel(panelActions, panelEmoji));
        findViewById(R.id.btnSend).setOnClickListener(v -> sendText());
    }

    /** Sends the typed text as this user; the engine's event shows it. */
    private void sendText() {
        String text = edtMessage.getText().toString().trim();
        if (!text.isEmpty()) {
            session.sendTextMessage(text);
            edtMessage.setText("");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZoomMessengerUI.getInstance().addListener(messengerListener);
        loadMessages();
        ChatInputOperationAdapter.OperationItem videoCall = new ChatInputOperationAdapter.OperationItem(
                R.string.zm_btn_video_call, R.drawable.zm_chat_opt_video_call,
                ChatInputOperationAdapter.OperationType.VIDEO_CALL,
                v -> ZoomSDK.getInstance().startInstantMeeting(this));
        // no new call while one is in progress
        videoCall.setEnabled(PTApp.getInstance().getCallStatus() == 0);
        ChatInputOperationAdapter.OperationItem album = new ChatInputOperationAdapter.OperationItem(
                R.string.zm_lbl_album, R.drawable.zm_chat_opt_album, ChatInputOperationAdapter.OperationType.ALBUM,
                v -> startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_PICK_PICTURE));
        panelActions.setAdapter(new ChatInputOperationAdapter(Arrays.asList(album, videoCall)));
    }

    @Override
    protected void onPause() {
        ZoomMessengerUI.getInstance().removeListener(messengerListener);
        super.onPause();
    }

    /** Shows or hides one panel under the input; the other one hides. */
    private void showPanel(View panel, View other) {
        other.setVisibility(View.GONE);
        panel.setVisibility(panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    private void loadMessages() {
        messages.clear();
        for (ZoomMessage message : session.getMessages()) {
            messages.add(MessageItem.of(session.getSessionId(), message));
        }
        messagesAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri picture = data == null ? null : data.getData();
        if (requestCode == REQUEST_PICK_PICTURE && resultCode == RESULT_OK && picture != null) {
            String messageId = session.sendPictureMessage(picture.getLastPathSegment(), picture.toString());
            ZMLog.i(TAG, "sent picture %s", messageId);
            panelActions.setVisibility(View.GONE);
            loadMessages();
        }
    }

    private void showMessageMenu(final MessageItem item) {
        final MenuItemAdapter<ZMSimpleMenuItem> adapter = new MenuItemAdapter<>(this, item);
        adapter.setData(Arrays.asList(new ZMSimpleMenuItem(MENU_COPY, getString(R.string.zm_mm_lbl_copy_message)),
                new ZMSimpleMenuItem(MENU_DELETE, getString(R.string.zm_mm_lbl_delete_message))));
        RecyclerView menu = new RecyclerView(this);
        menu.setLayoutManager(new LinearLayoutManager(this));
        menu.setAdapter(adapter);
        final Dialog dialog = new ZMAlertDialog.Builder(this).setView(menu).create();
        adapter.setOnRecyclerViewListener(new BaseRecyclerViewAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, int position) {
                dialog.dismiss();
                ZMSimpleMenuItem menuItem = (ZMSimpleMenuItem) adapter.getItem(position);
                if (menuItem != null) {
                    onMessageMenu(item, menuItem.getAction());
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
        dialog.show();
    }

    private void onMessageMenu(MessageItem item, int action) {
        if (action == MENU_COPY) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(null, item.message));
        } else if (action == MENU_DELETE && session.deleteMessage(item.messageId)) {
            loadMessages();
        }
    }

    private final class MessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.zm_mm_message_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final MessageItem item = messages.get(position);
            View row = holder.itemView;
            ((TextView) row.findViewById(R.id.txtScreenName)).setText(item.senderName);
            ((TextView) row.findViewById(R.id.txtMessage)).setText(item.message);
            ImageView imgPic = row.findViewById(R.id.imgPic);
            imgPic.setVisibility(item.localFilePath == null ? View.GONE : View.VISIBLE);
            if (item.localFilePath != null) {
                Glide.with(row).load(item.localFilePath).into(imgPic);
            }
            imgPic.setOnClickListener(v -> MMImageListActivity.start(MMChatActivity.this, item.sessionId,
                    item.messageXMPPGuid, messages));
            ((MoreReplyView) row.findViewById(R.id.moreReplyView)).setData(item);
            row.setOnLongClickListener(v -> {
                showMessageMenu(item);
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}
