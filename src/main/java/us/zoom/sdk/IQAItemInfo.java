package us.zoom.sdk;

import java.util.List;

/**
 * Question item info in QA.
 */
public interface IQAItemInfo {
    /**
     * Gets question item id
     * 
     * @return If the function succeeds, it will return question item id. Otherwise, this function
     *          will return empty.
     */
    public String getQuestionID();

    /**
     * Gets question item state.
     * 
     * @return If the function succeeds, it will return question item state. Otherwise, this
     *          function will return empty.
     */
    public int getState();

    /**
     * Gets question item create time.
     * 
     * @return If the function succeeds, it will return question item create time. Otherwise, this
     *          function will return empty.
     */
    public long getTimeStamp();

    /**
     * Gets question item text.
     * 
     * @return If the function succeeds, it will return question item text. Otherwise, this
     *          function will return null.
     */
    public String getText();

    /**
     * Gets question item sender name.
     * 
     * @return If the function succeeds, it will return question item sender name. Otherwise, this
     *          function will return null.
     */
    public String getSenderName();

    /**
     * Gets question item upvote number.
     * 
     * @return If the function succeeds, it will return question item upvote number. Otherwise,
     *          this function will return empty.
     */
    public int getUpvoteNum();

    /**
     * check whether current user is answering this question
     * @return boolean. if user is answering the question, it will return true. Otherwise, return false.
     */
    public boolean isLiveAnswering();
    
    /**
     * check if this question has been marked as answered.
     * @return If the quesiotn have been marked as answer, return true. Otherwise, return false
     */
    public boolean isMarkedAsAnswered();

    /**
     * check if the question has been dismissed.
     * @return True if this question has been dismissed. Otherwise, return false.
     */
    public boolean isMarkedAsDismissed();

    /**
     * Get user name who is living answering this question.
     * 
     * @return If the answer item has live answer, it will return user name. Otherwise, return null.
     */
    public String getLiveAnswerName();
    
    /**
     * check if the local user is live answering this quesiton.
     * 
     * @return If local user is live answering this question, return true.
     */
    public boolean amILiveAnswering();
    
    /**
     * check if the question item has live answer
     * @return True if this question item has live answer. Otherwise, return false.
     */
    public boolean hasLiveAnswers();
    
    /**
     * check if the local user has upvoted this question
     */
    public boolean isMySelfUpvoted();
    
    /**
     * Counterpart of IAnswerItem.isSenderMyself, applied at the question level.
     */
    public boolean isSenderMyself();
    
    /**
     * Get all answer item in this question item.
     * 
     * @return The list of all answer items.
     */
    public List<IAnswerItem> getAnswerList();
    
    /**
     * Reported separately from hasLiveAnswers. A question can have either kind of answer, both, or
     * neither.
     */
    public boolean hasTextAnswers();
    
    /**
     * Read alongside getSenderName when showing who asked the question.
     */
    public boolean isAnonymous();
}
