package com.belrozo.videobox.fragment.meeting.qa;

import android.content.Context;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;
import com.belrozo.videobox.confapp.qa.ZoomQAQuestion;
import com.belrozo.videobox.fragment.meeting.qa.model.AnswerItem;
import com.belrozo.videobox.fragment.meeting.qa.model.MoreFeedbackItem;
import com.belrozo.videobox.fragment.meeting.qa.model.QaActionItem;
import com.belrozo.videobox.fragment.meeting.qa.model.QaListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import us.zoom.videomeetings.R;

/**
 * This user's rights in the webinar's Q&A, and the rows of the Q&A lists.
 */
public class QaHelper {

    private static ZoomQAComponent webinarQA() {
        ZoomQAComponent qa = ConfMgr.getInstance().getQAComponent();
        return qa != null && (qa.isWebinarAttendee() || qa.isWebinarPanelist()) ? qa : null;
    }

    public static boolean isUpvoteEnabled() {
        return webinarQA() != null;
    }

    /** Panelists answer. */
    public static boolean canAnswerQuestions() {
        ZoomQAComponent qa = webinarQA();
        return qa != null && qa.isWebinarPanelist();
    }

    public static String formatLiveAnsweringUsers(Context context, ZoomQAQuestion question) {
        return getLiveAnsweringNames(context, question);
    }

    /** Who answers the question live, "you" for this user. */
    public static String getLiveAnsweringNames(Context context, ZoomQAQuestion question) {
        ZoomQAComponent qa = ConfMgr.getInstance().getQAComponent();
        List<String> names = new ArrayList<>();
        for (int i = 0; qa != null && i < question.getLiveAnsweringCount(); i++) {
            String jid = question.getLiveAnsweringJIDAt(i);
            names.add(qa.isJIDMyself(jid) ? context.getString(R.string.zm_qa_you) : qa.getUserNameByJID(jid));
        }
        return String.join(", ", names);
    }

    /** The line under a question parts it from its answers. */
    public static boolean shouldHideDivider(ZoomQAQuestion question) {
        return question.getAnswerCount() == 0 && question.getLiveAnsweringCount() == 0;
    }

    /** A question is not dismissed while it is answered live. */
    public static boolean shouldHideNegativeButton(ZoomQAQuestion question) {
        return question.getLiveAnsweringCount() > 0;
    }

    /**
     * The rows of the questions: each one's live-answer row, its first typed answer (all when expanded) and, with
     * actionRows, an action row (QaListAdapter), else the more-feedback and panelist rows (QaListAdapter2).
     */
    public static List<QaListItem> buildItems(boolean withDismissed, boolean actionRows, Map<String, String> expanded) {
        List<QaListItem> items = new ArrayList<>();
        ZoomQAComponent qa = webinarQA();
        for (int i = 0; qa != null && i < qa.getQuestionCount(); i++) {
            ZoomQAQuestion question = qa.getQuestionAt(i);
            if (question.isMarkedAsDismissed() && !withDismissed) {
                continue;
            }
            items.add(new QaListItem(1, question));
            if (question.getLiveAnsweringCount() > 0 || question.hasLiveAnswers()) {
                items.add(new QaListItem(2, question));
            }
            int typed = 0;
            for (int a = 0; a < question.getAnswerCount(); a++) {
                if (!question.getAnswerAt(a).isLiveAnswer() && (typed++ == 0 || expanded.containsKey(question.getItemID()))) {
                    items.add(new AnswerItem(question, a));
                }
            }
            int more = Math.max(typed - 1, 0);
            if (actionRows) {
                items.add(new QaActionItem(question, more));
            } else {
                if (more > 0) {
                    items.add(new MoreFeedbackItem(question, more));
                }
                if (canAnswerQuestions()) {
                    items.add(new QaListItem(question.amILiveAnswering() ? 8 : 6, question));
                }
            }
            items.add(new QaListItem(5, question));
        }
        return items;
    }
}
