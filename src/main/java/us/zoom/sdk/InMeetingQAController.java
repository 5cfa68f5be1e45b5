package us.zoom.sdk;

import java.util.List;

import us.zoom.androidlib.util.IListener;

/**
 * Webinar Q&A: attendees and panelists ask, panelists answer and dismiss, everyone upvotes.
 */
public interface InMeetingQAController {

    /**
     * Q&A events of the webinar.
     */
    interface InMeetingQAListener extends IListener {

        /** A question this user asked was sent. */
        void onAddQuestion(String questionId, boolean success);

        /** An answer this user gave was sent. */
        void onAddAnswer(String answerId, boolean success);

        void onReceiveQuestion(String questionId);

        void onReceiveAnswer(String answerId);

        void onQuestionMarkedAsDismissed(String questionId);

        /** A question's upvotes changed; myselfUpvoted tells whether this user's upvote is among them. */
        void onUpvoteChanged(String questionId, boolean myselfUpvoted);
    }

    void addListener(InMeetingQAListener listener);

    void removeListener(InMeetingQAListener listener);

    /**
     * Ask a question.
     *
     * @param anonymous the asker's name is not shown
     */
    MobileRTCSDKError addQuestion(String text, boolean anonymous);

    /**
     * Answer a question (panelists only).
     *
     * @param isPrivate only the asker and the panelists see the answer
     */
    MobileRTCSDKError answerQuestion(String questionId, String text, boolean isPrivate);

    /**
     * Upvote a question, or take the upvote back.
     */
    MobileRTCSDKError upvoteQuestion(String questionId, boolean upvote);

    /**
     * Dismiss a question (panelists only).
     */
    MobileRTCSDKError dismissQuestion(String questionId);

    /**
     * @return the webinar's questions, null outside a webinar
     */
    List<IQAItemInfo> getQuestionList();

    /**
     * @return the question, null if there is none of this id
     */
    IQAItemInfo getQuestion(String questionId);
}
