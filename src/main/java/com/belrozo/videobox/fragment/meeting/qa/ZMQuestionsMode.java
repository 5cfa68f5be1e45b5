package com.belrozo.videobox.fragment.meeting.qa;

/**
 * The questions a Q&A list shows: the open ones or the dismissed ones.
 */
public enum ZMQuestionsMode {
    MODE_OPEN_QUESTIONS,
    MODE_DISMISSED_QUESTIONS
}
