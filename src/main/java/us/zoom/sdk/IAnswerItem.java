package us.zoom.sdk;

/**
 * Answer item interface in QA.
 */
public interface IAnswerItem {
    /**
     * Gets answer item id.
     * 
     * @return If the function succeeds, it will return the answer item id. Otherwise, this function
     *          will return empty.
     */
    public String getAnswerID();

    /**
     * Gets answer item state.
     * 
     * @return  If the function succeeds, it will return answer item state. Otherwise, this function 
     *          will return 0.
     */
    public int getState();

    /**
     * Gets answer item create time .
     * 
     * @return If the function succeeds, it will return answer item create time. Otherwise, this function 
     *          will return 0.
     */
    public long getTimeStamp();

    /**
     * Gets answer item text.
     * 
     * @return If the function succeeds, it will return answer item text. Otherwise, this function 
     *          will return null.
     */
    public String getText();

    /**
     * Gets sender name.
     * 
     * @return The sender user name
     */
    public String getSenderName();

    /**
     * get the question id of this answer item
     * @return If the function succeeds, it will return the question id. Otherwise, this function will return null.
     */
    public String getQuestionID();

    /**
     * check this question is a private question
     * @return true, if the question is private, otherwise, return false.
     */
    public boolean isPrivate();

    /**
     * check this answer item is living answer
     * @return true, this answer item is a living answer.
     */
    public boolean isLiveAnswer();
    
    /**
     * check if this answer item is sent by myself
     * @return true, if the local user sent this answer. Otherwise, return false;
     */
    public boolean isSenderMyself();
}
