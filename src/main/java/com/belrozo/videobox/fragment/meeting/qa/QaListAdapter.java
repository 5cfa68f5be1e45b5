/*
 * Binds the rows of a question-and-answer list in a RecyclerView, where each row is a QaListItem
 * whose item type selects one of five layouts registered in the constructor. For each row, convert
 * reads the item's ZoomQAQuestion and fills in the views for that type: a question header with
 * name, time, upvote control, state hint and avatar; a live-answer status line; a single answer;
 * or an action row with a feedback toggle and an answer button. The expandedIds map is the one
 * piece of state shared across calls: toggleItemExpanded adds or removes a question's id, and the
 * next bind of that question's action row reads it to set the arrow and label. toggleItemExpanded
 * does not call notify itself, so the caller must refresh the row afterwards. getItemId can return
 * ids derived from each item's hashCode when the adapter is built with stable ids.
 */
package com.belrozo.videobox.fragment.meeting.qa;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.qa.ZoomQAAnswer;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;
import com.belrozo.videobox.confapp.qa.ZoomQAQuestion;
import com.belrozo.videobox.fragment.meeting.qa.model.AnswerItem;
import com.belrozo.videobox.fragment.meeting.qa.model.QaActionItem;
import com.belrozo.videobox.fragment.meeting.qa.model.QaListItem;
import com.belrozo.videobox.view.AvatarView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmCollectionsUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.utils.ZmTimeUtils;
import us.zoom.androidlib.widget.recyclerview.ZMBaseMultiItemRecyclerViewAdapter;
import us.zoom.androidlib.widget.recyclerview.ZMBaseRecyclerViewItemHolder;
import us.zoom.videomeetings.R;

/**
 * Multi-type adapter whose base class inflates a layout chosen by each item's type and then calls
 * convert to bind it; getItemId is the only other base behaviour changed here.
 */
public final class QaListAdapter extends ZMBaseMultiItemRecyclerViewAdapter {
    /* Item ids of questions whose feedback list is expanded. */
    private HashMap<String, String> expandedIds = new HashMap<>();
    /**
     * Read once from the ConfMgr singleton when the adapter is created and never replaced; when it
     * is null, every bind returns without touching the holder.
     */
    private final ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
    /**
     * Set only by the constructor; getItemId reads it to choose between hash-based ids and the
     * base class ids.
     */
    private final boolean useStableIds;

    /**
     * Binds one row by branching on the item type: 1 fills the question header, 2 the live-answer
     * line, 3 one answer, and 4 the action area; type 5 and any other type fall through with
     * nothing bound. Nothing is bound when the QA component or the item's question is null, so a
     * recycled holder then keeps its previous content.
     */
    @Override
    protected final void convert(ZMBaseRecyclerViewItemHolder baseRecyclerViewItemHolder, Object obj) {
        // Every item in the data must be a QaListItem; anything else fails here with a
        // ClassCastException.
        QaListItem qaListItem = (QaListItem) obj;
        if (this.qaComponent != null) {
            ZoomQAQuestion question = qaListItem.getQuestion();
            if (question != null) {
                int itemType = qaListItem.getItemType();
                // Question header row.
                if (itemType == 1) {
                    boolean isMarkedAsDismissed = question.isMarkedAsDismissed();
                    boolean isMarkedAsDeleted = question.isMarkedAsDeleted();
                    baseRecyclerViewItemHolder.setText(R.id.txtQuestion, question.getText());
                    // The sender's own questions are labelled with the "you" string. Other
                    // questions show either the anonymous label or the sender's looked-up name,
                    // and safeString is applied to that name before it is set.
                    if (this.qaComponent.isJIDMyself(question.getSenderJID())) {
                        baseRecyclerViewItemHolder.setText(R.id.txtQuestionName, this.mContext.getString(R.string.zm_qa_you));
                    } else {
                        baseRecyclerViewItemHolder.setText(R.id.txtQuestionName, question.isAnonymous() ? this.mContext.getString(R.string.zm_qa_msg_anonymous_attendee_asked_41047) : ZmStringUtils.safeString(this.qaComponent.getUserNameByJID(question.getSenderJID())));
                    }
                    baseRecyclerViewItemHolder.setText(R.id.txtQuestionTime, ZmTimeUtils.formatTimeCap(this.mContext, question.getTimeStamp()));
                    boolean upvoteEnabled = QaHelper.isUpvoteEnabled();
                    if (upvoteEnabled) {
                        int upvoteNum = question.getUpvoteNum();
                        // The count view is visible only for a nonzero count, but its text is
                        // always set; for example, 0 votes gives an invisible "0" and 3 votes a
                        // visible "3".
                        baseRecyclerViewItemHolder.setVisible(R.id.txtUpVoteCount, upvoteNum != 0);
                        baseRecyclerViewItemHolder.setText(R.id.txtUpVoteCount, String.valueOf(question.getUpvoteNum()));
                        View view = baseRecyclerViewItemHolder.getView(R.id.llUpvote);
                        boolean isMySelfUpvoted = question.isMySelfUpvoted();
                        // The area is shown first so that the dismissed/deleted branch below can
                        // hide it again. For example, a dismissed question with 0 votes ends up
                        // hidden, while one with 3 votes stays shown with the disabled icon.
                        baseRecyclerViewItemHolder.setGone(R.id.llUpvote, true);
                        // Dismissed or deleted questions get the disabled icon and no click
                        // listener, so tapping the area does nothing. Live questions get the
                        // filled or outline icon depending on whether the current user upvoted,
                        // and the area is registered as a child click target.
                        if (isMarkedAsDismissed || isMarkedAsDeleted) {
                            baseRecyclerViewItemHolder.setImageResource(R.id.imgUpVote, R.drawable.zm_ic_qa_upvote_disable);
                            if (upvoteNum == 0) {
                                baseRecyclerViewItemHolder.setGone(R.id.llUpvote, false);
                            }
                        } else {
                            if (isMySelfUpvoted) {
                                baseRecyclerViewItemHolder.setImageResource(R.id.imgUpVote, R.drawable.zm_ic_qa_upvoted);
                            } else {
                                baseRecyclerViewItemHolder.setImageResource(R.id.imgUpVote, R.drawable.zm_ic_qa_upvote);
                            }
                            baseRecyclerViewItemHolder.addOnClickListener(R.id.llUpvote);
                        }
                        // The accessibility label takes the count as a format argument. For
                        // example, 0 votes gives the plain upvote label, and 4 votes including
                        // mine gives the "my upvote" string formatted with 4; otherwise the
                        // "others upvote" string is used.
                        if (upvoteNum == 0) {
                            view.setContentDescription(this.mContext.getString(R.string.zm_accessibility_upvpote_45121));
                        } else {
                            view.setContentDescription(this.mContext.getString(isMySelfUpvoted ? R.string.zm_accessibility_my_upvpote_45121 : R.string.zm_accessibility_others_upvpote_45121, Integer.valueOf(upvoteNum)));
                        }
                    } else {
                        baseRecyclerViewItemHolder.setGone(R.id.llUpvote, false);
                    }
                    // The divider under the question is shown only when the question has at least
                    // one answer.
                    baseRecyclerViewItemHolder.setGone(R.id.dividerLine, question.getAnswerCount() > 0);
                    if ((isMarkedAsDismissed || isMarkedAsDeleted) && (upvoteEnabled || QaHelper.canAnswerQuestions())) {
                        baseRecyclerViewItemHolder.getView(R.id.txtQuestion).setEnabled(false);
                        baseRecyclerViewItemHolder.getView(R.id.txtQuestionName).setEnabled(false);
                    } else {
                        baseRecyclerViewItemHolder.getView(R.id.txtQuestion).setEnabled(true);
                        baseRecyclerViewItemHolder.getView(R.id.txtQuestionName).setEnabled(true);
                    }
                    // When a question is both deleted and dismissed, the deleted hint wins because
                    // it is checked first; the hint view is hidden for questions that are neither.
                    if (isMarkedAsDismissed || isMarkedAsDeleted) {
                        int i = isMarkedAsDeleted ? R.string.zm_qa_attendee_delete_by_host_162313 : R.string.zm_qa_attendee_dimiss_by_host_162313;
                        baseRecyclerViewItemHolder.setText(R.id.txtStatusHint, i);
                        baseRecyclerViewItemHolder.setGone(R.id.txtStatusHint, true);
                        baseRecyclerViewItemHolder.getView(R.id.txtQuestionName).setEnabled(false);
                        baseRecyclerViewItemHolder.getView(R.id.txtQuestion).setEnabled(false);
                    } else {
                        baseRecyclerViewItemHolder.setGone(R.id.txtStatusHint, false);
                        baseRecyclerViewItemHolder.getView(R.id.txtQuestionName).setEnabled(true);
                        baseRecyclerViewItemHolder.getView(R.id.txtQuestion).setEnabled(true);
                    }
                    // The avatar is built from the sender's meeting user. View-only users and
                    // unknown or empty JIDs get the no-avatar image, H323 users and pure call-in
                    // users get fixed images, and everyone else gets their name, JID and small
                    // picture path.
                    AvatarView avatarView = (AvatarView) baseRecyclerViewItemHolder.getView(R.id.avatarView);
                    AvatarView.AvatarParams avatarParams = new AvatarView.AvatarParams();
                    String senderJID = question.getSenderJID();
                    // Anonymous or missing senders have no JID, so they fall back to the no-avatar
                    // image without a user lookup.
                    if (!ZmStringUtils.isEmptyOrNull(senderJID)) {
                        CmmUser userByQAAttendeeJID = ConfMgr.getInstance().getUserByQAAttendeeJID(senderJID);
                        if (userByQAAttendeeJID != null) {
                            if (userByQAAttendeeJID.isViewOnlyUser()) {
                                avatarParams.setResource(R.drawable.zm_no_avatar, null);
                            } else if (userByQAAttendeeJID.isH323User()) {
                                avatarParams.setResource(R.drawable.zm_h323_avatar, null);
                            } else if (userByQAAttendeeJID.isPureCallInUser()) {
                                avatarParams.setResource(R.drawable.avatar_phone_green, null);
                            } else {
                                avatarParams.setName(this.qaComponent.getUserNameByJID(senderJID), senderJID).setPath(userByQAAttendeeJID.getSmallPicPath());
                            }
                        } else {
                            avatarParams.setResource(R.drawable.zm_no_avatar, null);
                        }
                    } else {
                        avatarParams.setResource(R.drawable.zm_no_avatar, null);
                    }
                    avatarView.show(avatarParams);
                } else if (itemType == 2) {
                    if (!question.hasLiveAnswers() || question.getLiveAnsweringCount() != 0) {
                        Context context = this.mContext;
                        baseRecyclerViewItemHolder.setText(R.id.txtLivingAnswerDesc, context.getString(R.string.zm_qa_msg_waiting_live_answer_41047, new Object[]{QaHelper.formatLiveAnsweringUsers(context, question)}));
                    } else {
                        baseRecyclerViewItemHolder.setText(R.id.txtLivingAnswerDesc, this.mContext.getString(R.string.zm_qa_msg_question_ansered_41047));
                    }
                } else if (itemType != 3) {
                    if (itemType == 4) {
                        // Action rows must be QaActionItem instances, otherwise this cast throws.
                        QaActionItem qaActionItem = (QaActionItem) qaListItem;
                        // When there is no extra feedback and the user cannot answer, there is
                        // nothing to act on, so the whole action area is hidden and binding stops
                        // early.
                        if (!qaActionItem.hasMoreFeedback() && !QaHelper.canAnswerQuestions()) {
                            baseRecyclerViewItemHolder.setGone(R.id.llActionArea, false);
                            return;
                        }
                        baseRecyclerViewItemHolder.setGone(R.id.llActionArea, true);
                        ImageView imageView = (ImageView) baseRecyclerViewItemHolder.getView(R.id.imgDropdown);
                        String questionId = qaListItem.getQuestionId();
                        // Expansion is looked up by the item's question id, and a null id is
                        // treated as collapsed.
                        boolean containsKey = questionId != null ? this.expandedIds.containsKey(questionId) : false;
                        // The dropdown arrow is turned 180 degrees while expanded and left at 0
                        // while collapsed.
                        imageView.setRotation(containsKey ? 180.0f : 0.0f);
                        if (qaActionItem.hasMoreFeedback()) {
                            baseRecyclerViewItemHolder.setVisible(R.id.plMoreFeedback, true);
                            if (containsKey) {
                                baseRecyclerViewItemHolder.setText(R.id.txtMoreFeedback, this.mContext.getString(R.string.zm_qa_msg_collapse_feedback_41047));
                            } else {
                                // Collapsed rows show the feedback count as a format argument, for
                                // example 5 gives the count string with 5; expanded rows show the
                                // collapse text instead.
                                baseRecyclerViewItemHolder.setText(R.id.txtMoreFeedback, this.mContext.getString(R.string.zm_qa_msg_count_feedbacks_41047, new Object[]{Integer.valueOf(qaActionItem.getFeedbackCount())}));
                            }
                            // The toggle is a child click target only when there is more feedback
                            // to show; the click handler is expected to call toggleItemExpanded
                            // and refresh the row.
                            baseRecyclerViewItemHolder.addOnClickListener(R.id.plMoreFeedback);
                        } else {
                            baseRecyclerViewItemHolder.setVisible(R.id.plMoreFeedback, false);
                        }
                        // The answer button appears only for users who may answer, and only on
                        // questions not marked dismissed; only a visible button is registered for
                        // clicks.
                        if (!QaHelper.canAnswerQuestions() || question.isMarkedAsDismissed()) {
                            baseRecyclerViewItemHolder.setVisible(R.id.btnAnswer, false);
                        } else {
                            baseRecyclerViewItemHolder.setVisible(R.id.btnAnswer, true);
                            baseRecyclerViewItemHolder.addOnClickListener(R.id.btnAnswer);
                        }
                    }
                } else {
                    // Answer rows must be AnswerItem instances. Each one points at one answer of
                    // its question by index.
                    AnswerItem answerItem = (AnswerItem) qaListItem;
                    boolean isMarkedAsDismissed2 = question.isMarkedAsDismissed();
                    boolean isMarkedAsDeleted2 = question.isMarkedAsDeleted();
                    int answerIndex = answerItem.getAnswerIndex();
                    // An index at or past the current answer count, for example 2 when only 2
                    // answers remain, is skipped, and the holder keeps whatever it showed before.
                    if (answerIndex < question.getAnswerCount()) {
                        ZoomQAAnswer answerAt = question.getAnswerAt(answerIndex);
                        if (answerAt != null) {
                            String senderJID2 = answerAt.getSenderJID();
                            // An answer is labelled "you" only when it has a non-empty sender JID
                            // equal to the current user's JID; every other answer, including one
                            // with an empty JID, gets the looked-up name.
                            if (ZmStringUtils.isEmptyOrNull(senderJID2) || !ZmStringUtils.isSameString(this.qaComponent.getMyJID(), senderJID2)) {
                                baseRecyclerViewItemHolder.setText(R.id.txtAnswerName, this.qaComponent.getUserNameByJID(senderJID2));
                            } else {
                                baseRecyclerViewItemHolder.setText(R.id.txtAnswerName, this.mContext.getString(R.string.zm_qa_you));
                            }
                            baseRecyclerViewItemHolder.setText(R.id.txtAnswerTime, ZmTimeUtils.formatTimeCap(this.mContext, answerAt.getTimeStamp()));
                            baseRecyclerViewItemHolder.setText(R.id.txtAnswer, answerAt.getText());
                            // The private-answer label is shown only for private answers and
                            // hidden for public ones.
                            baseRecyclerViewItemHolder.setGone(R.id.txtPrivateAnswer, answerAt.isPrivate());
                            AvatarView avatarView2 = (AvatarView) baseRecyclerViewItemHolder.getView(R.id.avatarView);
                            AvatarView.AvatarParams avatarParams2 = new AvatarView.AvatarParams();
                            // Same avatar rules as the question header, except that show is called
                            // inside each branch rather than once at the end.
                            if (!ZmStringUtils.isEmptyOrNull(senderJID2)) {
                                CmmUser userByQAAttendeeJID2 = ConfMgr.getInstance().getUserByQAAttendeeJID(senderJID2);
                                if (userByQAAttendeeJID2 != null) {
                                    if (userByQAAttendeeJID2.isViewOnlyUser()) {
                                        avatarParams2.setResource(R.drawable.zm_no_avatar, null);
                                    } else if (userByQAAttendeeJID2.isH323User()) {
                                        avatarParams2.setResource(R.drawable.zm_h323_avatar, null);
                                    } else if (userByQAAttendeeJID2.isPureCallInUser()) {
                                        avatarParams2.setResource(R.drawable.avatar_phone_green, null);
                                    } else {
                                        avatarParams2.setName(this.qaComponent.getUserNameByJID(senderJID2), senderJID2).setPath(userByQAAttendeeJID2.getSmallPicPath());
                                    }
                                    avatarView2.show(avatarParams2);
                                } else {
                                    avatarView2.show(avatarParams2.setResource(R.drawable.zm_no_avatar, null));
                                }
                            } else {
                                avatarView2.show(avatarParams2.setResource(R.drawable.zm_no_avatar, null));
                            }
                            // Answers of a dismissed or deleted question are drawn disabled,
                            // mirroring the question header. The early return keeps the re-enable
                            // lines below from running.
                            if (isMarkedAsDismissed2 || isMarkedAsDeleted2) {
                                baseRecyclerViewItemHolder.getView(R.id.txtPrivateAnswer).setEnabled(false);
                                baseRecyclerViewItemHolder.getView(R.id.txtAnswerName).setEnabled(false);
                                baseRecyclerViewItemHolder.getView(R.id.txtAnswer).setEnabled(false);
                                return;
                            }
                            baseRecyclerViewItemHolder.getView(R.id.txtPrivateAnswer).setEnabled(true);
                            baseRecyclerViewItemHolder.getView(R.id.txtAnswerName).setEnabled(true);
                            baseRecyclerViewItemHolder.getView(R.id.txtAnswer).setEnabled(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * The list becomes the base adapter's data, and each item type is mapped to its layout; an
     * item whose type is not registered has no layout to inflate.
     */
    public QaListAdapter(List<QaListItem> list, boolean useStableIds) {
        super(list);
        // Must be set before the adapter is attached so that getItemId gives consistent answers.
        this.useStableIds = useStableIds;
        // Item types: 1 question, 2 live answer, 3 answer, 4 actions, 5 divider
        addItemType(1, R.layout.zm_qa_list_item_question);
        addItemType(2, R.layout.zm_qa_list_item_live_answer);
        addItemType(3, R.layout.zm_qa_list_item_answer);
        addItemType(4, R.layout.zm_qa_list_item_action);
        addItemType(5, R.layout.zm_qa_list_item_divider);
    }

    /**
     * Returns the live map, not a copy, so changes made by callers directly affect how action rows
     * bind.
     */
    public final HashMap<String, String> getExpandedIds() {
        return this.expandedIds;
    }

    /**
     * Swaps in a whole new item list through the base adapter's setNewData.
     */
    private void replaceData(List<QaListItem> list) {
        setNewData(list);
    }

    /**
     * Finds the first question-header row (type 1) whose question id matches and refreshes only
     * that row. It returns true when found and false when no row matches or the data is empty.
     * questionId must not be null, because equals is called on it.
     */
    private boolean updateUpVoteQuestion(String questionId) {
        List data = getData();
        if (!ZmCollectionsUtils.isListEmpty(data)) {
            int i = 0;
            Iterator it = data.iterator();
            while (it.hasNext()) {
                QaListItem qaListItem = (QaListItem) it.next();
                // Null items and non-matching items still advance the counter, so i stays equal to
                // the current item's index in the data list.
                if (qaListItem == null || qaListItem.getItemType() != 1 || !questionId.equals(qaListItem.getQuestionId())) {
                    i++;
                } else {
                    // Refreshes by data index; the search stops at the first match, so any later
                    // duplicate header for the same question is not refreshed.
                    notifyItemChanged(i);
                    ZMLog.i("ZMBaseRecyclerViewAdapter", "updateUpVoteQuestion %s success!", questionId);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Flips the expanded state of the question behind an action row. Positions at or past
     * getItemCount, rows of other types, and rows without a question or item id are ignored. Only
     * the map changes, so the caller must notify the adapter for the arrow and label to update.
     */
    public final void toggleItemExpanded(int i) {
        if (i < getItemCount()) {
            QaListItem qaListItem = (QaListItem) getItem(i);
            // Only action rows (type 4) carry the feedback toggle, so only they change the
            // expanded set.
            if (qaListItem != null && qaListItem.getItemType() == 4) {
                ZoomQAQuestion question = qaListItem.getQuestion();
                if (question != null) {
                    String itemID = question.getItemID();
                    // Empty or null ids are never stored, so a question without an id can never
                    // show as expanded.
                    if (!ZmStringUtils.isEmptyOrNull(itemID)) {
                        // The map is used as a set: each expanded id is stored as both key and
                        // value, and removing it collapses the row.
                        if (this.expandedIds.containsKey(itemID)) {
                            this.expandedIds.remove(itemID);
                        } else {
                            this.expandedIds.put(itemID, itemID);
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills a holder from an already-typed QaListItem using the same type branches and view rules
     * as convert, including the null-component and null-question early exits.
     */
    private void bindItem(ZMBaseRecyclerViewItemHolder baseRecyclerViewItemHolder, QaListItem qaListItem) {
        if (this.qaComponent != null) {
            ZoomQAQuestion question = qaListItem.getQuestion();
            if (question != null) {
                int itemType = qaListItem.getItemType();
                if (itemType == 1) {
                    boolean isMarkedAsDismissed = question.isMarkedAsDismissed();
                    boolean isMarkedAsDeleted = question.isMarkedAsDeleted();
                    baseRecyclerViewItemHolder.setText(R.id.txtQuestion, question.getText());
                    if (this.qaComponent.isJIDMyself(question.getSenderJID())) {
                        baseRecyclerViewItemHolder.setText(R.id.txtQuestionName, this.mContext.getString(R.string.zm_qa_you));
                    } else {
                        baseRecyclerViewItemHolder.setText(R.id.txtQuestionName, question.isAnonymous() ? this.mContext.getString(R.string.zm_qa_msg_anonymous_attendee_asked_41047) : ZmStringUtils.safeString(this.qaComponent.getUserNameByJID(question.getSenderJID())));
                    }
                    baseRecyclerViewItemHolder.setText(R.id.txtQuestionTime, ZmTimeUtils.formatTimeCap(this.mContext, question.getTimeStamp()));
                    boolean upvoteEnabled = QaHelper.isUpvoteEnabled();
                    if (upvoteEnabled) {
                        int upvoteNum = question.getUpvoteNum();
                        baseRecyclerViewItemHolder.setVisible(R.id.txtUpVoteCount, upvoteNum != 0);
                        baseRecyclerViewItemHolder.setText(R.id.txtUpVoteCount, String.valueOf(question.getUpvoteNum()));
                        View view = baseRecyclerViewItemHolder.getView(R.id.llUpvote);
                        boolean isMySelfUpvoted = question.isMySelfUpvoted();
                        baseRecyclerViewItemHolder.setGone(R.id.llUpvote, true);
                        if (isMarkedAsDismissed || isMarkedAsDeleted) {
                            baseRecyclerViewItemHolder.setImageResource(R.id.imgUpVote, R.drawable.zm_ic_qa_upvote_disable);
                            if (upvoteNum == 0) {
                                baseRecyclerViewItemHolder.setGone(R.id.llUpvote, false);
                            }
                        } else {
                            if (isMySelfUpvoted) {
                                baseRecyclerViewItemHolder.setImageResource(R.id.imgUpVote, R.drawable.zm_ic_qa_upvoted);
                            } else {
                                baseRecyclerViewItemHolder.setImageResource(R.id.imgUpVote, R.drawable.zm_ic_qa_upvote);
                            }
                            baseRecyclerViewItemHolder.addOnClickListener(R.id.llUpvote);
                        }
                        if (upvoteNum == 0) {
                            view.setContentDescription(this.mContext.getString(R.string.zm_accessibility_upvpote_45121));
                        } else {
                            view.setContentDescription(this.mContext.getString(isMySelfUpvoted ? R.string.zm_accessibility_my_upvpote_45121 : R.string.zm_accessibility_others_upvpote_45121, Integer.valueOf(upvoteNum)));
                        }
                    } else {
                        baseRecyclerViewItemHolder.setGone(R.id.llUpvote, false);
                    }
                    // As in convert, the divider is shown only when the question has answers.
                    baseRecyclerViewItemHolder.setGone(R.id.dividerLine, question.getAnswerCount() > 0);
                    if ((isMarkedAsDismissed || isMarkedAsDeleted) && (upvoteEnabled || QaHelper.canAnswerQuestions())) {
                        baseRecyclerViewItemHolder.getView(R.id.txtQuestion).setEnabled(false);
                        baseRecyclerViewItemHolder.getView(R.id.txtQuestionName).setEnabled(false);
                    } else {
                        baseRecyclerViewItemHolder.getView(R.id.txtQuestion).setEnabled(true);
                        baseRecyclerViewItemHolder.getView(R.id.txtQuestionName).setEnabled(true);
                    }
                    if (isMarkedAsDismissed || isMarkedAsDeleted) {
                        int i = isMarkedAsDeleted ? R.string.zm_qa_attendee_delete_by_host_162313 : R.string.zm_qa_attendee_dimiss_by_host_162313;
                        baseRecyclerViewItemHolder.setText(R.id.txtStatusHint, i);
                        baseRecyclerViewItemHolder.setGone(R.id.txtStatusHint, true);
                        baseRecyclerViewItemHolder.getView(R.id.txtQuestionName).setEnabled(false);
                        baseRecyclerViewItemHolder.getView(R.id.txtQuestion).setEnabled(false);
                    } else {
                        baseRecyclerViewItemHolder.setGone(R.id.txtStatusHint, false);
                        baseRecyclerViewItemHolder.getView(R.id.txtQuestionName).setEnabled(true);
                        baseRecyclerViewItemHolder.getView(R.id.txtQuestion).setEnabled(true);
                    }
                    AvatarView avatarView = (AvatarView) baseRecyclerViewItemHolder.getView(R.id.avatarView);
                    AvatarView.AvatarParams avatarParams = new AvatarView.AvatarParams();
                    String senderJID = question.getSenderJID();
                    if (!ZmStringUtils.isEmptyOrNull(senderJID)) {
                        CmmUser userByQAAttendeeJID = ConfMgr.getInstance().getUserByQAAttendeeJID(senderJID);
                        if (userByQAAttendeeJID != null) {
                            if (userByQAAttendeeJID.isViewOnlyUser()) {
                                avatarParams.setResource(R.drawable.zm_no_avatar, null);
                            } else if (userByQAAttendeeJID.isH323User()) {
                                avatarParams.setResource(R.drawable.zm_h323_avatar, null);
                            } else if (userByQAAttendeeJID.isPureCallInUser()) {
                                avatarParams.setResource(R.drawable.avatar_phone_green, null);
                            } else {
                                avatarParams.setName(this.qaComponent.getUserNameByJID(senderJID), senderJID).setPath(userByQAAttendeeJID.getSmallPicPath());
                            }
                        } else {
                            avatarParams.setResource(R.drawable.zm_no_avatar, null);
                        }
                    } else {
                        avatarParams.setResource(R.drawable.zm_no_avatar, null);
                    }
                    avatarView.show(avatarParams);
                } else if (itemType == 2) {
                    if (!question.hasLiveAnswers() || question.getLiveAnsweringCount() != 0) {
                        Context context = this.mContext;
                        baseRecyclerViewItemHolder.setText(R.id.txtLivingAnswerDesc, context.getString(R.string.zm_qa_msg_waiting_live_answer_41047, new Object[]{QaHelper.formatLiveAnsweringUsers(context, question)}));
                    } else {
                        baseRecyclerViewItemHolder.setText(R.id.txtLivingAnswerDesc, this.mContext.getString(R.string.zm_qa_msg_question_ansered_41047));
                    }
                } else if (itemType != 3) {
                    // Action-row binding with the same hide rule, arrow rotation and click
                    // registration as in convert.
                    if (itemType == 4) {
                        QaActionItem qaActionItem = (QaActionItem) qaListItem;
                        if (!qaActionItem.hasMoreFeedback() && !QaHelper.canAnswerQuestions()) {
                            baseRecyclerViewItemHolder.setGone(R.id.llActionArea, false);
                            return;
                        }
                        baseRecyclerViewItemHolder.setGone(R.id.llActionArea, true);
                        ImageView imageView = (ImageView) baseRecyclerViewItemHolder.getView(R.id.imgDropdown);
                        String questionId = qaListItem.getQuestionId();
                        boolean containsKey = questionId != null ? this.expandedIds.containsKey(questionId) : false;
                        imageView.setRotation(containsKey ? 180.0f : 0.0f);
                        if (qaActionItem.hasMoreFeedback()) {
                            baseRecyclerViewItemHolder.setVisible(R.id.plMoreFeedback, true);
                            if (containsKey) {
                                baseRecyclerViewItemHolder.setText(R.id.txtMoreFeedback, this.mContext.getString(R.string.zm_qa_msg_collapse_feedback_41047));
                            } else {
                                baseRecyclerViewItemHolder.setText(R.id.txtMoreFeedback, this.mContext.getString(R.string.zm_qa_msg_count_feedbacks_41047, new Object[]{Integer.valueOf(qaActionItem.getFeedbackCount())}));
                            }
                            baseRecyclerViewItemHolder.addOnClickListener(R.id.plMoreFeedback);
                        } else {
                            baseRecyclerViewItemHolder.setVisible(R.id.plMoreFeedback, false);
                        }
                        if (!QaHelper.canAnswerQuestions() || question.isMarkedAsDismissed()) {
                            baseRecyclerViewItemHolder.setVisible(R.id.btnAnswer, false);
                        } else {
                            baseRecyclerViewItemHolder.setVisible(R.id.btnAnswer, true);
                            baseRecyclerViewItemHolder.addOnClickListener(R.id.btnAnswer);
                        }
                    }
                } else {
                    AnswerItem answerItem = (AnswerItem) qaListItem;
                    boolean isMarkedAsDismissed2 = question.isMarkedAsDismissed();
                    boolean isMarkedAsDeleted2 = question.isMarkedAsDeleted();
                    // The same bounds check as in convert guards getAnswerAt against an answer
                    // list that has shrunk since the items were built.
                    int answerIndex = answerItem.getAnswerIndex();
                    if (answerIndex < question.getAnswerCount()) {
                        ZoomQAAnswer answerAt = question.getAnswerAt(answerIndex);
                        if (answerAt != null) {
                            String senderJID2 = answerAt.getSenderJID();
                            if (ZmStringUtils.isEmptyOrNull(senderJID2) || !ZmStringUtils.isSameString(this.qaComponent.getMyJID(), senderJID2)) {
                                baseRecyclerViewItemHolder.setText(R.id.txtAnswerName, this.qaComponent.getUserNameByJID(senderJID2));
                            } else {
                                baseRecyclerViewItemHolder.setText(R.id.txtAnswerName, this.mContext.getString(R.string.zm_qa_you));
                            }
                            baseRecyclerViewItemHolder.setText(R.id.txtAnswerTime, ZmTimeUtils.formatTimeCap(this.mContext, answerAt.getTimeStamp()));
                            baseRecyclerViewItemHolder.setText(R.id.txtAnswer, answerAt.getText());
                            baseRecyclerViewItemHolder.setGone(R.id.txtPrivateAnswer, answerAt.isPrivate());
                            AvatarView avatarView2 = (AvatarView) baseRecyclerViewItemHolder.getView(R.id.avatarView);
                            AvatarView.AvatarParams avatarParams2 = new AvatarView.AvatarParams();
                            if (!ZmStringUtils.isEmptyOrNull(senderJID2)) {
                                CmmUser userByQAAttendeeJID2 = ConfMgr.getInstance().getUserByQAAttendeeJID(senderJID2);
                                if (userByQAAttendeeJID2 != null) {
                                    if (userByQAAttendeeJID2.isViewOnlyUser()) {
                                        avatarParams2.setResource(R.drawable.zm_no_avatar, null);
                                    } else if (userByQAAttendeeJID2.isH323User()) {
                                        avatarParams2.setResource(R.drawable.zm_h323_avatar, null);
                                    } else if (userByQAAttendeeJID2.isPureCallInUser()) {
                                        avatarParams2.setResource(R.drawable.avatar_phone_green, null);
                                    } else {
                                        avatarParams2.setName(this.qaComponent.getUserNameByJID(senderJID2), senderJID2).setPath(userByQAAttendeeJID2.getSmallPicPath());
                                    }
                                    avatarView2.show(avatarParams2);
                                } else {
                                    avatarView2.show(avatarParams2.setResource(R.drawable.zm_no_avatar, null));
                                }
                            } else {
                                avatarView2.show(avatarParams2.setResource(R.drawable.zm_no_avatar, null));
                            }
                            if (isMarkedAsDismissed2 || isMarkedAsDeleted2) {
                                baseRecyclerViewItemHolder.getView(R.id.txtPrivateAnswer).setEnabled(false);
                                baseRecyclerViewItemHolder.getView(R.id.txtAnswerName).setEnabled(false);
                                baseRecyclerViewItemHolder.getView(R.id.txtAnswer).setEnabled(false);
                                return;
                            }
                            baseRecyclerViewItemHolder.getView(R.id.txtPrivateAnswer).setEnabled(true);
                            baseRecyclerViewItemHolder.getView(R.id.txtAnswerName).setEnabled(true);
                            baseRecyclerViewItemHolder.getView(R.id.txtAnswer).setEnabled(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * With stable ids, each row's id is its item's hashCode; otherwise the base class id is used.
     */
    @Override
    public final long getItemId(int i) {
        if (this.useStableIds) {
            // Adapter positions include header views, so the header count is subtracted to get the
            // data index. For example, with 1 header, position 3 reads data item 2.
            QaListItem qaListItem = (QaListItem) getItem(i - getHeaderLayoutCount());
            if (qaListItem != null) {
                // The id stays the same across rebinds only as long as the item's hashCode stays
                // the same, and two items with equal hash codes get the same id.
                return (long) qaListItem.hashCode();
            }
        }
        // Used when stable ids are off or the item at that position is null.
        return super.getItemId(i);
    }
}
