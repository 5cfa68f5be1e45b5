/*
 * Shows the waiting-room chat as a list, loading the conference's existing messages from ConfMgr
 * when built and then taking new message ids in batches. addChatMessage queues ids, and a runnable
 * on the view's handler flushes the queue into the nested adapter and reposts itself every 2000 ms
 * until the view is detached. After a flush whose last id ends the list, a delayed MESSAGE_SCROLL
 * message makes the handler scroll toward the bottom. The adapter builds each row from a
 * ChatMessageItem and hides the header on consecutive messages that match in type, sender and
 * receiver.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.conference.helper.ConfLeaveHelper;
import com.belrozo.videobox.util.TextLinkifier;
import com.belrozo.videobox.view.mm.BubbleDrawable;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.utils.ZmAccessibilityUtils;
import us.zoom.androidlib.widget.ZMTextView;
import us.zoom.videomeetings.R;

public class ConfChatListViewForWaitingRoom extends ListView {
    private static final int MESSAGE_SCROLL = 1;
    private static final int SCROLL_DELAY_MS = 2000;

    ChatAdapter adapter;
    /**
     * Cleared by pauseAutoScroll and set again after the history load or any non-empty flush;
     * refresh only jumps to the bottom while it is true.
     */
    boolean autoScroll = true;
    /**
     * Only MESSAGE_SCROLL is handled, and it calls the smooth variant of scrollToBottom, which
     * does nothing when the reader is five or more rows from the end.
     */
    Handler handler = new Handler() {
        public final void handleMessage(Message message) {
            if (message.what == ConfChatListViewForWaitingRoom.MESSAGE_SCROLL) {
                ConfChatListViewForWaitingRoom.this.scrollToBottom(false);
            }
        }
    };
    /**
     * Message ids waiting for the next flush, in arrival order; emptied at the end of every
     * flushPendingMessages run.
     */
    List<String> pendingMessages = new ArrayList();
    /**
     * Non-null while the flush loop is running; the first queued id creates it and detach sets it
     * back to null, so a later id starts a new loop.
     */
    Runnable scrollRunnable;

    /**
     * Holds ChatMessageItem rows in display order; history and flushed messages are appended, and
     * only this list backs getCount and getItem.
     */
    static final class ChatAdapter extends BaseAdapter {
        private Context context;
        private List<ChatMessageItem> messages = new ArrayList();

        public final int getViewTypeCount() {
            return 2;
        }

        ChatAdapter(Context context) {
            this.context = context;
        }

        /**
         * Linear search by id that is true only when the first item with that id is the final row:
         * with 3 items and the id at index 2 it returns true, at index 1 false. A null or unknown
         * id gives false.
         */
        public final boolean isLastMessage(String msgId) {
            if (msgId == null) {
                return false;
            }
            for (int i = 0; i < this.messages.size(); i++) {
                if (TextUtils.equals(msgId, ((ChatMessageItem) this.messages.get(i)).messageId)) {
                    return i == this.messages.size() - 1;
                }
            }
            return false;
        }

        public final int getCount() {
            return this.messages.size();
        }

        public final void addMessage(ChatMessageItem msgItem) {
            if (msgItem != null) {
                this.messages.add(msgItem);
            }
        }

        private void prependMessage(ChatMessageItem msgItem) {
            if (msgItem != null) {
                this.messages.add(0, msgItem);
            }
        }

        public final Object getItem(int position) {
            return this.messages.get(position);
        }

        public final long getItemId(int position) {
            return 0;
        }

        /**
         * Own messages are type 0 and all others type 1, matching the two types declared above,
         * although getView inflates the same layout for both.
         */
        public final int getItemViewType(int position) {
            ChatMessageItem msgItem = (ChatMessageItem) getItem(position);
            if (msgItem == null || !msgItem.isFromMe) {
                return 1;
            }
            return 0;
        }

        public final View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A recycled view is reused only if it carries the "message" tag set below; anything
            // else is replaced by a fresh inflation.
            if (view == null || !"message".equals(view.getTag())) {
                view = LayoutInflater.from(this.context).inflate(R.layout.zm_webinar_chat_from, parent, false);
                view.setTag("message");
            }
            ChatMessageItem message = (ChatMessageItem) getItem(position);
            if (message != null) {
                TextView txtMsgLabel = view.findViewById(R.id.txtMsgLabel);
                TextView txtPrivateStatus = view.findViewById(R.id.txtPrivateStatus);
                TextView txtMsgValue = view.findViewById(R.id.txtMsgValue);
                View bubbleView = view.findViewById(R.id.txtMsgContainer);
                View headerView = view.findViewById(R.id.layoutMsgHead);
                // The label reads "me" for my own messages, and every other sender is shown with
                // the host title.
                if (ConfLeaveHelper.isMyself(message.senderId)) {
                    txtMsgLabel.setText(R.string.zm_webinar_txt_me);
                } else {
                    txtMsgLabel.setText(this.context.getString(R.string.zm_lbl_waiting_room_chat_title_host));
                }
                // The first row always shows its header; later rows compare with the previous row,
                // so for messages A, A, B where the two A's share type, sender and receiver, rows
                // 0 and 2 show headers and row 1 hides its header and uses the other bubble style.
                if (position > 0) {
                    ChatMessageItem prev = (ChatMessageItem) getItem(position - 1);
                    if (!(prev.messageType == message.messageType && prev.receiverId == message.receiverId && prev.senderId == message.senderId)) {
                        headerView.setVisibility(View.VISIBLE);
                        bubbleView.setBackground(new BubbleDrawable(this.context, 0, false, true));
                    } else {
                        // Consecutive messages of the same kind share one header
                        headerView.setVisibility(View.GONE);
                        bubbleView.setBackground(new BubbleDrawable(this.context, 0, true, true));
                    }
                } else {
                    headerView.setVisibility(View.VISIBLE);
                    bubbleView.setBackground(new BubbleDrawable(this.context, 0, false, true));
                }
                // The private-status label appears only for messageType 3.
                txtPrivateStatus.setVisibility(message.messageType != 3 ? View.GONE : View.VISIBLE);
                // The link movement method lets the links that TextLinkifier adds to the text
                // respond to taps.
                txtMsgValue.setMovementMethod(ZMTextView.LocalLinkMovementMethod.getInstance());
                txtMsgValue.setText(message.content);
                TextLinkifier.linkify(txtMsgValue);
            }
            return view;
        }
    }

    private static boolean isAutoScrollAllowed() {
        return false;
    }

    public ConfChatListViewForWaitingRoom(Context context) {
        super(context);
        init();
    }

    public ConfChatListViewForWaitingRoom(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ConfChatListViewForWaitingRoom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The adapter has to be set before the history loads, since loadChatHistory appends to it and
     * notifies it.
     */
    private void init() {
        this.adapter = new ChatAdapter(getContext());
        setAdapter(this.adapter);
        loadChatHistory();
    }

    /**
     * isLocalMsg is false when the conference status object is missing. If no loop is running, a
     * new one starts. A remote id otherwise waits for the next tick, while a local id is flushed
     * at once and the 2000 ms wait restarts. The result is always true.
     */
    public final boolean addChatMessage(String msgId, long fromUserId) {
        CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatusObj();
        boolean isLocalMsg = confStatusObj != null && confStatusObj.isMyself(fromUserId);
        this.pendingMessages.add(msgId);
        if (this.scrollRunnable == null) {
            this.scrollRunnable = new Runnable() {
                public final void run() {
                    ConfChatListViewForWaitingRoom.this.flushPendingMessages();
                }
            };
            this.handler.post(this.scrollRunnable);
            return true;
        } else if (!isLocalMsg) {
            return true;
        } else {
            this.handler.removeCallbacks(this.scrollRunnable);
            this.scrollRunnable.run();
            this.handler.postDelayed(this.scrollRunnable, 2000);
            return true;
        }
    }

    /**
     * Same queuing as addChatMessage, except that the caller decides whether the id is local.
     */
    private void queueMessage(String msgId, boolean isLocalMsg) {
        this.pendingMessages.add(msgId);
        if (this.scrollRunnable == null) {
            this.scrollRunnable = new Runnable() {
                public final void run() {
                    ConfChatListViewForWaitingRoom.this.flushPendingMessages();
                }
            };
            this.handler.post(this.scrollRunnable);
        } else if (isLocalMsg) {
            this.handler.removeCallbacks(this.scrollRunnable);
            this.scrollRunnable.run();
            this.handler.postDelayed(this.scrollRunnable, 2000);
        }
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The last visible position is read before super.onLayout, which may shift it after a
        // resize; the posted setSelection brings that row back once layout has finished.
        final int lastVisible = getLastVisiblePosition();
        super.onLayout(changed, l, t, r, b);
        if (changed && lastVisible >= 0) {
            post(new Runnable() {
                public final void run() {
                    ConfChatListViewForWaitingRoom.this.setSelection(lastVisible);
                }
            });
        }
    }

    /**
     * ChatMessageItem.create may return null, in which case nothing is added and the caller gets
     * null.
     */
    private ChatMessageItem loadChatMessage(String msgId) {
        ChatMessageItem msgItem = ChatMessageItem.create(msgId, true);
        if (msgItem == null) {
            return null;
        }
        this.adapter.addMessage(msgItem);
        return msgItem;
    }

    private void loadChatHistory() {
        ConfMgr confMgr = ConfMgr.getInstance();
        // Each message index in ConfMgr is read in order and null entries are skipped; a count of
        // zero leaves the list empty but still notifies the adapter.
        int cnt = confMgr.getChatMessageCount();
        if (cnt > 0) {
            for (int i = 0; i < cnt; i++) {
                ConfAppProtos.ChatMessage msgItem = confMgr.getChatMessageAt(i);
                if (msgItem != null) {
                    loadChatMessage(msgItem.getId());
                }
            }
        }
        this.adapter.notifyDataSetChanged();
        this.autoScroll = true;
    }

    public final void refresh() {
        this.adapter.notifyDataSetChanged();
        if (this.autoScroll) {
            scrollToBottom(true);
        }
    }

    public final void pauseAutoScroll() {
        this.autoScroll = false;
    }

    /**
     * Replaces any pending MESSAGE_SCROLL, so several calls within 200 ms produce a single scroll.
     */
    private void scheduleScroll() {
        if (this.handler.hasMessages(1)) {
            this.handler.removeMessages(1);
        }
        this.handler.sendEmptyMessageDelayed(1, 200);
    }

    protected void onDetachedFromWindow() {
        // Removing both the scroll message and the flush runnable keeps them from running against
        // a detached view, and nulling scrollRunnable stops flushPendingMessages from reposting.
        this.handler.removeMessages(1);
        if (this.scrollRunnable != null) {
            this.handler.removeCallbacks(this.scrollRunnable);
            this.scrollRunnable = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * immediately jumps to the last row. Otherwise, with 20 rows and the last visible row at 16,
     * moreCnt is 19 - 16 = 3 and the list smooth-scrolls; with the last visible row at 10, moreCnt
     * is 9 and a reader who has scrolled up is left where they are.
     */
    public final void scrollToBottom(boolean immediately) {
        int pos = getLastVisiblePosition();
        int moreCnt = (getCount() - 1) - pos;
        if (immediately) {
            setSelection(getCount() - 1);
        } else if (moreCnt < 5) {
            smoothScrollToPosition(getCount() - 1);
        }
    }

    // Adds the queued messages, announces the latest one not from me and reschedules itself.
    private void flushPendingMessages() {
        if (!this.pendingMessages.isEmpty()) {
            ChatMessageItem lastmsgItem = null;
            // Only the last queued message not sent by me is kept, so one accessibility
            // announcement covers the whole batch.
            for (String msgId : this.pendingMessages) {
                ChatMessageItem msgItem = loadChatMessage(msgId);
                if (msgItem != null && !msgItem.isFromMe) {
                    lastmsgItem = msgItem;
                }
            }
            if (lastmsgItem != null && ZmAccessibilityUtils.isSpokenFeedbackEnabled(getContext())) {
                ZmAccessibilityUtils.announceForAccessibilityCompat(this, ConfActivityNormal.getConfChatAccessibilityDescription(getContext(), lastmsgItem), true);
            }
            // A scroll is scheduled only when the last queued id ended up as the final row; the
            // 200 ms MESSAGE_SCROLL replaces any earlier pending one.
            if (this.adapter.isLastMessage((String) this.pendingMessages.get(this.pendingMessages.size() - 1))) {
                if (this.handler.hasMessages(1)) {
                    this.handler.removeMessages(1);
                }
                this.handler.sendEmptyMessageDelayed(1, 200);
            }
            this.adapter.notifyDataSetChanged();
            this.autoScroll = true;
        }
        // Ids that produced no item are dropped here as well.
        this.pendingMessages.clear();
        // Reposting only while scrollRunnable is set keeps the loop ticking every 2000 ms until
        // detach nulls it.
        if (this.scrollRunnable != null) {
            this.handler.postDelayed(this.scrollRunnable, 2000);
        }
    }
}
