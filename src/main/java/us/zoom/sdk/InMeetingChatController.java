package us.zoom.sdk;

/**
 * In-meeting chat interface.
 */
public interface InMeetingChatController {
	/**
     * Zoom meeting group chat privilege.
     */
 public enum MobileRTCMeetingChatPriviledge{
        /**
         * Ordered from no chat up to the widest privilege, and declaration order fixes the
         * ordinals. Used only by changeAttendeeChatPriviledge, which is for meetings only.
         */
        No_One,
        Host_Only,
        Everyone_Publicly,
        Everyone_Publicly_And_Privately,
    }
    /**
     * Zoom webinar group chat privilege.
     */
  public enum MobileRTCWebinarChatPriviledge{
        /**
         * Webinar-only privileges, passed to allowAttendeeChat. Meetings use
         * MobileRTCMeetingChatPriviledge instead.
         */
        No_One,
        All_Panelists,
        All_Panelists_And_Attendees,
    }
    /**
     * Zoom webinar chat group type.
     */
   public enum MobileRTCChatGroup {
        /**
         * Target groups for sendChatToGroup.
         */
        MobileRTCChatGroup_All,
        MobileRTCChatGroup_Panelists,
    }
    /**
     * Send a chat message to a chat group.
     * @param groupType group type
     * @param content chat content
     * @return Whether this method is called successfully.
     */
    public MobileRTCSDKError sendChatToGroup(MobileRTCChatGroup groupType, String content);

    /**
     * Send a private chat message to an attendee.
     * @param userId attendee's user id.
     * @param content chat content.
     * @return Whether this method is called successfully.
     */
    public MobileRTCSDKError sendChatToUser(long userId, String content);
    
    /**
     * chat is disabled.
     */
    public boolean isChatDisabled();
    
    /**
     * private chat is disabled.
     */
    public boolean isPrivateChatDisabled();
    
    /**Webinar only*/
    public boolean allowAttendeeChat(MobileRTCWebinarChatPriviledge webinarChatPriviledge);
    /**meeting only*/
    public boolean changeAttendeeChatPriviledge(MobileRTCMeetingChatPriviledge attendeechatprivilege);
}
