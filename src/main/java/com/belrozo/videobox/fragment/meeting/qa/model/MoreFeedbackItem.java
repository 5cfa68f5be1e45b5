package com.belrozo.videobox.fragment.meeting.qa.model;

import com.belrozo.videobox.confapp.qa.ZoomQAQuestion;

/**
 * The row that shows or hides a question's further answers, and how many they are.
 */
public class MoreFeedbackItem extends QaListItem {
    private final int feedbackCount;

    public MoreFeedbackItem(ZoomQAQuestion question, int feedbackCount) {
        super(7, question);
        this.feedbackCount = feedbackCount;
    }

    public int getFeedbackCount() {
        return feedbackCount;
    }
}
