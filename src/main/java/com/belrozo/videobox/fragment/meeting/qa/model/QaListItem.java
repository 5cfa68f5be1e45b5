package com.belrozo.videobox.fragment.meeting.qa.model;

import com.belrozo.videobox.confapp.qa.ZoomQAQuestion;

import us.zoom.androidlib.widget.recyclerview.IZMMultiItem;

/**
 * A row of the Q&A lists: its type (1 question, 2 live answer, 3 answer, 4 actions, 5 divider, 6 panelist actions,
 * 7 more feedback, 8 answering live) and its question.
 */
public class QaListItem implements IZMMultiItem {
    private final int itemType;
    private final ZoomQAQuestion question;

    public QaListItem(int itemType, ZoomQAQuestion question) {
        this.itemType = itemType;
        this.question = question;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public ZoomQAQuestion getQuestion() {
        return question;
    }

    public String getQuestionId() {
        return question == null ? null : question.getItemID();
    }
}
