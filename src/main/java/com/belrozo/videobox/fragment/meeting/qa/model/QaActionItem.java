package com.belrozo.videobox.fragment.meeting.qa.model;

import com.belrozo.videobox.confapp.qa.ZoomQAQuestion;

/**
 * A question's action row: answer, and show or hide its further answers, how many they are.
 */
public class QaActionItem extends QaListItem {
    private final int feedbackCount;

    public QaActionItem(ZoomQAQuestion question, int feedbackCount) {
        super(4, question);
        this.feedbackCount = feedbackCount;
    }

    public boolean hasMoreFeedback() {
        return feedbackCount > 0;
    }

    public int getFeedbackCount() {
        return feedbackCount;
    }
}
