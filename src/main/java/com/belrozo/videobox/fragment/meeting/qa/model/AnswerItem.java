package com.belrozo.videobox.fragment.meeting.qa.model;

import com.belrozo.videobox.confapp.qa.ZoomQAQuestion;

/**
 * An answer row: the index of the answer in its question.
 */
public class AnswerItem extends QaListItem {
    private final int answerIndex;

    public AnswerItem(ZoomQAQuestion question, int answerIndex) {
        super(3, question);
        this.answerIndex = answerIndex;
    }

    public int getAnswerIndex() {
        return answerIndex;
    }
}
