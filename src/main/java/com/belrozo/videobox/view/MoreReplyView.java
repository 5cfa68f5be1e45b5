/*
 * A rounded card under a message that summarizes its reply thread: the reply count, unread count,
 * mentions, a draft or a pending-send error. setData stores the message and derives one display
 * state from its counters in a fixed priority. It then shows only the views that belong to that
 * state and builds a spoken description from the raw counts. updateViewState repeats the same
 * derivation from the stored message, so it picks up counter changes made to that object since
 * setData. replyState is the only derived value kept between calls.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;
import com.belrozo.videobox.util.TextCommandHelper;
import com.belrozo.videobox.view.mm.MessageItem;

import us.zoom.androidlib.utils.ZmCollectionsUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.videomeetings.R;

/**
 * Item for more replies in message panel.
 */
public class MoreReplyView extends MaterialCardView {
    // 无新回复
    private static final int STATE_NORMAL = 0;
    // 新回复
    private static final int STATE_NEW_REPLY = 1;
    // at 所有人
    private static final int STATE_AT_ALL = 2;
    // at me
    private static final int STATE_AT_ME = 3;
    // 新消息
    private static final int STATE_NEW_MESSAGE = 4;
    // 待发送
    private static final int STATE_PENDING = 5;

    // 消息内容,更多回复
    private TextView moreReplyText;
    // 未读消息
    private TextView unreadCountText;
    // 未读消息提示
    private TextView unreadMsgText;
    // 线程数据
    private MessageItem replyInfo;
    // mentions at me
    private TextView atMeText;
    // mentions at all
    private TextView atAllText;
    // draft
    private TextView draftText;
    // 更多回复右边的箭头
    private ImageView rightArrowImage;
    // 新回复
    private TextView newReplyText;
    // 待发送-错误提示
    private TextView errorMsgText;
    // 待发送-错误图标
    private ImageView errorImage;
    // 更多回复的显示状态
    private int replyState = STATE_NORMAL;
    // 红点提示
    private View redBubbleView;

    public MoreReplyView(Context context) {
        super(context);
        initViews();
    }

    public MoreReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MoreReplyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The inflated layout is added as one child sized WRAP_CONTENT wide and MATCH_PARENT tall.
     * Every sub-view is then looked up once, and later code uses these references without querying
     * again.
     */
    private void initViews() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(View.inflate(getContext(), R.layout.zm_more_reply_view, null), params);
        moreReplyText = findViewById(R.id.moreReply);
        unreadCountText = findViewById(R.id.txtMarkUnread);
        unreadMsgText = findViewById(R.id.txtMarkUnreadMsg);
        redBubbleView  = findViewById(R.id.redBubble);
        atMeText = findViewById(R.id.txtAtMe);
        atAllText = findViewById(R.id.txtAtAll);
        draftText = findViewById(R.id.txtDraft);
        errorMsgText = findViewById(R.id.txtErrorMsg);
        errorImage = findViewById(R.id.imgErrorMessage);
        rightArrowImage = findViewById(R.id.rightArrow);
        newReplyText = findViewById(R.id.txtNewReply);

        // The stroke is 1dp wide but transparent, and so is the background. Both dp values go
        // through dip2px, so the stroke width and the 12dp radius scale with screen density.
        setStrokeWidth(ZmUIUtils.dip2px(getContext(), 1));
        setStrokeColor(ContextCompat.getColor(getContext(), R.color.zm_transparent));
        setBackgroundResource(R.color.zm_transparent);
        setRadius(ZmUIUtils.dip2px(getContext(), 12));

        // Making the card clickable lets it take taps. Zero elevation removes the card shadow.
        setClickable(true);
        setCardElevation(0);
    }

    /**
     * 设置更多回复的显示和隐藏
     */
    public void setData(MessageItem item) {
        // A null item leaves the view and replyInfo exactly as the last call set them, instead of
        // hiding the card.
        if (item == null) {
            return;
        }
        this.replyInfo = item;
        // The card hides when replies are hidden, or when threadType is not 1 and there are no
        // replies, no new replies, no loaded reply list and no draft. With threadType 1 it stays
        // visible even when every count is zero. The replyInfo == null test cannot fire here,
        // because a null item has already returned.
        if (replyInfo == null
                || (replyInfo.threadType != 1
                && replyInfo.replyCount == 0
                && replyInfo.newReplyCount == 0
                && ZmCollectionsUtils.isCollectionEmpty(replyInfo.getReplyList())
                && TextUtils.isEmpty(replyInfo.draft))
                || replyInfo.hideReplies) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            // 更多回复
            if (replyInfo.replyCount == 0) {
                // A visible card can still have replyCount 0 (threadType 1, a draft or new
                // replies), so a label without a number is used. Otherwise the plural resource
                // gets the count as both the quantity and the format argument.
                moreReplyText.setText(R.string.zm_lbl_reply_nosure_count_88133);
            } else {
                moreReplyText.setText(getResources().getQuantityString(R.plurals.zm_lbl_comment_more_reply_88133, (int) replyInfo.replyCount, (int) replyInfo.replyCount));
            }
            // 是否有以下显示
            int mentionsCount = replyInfo.atMeCount + replyInfo.atAllCount;
            boolean showDraf = false;
            // Exactly one state is chosen, and the first match wins: pending send, unread
            // messages, @me, @all, new replies, else normal. For example, unreadCount 4 with
            // atMeCount 2 gives STATE_NEW_MESSAGE, and the mention label is not shown. Every
            // branch assigns replyState, so the previous item's state never reaches the visibility
            // checks below.
            if (replyInfo.hasPendingReply) {
                replyState = STATE_PENDING;
            } else if (replyInfo.unreadCount > 0) {
                replyState = STATE_NEW_MESSAGE;
                if (unreadCountText != null) {
                    // Counts above 99 are capped, so 150 shows "99+" and 42 shows "42".
                    unreadCountText.setText(replyInfo.unreadCount > 99 ? "99+" : "" + replyInfo.unreadCount);
                }
            } else if (replyInfo.atMeCount > 0) {
                replyState = STATE_AT_ME;
                // The @me label uses the combined count, so atMeCount 2 and atAllCount 3 show 5.
                atMeText.setText(getResources().getString(R.string.zm_lbl_comment_at_me_88133, mentionsCount));
            } else if (replyInfo.atAllCount > 0) {
                replyState = STATE_AT_ALL;
                // This branch is reached only when atMeCount is not positive, so for non-negative
                // counts mentionsCount equals atAllCount here.
                atAllText.setText(getResources().getString(R.string.zm_lbl_comment_at_all_88133, mentionsCount));
            } else if (replyInfo.newReplyCount > 0) {
                replyState = STATE_NEW_REPLY;
            } else {
                replyState = STATE_NORMAL;
                // The draft is considered only in the normal state and is stored as JSON. Gson
                // returns null for a null or empty draft, which leaves showDraf false. A parsed
                // draft counts only if its label is non-empty.
                TextCommandHelper.DraftBean draftBean = new Gson().fromJson(replyInfo.draft, TextCommandHelper.DraftBean.class);
                showDraf = draftBean != null && !TextUtils.isEmpty(draftBean.getLabel());
            }
            // Each view below is switched on for its own states and off for all others, so a
            // re-bound card never keeps an indicator from a previous message. The reply text and
            // arrow show only in the normal state, and the red dot covers @me, @all and new
            // replies.
            draftText.setVisibility(showDraf ? View.VISIBLE : View.GONE);
            errorImage.setVisibility(replyState == STATE_PENDING ? View.VISIBLE : View.GONE);
            errorMsgText.setVisibility(replyState == STATE_PENDING ? View.VISIBLE : View.GONE);
            unreadCountText.setVisibility(replyState == STATE_NEW_MESSAGE ? View.VISIBLE : View.GONE);
            unreadMsgText.setVisibility(replyState == STATE_NEW_MESSAGE ? View.VISIBLE : View.GONE);
            redBubbleView.setVisibility(replyState == STATE_AT_ME || replyState == STATE_AT_ALL || replyState == STATE_NEW_REPLY ? View.VISIBLE : View.GONE);
            atMeText.setVisibility(replyState == STATE_AT_ME ? View.VISIBLE : View.GONE);
            atAllText.setVisibility(replyState == STATE_AT_ALL ? View.VISIBLE : View.GONE);
            newReplyText.setVisibility(replyState == STATE_NEW_REPLY ? View.VISIBLE : View.GONE);
            moreReplyText.setVisibility(replyState == STATE_NORMAL ? View.VISIBLE : View.GONE);
            rightArrowImage.setVisibility(replyState == STATE_NORMAL ? View.VISIBLE : View.GONE);
            // The spoken description is built from raw counts rather than from the chosen state,
            // so it can mention several things at once, for example unread messages and a pending
            // reply.
            Resources res = getResources();
            if (res != null) {
                StringBuilder buffer = new StringBuilder();
                buffer.append(res.getQuantityString(R.plurals.zm_accessibility_view_reply_88133, (int) replyInfo.replyCount, replyInfo.replyCount));
                buffer.append(res.getQuantityString(R.plurals.zm_accessibility_view_reply_new_msg_88133, replyInfo.unreadCount, replyInfo.unreadCount));

                // The mention part follows the state only for @me, where it uses the combined
                // count; otherwise it checks atAllCount alone. With STATE_NEW_MESSAGE, atMeCount 1
                // and atAllCount 2, it announces 2 @all mentions and nothing for @me.
                if (replyState == STATE_AT_ME) {
                    buffer.append(res.getQuantityString(R.plurals.zm_accessibility_view_reply_new_me_88133, mentionsCount, mentionsCount));
                } else if (replyInfo.atAllCount > 0) {
                    buffer.append(res.getQuantityString(R.plurals.zm_accessibility_view_reply_new_all_88133, replyInfo.atAllCount, replyInfo.atAllCount));
                }

                // The draft is announced whenever the draft string is non-empty, regardless of the
                // state and of the parsed label that decide the visible draft text.
                if (!TextUtils.isEmpty(replyInfo.draft)) {
                    buffer.append(res.getString(R.string.zm_accessibility_view_reply_draf_88133));
                }

                if (replyInfo.hasPendingReply) {
                    buffer.append(res.getString(R.string.zm_accessibility_view_reply_pending_88133));
                }
                setContentDescription(buffer.toString());
            }
        }
    }

    /**
     * Runs the same derivation as setData, but from the stored replyInfo. replyInfo is null only
     * if setData never accepted an item, and then the card hides. Changing the display rules means
     * changing both methods so they stay in step.
     */
    private void updateViewState() {
        if (replyInfo == null ||
                (replyInfo.threadType != 1
                        && replyInfo.replyCount == 0
                        && replyInfo.newReplyCount == 0
                        && ZmCollectionsUtils.isCollectionEmpty(replyInfo.getReplyList())
                        && TextUtils.isEmpty(replyInfo.draft))
                || replyInfo.hideReplies) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            // 更多回复
            if (replyInfo.replyCount == 0) {
                moreReplyText.setText(R.string.zm_lbl_reply_nosure_count_88133);
            } else {
                moreReplyText.setText(getResources().getQuantityString(R.plurals.zm_lbl_comment_more_reply_88133, (int) replyInfo.replyCount, (int) replyInfo.replyCount));
            }
            // 是否有以下显示
            int mentionsCount = replyInfo.atMeCount + replyInfo.atAllCount;
            boolean showDraf = false;
            if (replyInfo.hasPendingReply) {
                replyState = STATE_PENDING;
            } else if (replyInfo.unreadCount > 0) {
                replyState = STATE_NEW_MESSAGE;
                if (unreadCountText != null) {
                    unreadCountText.setText(replyInfo.unreadCount > 99 ? "99+" : "" + replyInfo.unreadCount);
                }
            } else if (replyInfo.atMeCount > 0) {
                replyState = STATE_AT_ME;
                atMeText.setText(getResources().getString(R.string.zm_lbl_comment_at_me_88133, mentionsCount));
            } else if (replyInfo.atAllCount > 0) {
                replyState = STATE_AT_ALL;
                atAllText.setText(getResources().getString(R.string.zm_lbl_comment_at_all_88133, mentionsCount));
            } else if (replyInfo.newReplyCount > 0) {
                replyState = STATE_NEW_REPLY;
            } else {
                replyState = STATE_NORMAL;
                TextCommandHelper.DraftBean draftBean = new Gson().fromJson(replyInfo.draft, TextCommandHelper.DraftBean.class);
                showDraf = draftBean != null && !TextUtils.isEmpty(draftBean.getLabel());
            }
            draftText.setVisibility(showDraf ? View.VISIBLE : View.GONE);
            errorImage.setVisibility(replyState == STATE_PENDING ? View.VISIBLE : View.GONE);
            errorMsgText.setVisibility(replyState == STATE_PENDING ? View.VISIBLE : View.GONE);
            unreadCountText.setVisibility(replyState == STATE_NEW_MESSAGE ? View.VISIBLE : View.GONE);
            unreadMsgText.setVisibility(replyState == STATE_NEW_MESSAGE ? View.VISIBLE : View.GONE);
            redBubbleView.setVisibility(replyState == STATE_AT_ME || replyState == STATE_AT_ALL || replyState == STATE_NEW_REPLY ? View.VISIBLE : View.GONE);
            atMeText.setVisibility(replyState == STATE_AT_ME ? View.VISIBLE : View.GONE);
            atAllText.setVisibility(replyState == STATE_AT_ALL ? View.VISIBLE : View.GONE);
            newReplyText.setVisibility(replyState == STATE_NEW_REPLY ? View.VISIBLE : View.GONE);
            moreReplyText.setVisibility(replyState == STATE_NORMAL ? View.VISIBLE : View.GONE);
            rightArrowImage.setVisibility(replyState == STATE_NORMAL ? View.VISIBLE : View.GONE);
            Resources res = getResources();
            if (res != null) {
                StringBuilder buffer = new StringBuilder();
                buffer.append(res.getQuantityString(R.plurals.zm_accessibility_view_reply_88133, (int) replyInfo.replyCount, replyInfo.replyCount));
                buffer.append(res.getQuantityString(R.plurals.zm_accessibility_view_reply_new_msg_88133, replyInfo.unreadCount, replyInfo.unreadCount));

                if (replyState == STATE_AT_ME) {
                    buffer.append(res.getQuantityString(R.plurals.zm_accessibility_view_reply_new_me_88133, mentionsCount, mentionsCount));
                } else if (replyInfo.atAllCount > 0) {
                    buffer.append(res.getQuantityString(R.plurals.zm_accessibility_view_reply_new_all_88133, replyInfo.atAllCount, replyInfo.atAllCount));
                }

                if (!TextUtils.isEmpty(replyInfo.draft)) {
                    buffer.append(res.getString(R.string.zm_accessibility_view_reply_draf_88133));
                }

                if (replyInfo.hasPendingReply) {
                    buffer.append(res.getString(R.string.zm_accessibility_view_reply_pending_88133));
                }
                setContentDescription(buffer.toString());
            }
        }
    }

}
