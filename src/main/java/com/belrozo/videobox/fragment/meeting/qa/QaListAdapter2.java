/*
 * Binds a meeting's question-and-answer rows into RecyclerView items and picks one of seven
 * layouts by each row's item type. The base adapter calls convert for each row, and convert hands
 * the row to convertItem. convertItem reads the row's question and uses the shared Q&A component
 * to fill text, avatars, icons and click targets. The questions mode given at construction changes
 * what is shown, such as disabled upvotes and hidden action buttons for dismissed questions.
 * Expanded feedback state is kept in a map keyed by question id: toggleExpand flips it, and
 * binding the expand/collapse row reads it.
 */
package com.belrozo.videobox.fragment.meeting.qa;

import android.view.View;
import android.widget.ImageView;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.qa.ZoomQAAnswer;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;
import com.belrozo.videobox.confapp.qa.ZoomQAQuestion;
import com.belrozo.videobox.fragment.meeting.qa.model.AnswerItem;
import com.belrozo.videobox.fragment.meeting.qa.model.MoreFeedbackItem;
import com.belrozo.videobox.fragment.meeting.qa.model.QaListItem;
import com.belrozo.videobox.view.AvatarView;

import java.util.HashMap;
import java.util.List;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmCollectionsUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.utils.ZmTimeUtils;
import us.zoom.androidlib.widget.recyclerview.ZMBaseMultiItemRecyclerViewAdapter;
import us.zoom.androidlib.widget.recyclerview.ZMBaseRecyclerViewItemHolder;
import us.zoom.videomeetings.R;

public final class QaListAdapter2 extends ZMBaseMultiItemRecyclerViewAdapter {
  /**
   * Used as a set: each expanded question id maps to itself, and the presence of a key means that
   * question's extra feedback is expanded.
   */
  private HashMap<String, String> expandedItemIds = new HashMap<>();
  /**
   * Holds an ordinal of ZMQuestionsMode and is compared against ordinals during binding; the
   * constructor always replaces this default.
   */
  private int questionsMode = ZMQuestionsMode.MODE_OPEN_QUESTIONS.ordinal();
  private final boolean hasHeader;
  /**
   * Fetched once, when the adapter is built; if it is null, convertItem returns at once and no row
   * gets any data bound.
   */
  private final ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();

  public QaListAdapter2(List<QaListItem> data, int questionsMode, boolean hasHeader) {
    super(data);
    // The mode decides dismissed-question behaviour in several bind cases, and hasHeader changes
    // how getItemId maps positions to data.
    this.questionsMode = questionsMode;
    this.hasHeader = hasHeader;

    // item types: 1 question, 2 live answer, 3 answer, 6 panelist action,
    // 7 more feedback, 8 waiting live answer, 5 divider
    addItemType(1, R.layout.zm_qa_list_item_question);
    addItemType(2, R.layout.zm_qa_list_item_live_answer);
    addItemType(3, R.layout.zm_qa_list_item_answer);
    addItemType(6, R.layout.zm_qa_list_item_panelist_action);
    addItemType(7, R.layout.zm_qa_list_item_expand_collapse);
    addItemType(8, R.layout.zm_qa_list_item_waiting_live_answer);
      addItemType(5, R.layout.zm_qa_list_item_divider);

  }

  /**
   * Returns the field itself rather than a copy, so callers read and change the same expanded
   * state that binding uses.
   */
  public final HashMap<String, String> getExpandedItemIds() {
    return expandedItemIds;
  }

  /**
   * Displays exactly the given list. This only refreshes the data; it does not maintain the data source.
   *
   * @param items
   */
  private void replaceItems(List<QaListItem> items) {
    setNewData(items);
  }

  /**
   * Flips expanded state only for an expand/collapse row (type 7) whose question has a non-empty
   * id; for example, if "q1" is absent it is added, and a second call removes it. Only the map
   * changes here and no notify call is made, so the row's arrow and text change only when the row
   * is bound again.
   */
  public final void toggleExpand(int position) {
    if (position < getItemCount()) {
      QaListItem item = (QaListItem) getItem(position);
      if (item != null && item.getItemType() == 7) {
        ZoomQAQuestion question = item.getQuestion();
        if (question != null) {
          String questionId = question.getItemID();
          if (!ZmStringUtils.isEmptyOrNull(questionId)) {
            if (expandedItemIds.containsKey(questionId)) {
              expandedItemIds.remove(questionId);
            } else {
              expandedItemIds.put(questionId, questionId);
            }
          }
        }
      }
    }
  }

  /**
   * Refreshes the question item with the given id.
   *
   * @param questionId
   * @return whether a matching question item was found
   */
  private boolean notifyUpVoteChanged(String questionId) {
    // Scans from the start and notifies only the first question row (type 1) whose id matches.
    // questionId must not be null, since equals is called on it. Returns false when the list is
    // empty or no row matches.
    List<QaListItem> items = getData();
    if (!ZmCollectionsUtils.isListEmpty(items)) {
      int size = items.size();
      for (int i = 0; i < size; i++) {
        QaListItem updateQaListItem = items.get(i);
        if (updateQaListItem != null
            && updateQaListItem.getItemType() == 1
            && questionId.equals(updateQaListItem.getQuestionId())
        ) {
          notifyItemChanged(i);
          ZMLog.i("ZMBaseRecyclerViewAdapter", "updateUpVoteQuestion %s success!", questionId);
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Every case needs both the Q&A component and the row's question; if either is missing, nothing
   * is bound. Each case then fills only the views of its own layout.
   */
  private void convertItem(ZMBaseRecyclerViewItemHolder holder, QaListItem item) {
    if (qaComponent == null) {
      return;
    }
    ZoomQAQuestion question = item.getQuestion();
    if (question == null) {
      return;
    }
    switch (item.getItemType()) {
      case 1: {
        holder.setText(R.id.txtQuestion, question.getText());
        boolean isAnonymous = question.isAnonymous();
        // Anonymous questions show a fixed label; all others show the sender name looked up by
        // JID.
        String qAName = isAnonymous ? mContext.getString(R.string.zm_qa_msg_anonymous_attendee_asked_41047) : ZmStringUtils.safeString(qaComponent.getUserNameByJID(question.getSenderJID()));
        holder.setText(R.id.txtQuestionName, qAName);
        holder.setText(R.id.txtQuestionTime, ZmTimeUtils.formatTimeCap(mContext, question.getTimeStamp()));

        holder.setGone(R.id.txtStatusHint, false);

        if (QaHelper.isUpvoteEnabled()) {
          //upvote
          int upvoteNum = question.getUpvoteNum();
          // The count is made visible only when it is non-zero: 0 leaves it hidden, and 3 shows
          // "3".
          holder.setVisible(R.id.txtUpVoteCount, upvoteNum != 0);
          holder.setText(R.id.txtUpVoteCount, String.valueOf(upvoteNum));
          View llUpVote = holder.getView(R.id.llUpvote);
          boolean mySelfUpvoted = question.isMySelfUpvoted();
          // Called with true first; in dismissed mode the branch below calls it again with false
          // for the same view, and that later call takes effect.
          holder.setGone(R.id.llUpvote,true);
          // Dismissed questions get a disabled control with the disabled icon and no click
          // listener; otherwise the icon shows whether the current user has already upvoted.
          if (questionsMode == ZMQuestionsMode.MODE_DISMISSED_QUESTIONS.ordinal()) {
            llUpVote.setEnabled(false);
            holder.setImageResource(R.id.imgUpVote, R.drawable.zm_ic_qa_upvote_disable);
            holder.setGone(R.id.llUpvote,false);
          } else {
            llUpVote.setEnabled(true);
            holder.setImageResource(R.id.imgUpVote, mySelfUpvoted ? R.drawable.zm_ic_qa_upvoted : R.drawable.zm_ic_qa_upvote);
            holder.addOnClickListener(R.id.llUpvote);
          }
          // With no votes, a generic description is used; otherwise the description is formatted
          // with the count and worded by whether the current user upvoted.
          if (upvoteNum == 0) {
            llUpVote.setContentDescription(mContext.getString(R.string.zm_accessibility_upvpote_45121));
          } else {
            llUpVote.setContentDescription(mContext
                    .getString(mySelfUpvoted ? R.string.zm_accessibility_my_upvpote_45121
                                    : R.string.zm_accessibility_others_upvpote_45121,
                            upvoteNum));
          }
        } else {
          holder.setGone(R.id.llUpvote,false);
        }

        // Passes the negation of shouldHideDivider; in dismissed mode the block below replaces
        // this value with one based only on the answer count.
        holder.setGone(R.id.dividerLine, !QaHelper.shouldHideDivider(question));
          // dismissed questions show the divider only when they have answers
          if(questionsMode==ZMQuestionsMode.MODE_DISMISSED_QUESTIONS.ordinal()){
              // For example, 0 answers gives false and 2 answers gives true.
              boolean showDividerLine = question.getAnswerCount()<=0?false:true;
              holder.setGone(R.id.dividerLine, showDividerLine);
          }
        //avatar
        AvatarView avatarView = (AvatarView) holder.getView(R.id.avatarView);

        // Picks the avatar in this order: view-only user, H.323 user, phone call-in user, then
        // name plus small picture. A missing JID, or a JID with no matching user, falls back to
        // the default no-avatar image.
        AvatarView.AvatarParams avatarParams = new AvatarView.AvatarParams();
        String senderJID = question.getSenderJID();
        if (!ZmStringUtils.isEmptyOrNull(senderJID)) {
          CmmUser user = ConfMgr.getInstance().getUserByQAAttendeeJID(senderJID);
          if (user != null) {
            if (user.isViewOnlyUser()) {
              avatarParams.setResource(R.drawable.zm_no_avatar, null);
            } else if (user.isH323User()) {
              avatarParams.setResource(R.drawable.zm_h323_avatar, null);
            } else if (user.isPureCallInUser()) {
              avatarParams.setResource(R.drawable.avatar_phone_green, null);
            } else {
              avatarParams.setName(qaComponent.getUserNameByJID(senderJID), senderJID)
                  .setPath(user.getSmallPicPath());
            }
          } else {
            avatarParams.setResource(R.drawable.zm_no_avatar, null);
          }
        } else {
          avatarParams.setResource(R.drawable.zm_no_avatar, null);
        }
        avatarView.show(avatarParams);
        break;
      }

      case 3: {
          // Answer rows are AnswerItem instances that carry an index into the question's answers;
          // an index at or past getAnswerCount() binds nothing, so index 2 with 2 answers is
          // skipped.
          int index = ((AnswerItem) item).getAnswerIndex();
        if (index < question.getAnswerCount()) {
          ZoomQAAnswer answer = question.getAnswerAt(index);
          if (answer != null) {
            String senderJID = answer.getSenderJID();
            // Shows the "you" string only when the sender JID is non-empty and equals the local
            // user's JID; otherwise the name is looked up by JID.
            if (!ZmStringUtils.isEmptyOrNull(senderJID)
                && ZmStringUtils.isSameString(qaComponent.getMyJID(), senderJID)) {
              holder.setText(R.id.txtAnswerName, mContext.getString(R.string.zm_qa_you));
            } else {
              holder.setText(R.id.txtAnswerName, qaComponent.getUserNameByJID(senderJID));
            }

            holder.setText(R.id.txtAnswerTime, ZmTimeUtils.formatTimeCap(mContext, answer.getTimeStamp()));
            holder.setText(R.id.txtAnswer, answer.getText());
            // The private marker's visibility call is driven directly by the answer's private
            // flag.
            holder.setGone(R.id.txtPrivateAnswer, answer.isPrivate());
            AvatarView avatarView = (AvatarView) holder.getView(R.id.avatarView);

            // Uses the same avatar choice as the question row, applied to the answer's sender.
            AvatarView.AvatarParams avatarParams = new AvatarView.AvatarParams();
            if (!ZmStringUtils.isEmptyOrNull(senderJID)) {
              CmmUser user = ConfMgr.getInstance().getUserByQAAttendeeJID(senderJID);
              if (user != null) {
                if (user.isViewOnlyUser()) {
                  avatarParams.setResource(R.drawable.zm_no_avatar, null);
                } else if (user.isH323User()) {
                  avatarParams.setResource(R.drawable.zm_h323_avatar, null);
                } else if (user.isPureCallInUser()) {
                  avatarParams.setResource(R.drawable.avatar_phone_green, null);
                } else {
                  avatarParams.setName(qaComponent.getUserNameByJID(senderJID), senderJID)
                      .setPath(user.getSmallPicPath());
                }
              } else {
                avatarParams.setResource(R.drawable.zm_no_avatar, null);
              }
            } else {
              avatarParams.setResource(R.drawable.zm_no_avatar, null);
            }
            avatarView.show(avatarParams);
          }
        }
        break;
      }
      case 2: {
        // A question that has live answers with nobody answering at the moment shows the answered
        // message; otherwise the message names the panelists who are answering live.
        if (question.hasLiveAnswers() && question.getLiveAnsweringCount() == 0) {
          holder.setText(R.id.txtLivingAnswerDesc, mContext.getString(R.string.zm_qa_msg_question_ansered_41047));
        } else {
          String panelist = QaHelper.getLiveAnsweringNames(mContext, question);
          holder.setText(R.id.txtLivingAnswerDesc, mContext.getString(R.string.zm_qa_msg_waiting_live_answer_41047, panelist));
        }
        break;
      }

      case 6: {
        // In dismissed mode both action buttons are passed false and get no click listeners, so
        // only the other mode makes them clickable.
        if (questionsMode == ZMQuestionsMode.MODE_DISMISSED_QUESTIONS.ordinal()) {
          holder.setGone(R.id.txtNegative, false);
          holder.setGone(R.id.txtPositive, false);
        } else {
          // Only the negative button depends on shouldHideNegativeButton; both buttons are
          // registered as child click targets.
          if (QaHelper.shouldHideNegativeButton(question)) {
            holder.setGone(R.id.txtNegative, false);
          } else {
            holder.setGone(R.id.txtNegative, true);
          }
          holder.addOnClickListener(R.id.txtPositive);
          holder.addOnClickListener(R.id.txtNegative);
        }
        break;
      }

      case 8: {
        // The waiting message takes a name argument, filled here with the "you" string, and only
        // the positive button is a click target.
        holder.setText(R.id.txtWaitingLiveAnswer, mContext.getString(R.string.zm_qa_msg_waiting_live_answer_41047, mContext.getString(R.string.zm_qa_you)));
        holder.addOnClickListener(R.id.txtPositive);
        break;
      }
      case 7: {
        MoreFeedbackItem moreFeedbackItem = (MoreFeedbackItem) item;
        ImageView imgDropdown = (ImageView) holder.getView(R.id.imgDropdown);
        boolean expand = false;
        // Expanded state comes from expandedItemIds, so it lasts across rebinding and changes only
        // through toggleExpand or through callers of getExpandedItemIds.
        String questionId = item.getQuestionId();
        if (questionId != null && expandedItemIds.containsKey(questionId)) {
          expand = true;
        }
        // Expanded rows turn the arrow 180 degrees and show the collapse text. Collapsed rows set
        // the rotation back to 0, because a recycled view can keep its old rotation, and show the
        // feedback count.
        if (expand) {
          imgDropdown.setRotation(180);
          holder.setText(R.id.txtMoreFeedback, mContext.getString(R.string.zm_qa_msg_collapse_feedback_41047));
        } else {
          imgDropdown.setRotation(0);
          holder.setText(R.id.txtMoreFeedback, mContext.getString(R.string.zm_qa_msg_count_feedbacks_41047, moreFeedbackItem.getFeedbackCount()));
        }
        // The whole row is a click target; toggleExpand acts only on positions that hold this row
        // type.
        holder.addOnClickListener(R.id.plMoreFeedback);
        break;
      }

    }
  }

  @Override
  public final long getItemId(int position) {
    // With a header, adapter positions are shifted: with one header, position 3 maps to data index
    // 2, and that item's hashCode becomes its id. Without a header, or when no item is found, the
    // base adapter's id is used.
    if (hasHeader) {
      QaListItem item = (QaListItem) getItem(position - getHeaderLayoutCount());
      if (item != null) {
        return item.hashCode();
      }
    }
    return super.getItemId(position);
  }

  @Override
  protected final void convert(ZMBaseRecyclerViewItemHolder holder, Object data) {
    // Data items are cast to QaListItem, the element type passed to the constructor, and all
    // binding is done in convertItem.
    QaListItem qaListItem = (QaListItem) data;
      convertItem(holder,qaListItem);
  }

}
