/*
 * Lays out a chat panel with a title, a ConfChatListViewOld, a message box and send and back
 * buttons, and sends typed text to the selected user through ConfMgr. setChatUser picks the target
 * (0 means everyone), sets the title and send state and reloads the list. onMessageReceived passes
 * only matching messages to the list and marks them read. Dragging the list closes the soft
 * keyboard, and the back button notifies an optional BackListener.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import us.zoom.androidlib.utils.ZmKeyboardUtils;
import us.zoom.videomeetings.R;

public class ConfChatViewOld extends LinearLayout implements View.OnClickListener, AbsListView.OnScrollListener {
    private ConfChatListViewOld chatListView;
    private EditText inputView;
    private BackListener listener;
    private Button sendButton;
    /**
     * Current chat target; 0, which is also its value before setChatUser is called, stands for
     * everyone.
     */
    private long userId;
    private Button backButton;
    private TextView titleView;
    private CharSequence defaultHint;

    public interface BackListener {
        void onBack();
    }

    public ConfChatViewOld(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ConfChatViewOld(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.zm_conf_chat_view, this);
        this.titleView = findViewById(R.id.txtTitle);
        this.chatListView = findViewById(R.id.chatListView);
        this.inputView = findViewById(R.id.edtMessage);
        // The layout's own hint is kept so it can be restored after the private-chat-disabled hint
        // has been shown.
        this.defaultHint = this.inputView.getHint();
        this.sendButton = findViewById(R.id.btnSend);
        this.backButton = findViewById(R.id.btnBack);
        this.sendButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.chatListView.setOnScrollListener(this);
    }

    public void setListener(BackListener listener) {
        this.listener = listener;
    }

    public long getUserId() {
        return this.userId;
    }

    public final void setChatUser(long userId) {
        // Stays empty when a non-zero id matches no user, which leaves the title blank.
        String name = "";
        this.userId = userId;
        if (userId == 0) {
            name = getContext().getString(R.string.zm_lbl_everyone);
        } else {
            CmmUser userById = ConfMgr.getInstance().getUserById(userId);
            if (userById != null) {
                name = userById.getScreenName();
            }
        }
        this.titleView.setText(name);
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        // When private chat is off, sending is blocked only for a private target. Otherwise button
        // and hint are restored.
        if (confContext != null && confContext.isPrivateChatOFF() && userId != 0) {
            this.sendButton.setEnabled(false);
            this.inputView.setHint(R.string.zm_hint_private_chat_disabled);
        } else {
            this.sendButton.setEnabled(true);
            this.inputView.setHint(this.defaultHint);
        }
        updateListForUser(this.userId);
    }

    public final void reloadChat() {
        setChatUser(this.userId);
    }

    private void updateListForUser(long userId) {
        this.chatListView.reloadForUser(userId);
    }

    public final void onMessageReceived(String msgId, long senderId, long receiverId) {
        // The everyone view accepts every message; otherwise the message must involve the current
        // target. For example, with userId 7, a message from 3 to 7 is added and marked read,
        // while one from 3 to 5 is neither added nor marked read here.
        if (senderId == this.userId || receiverId == this.userId || this.userId == 0) {
            this.chatListView.addChatMessage(msgId, senderId);
            ConfMgr.getInstance().setChatMessageAsReaded(msgId);
        }
    }

    public final void scrollListToBottom() {
        this.chatListView.scrollToBottom(true);
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnSend) {
            // The text is trimmed, so whitespace-only input sends nothing and leaves the box
            // unchanged; the list jumps to the bottom before sending and the box is cleared
            // afterwards.
            String msgContent = this.inputView.getText().toString().trim();
            if (msgContent.length() != 0) {
                scrollListToBottom();
                ConfMgr.getInstance().sendChatMessageTo(this.userId, msgContent, false, false, 0);
                this.inputView.setText("");
            }
            return;
        }
        if (id == R.id.btnBack) {
            if (this.listener != null) {
                this.listener.onBack();
            }
        }
    }

    /**
     * Repeats the send branch of onClick.
     */
    private void sendMessage() {
        String msgContent = this.inputView.getText().toString().trim();
        if (msgContent.length() != 0) {
            scrollListToBottom();
            ConfMgr.getInstance().sendChatMessageTo(this.userId, msgContent, false, false, 0);
            this.inputView.setText("");
        }
    }

    private void notifyBack() {
        if (this.listener != null) {
            this.listener.onBack();
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 1 is AbsListView.SCROLL_STATE_TOUCH_SCROLL, so the keyboard closes as soon as the
        // user starts dragging the list.
        if (scrollState == 1) {
            ZmKeyboardUtils.closeSoftKeyboard(getContext(), this.inputView);
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
