package us.zoom.sdk;

/**
 * In-meeting chat message object.
 */
public class InMeetingChatMessage {

    /**
     * Every setter except those for the three chatTo flags is package-private. Outside code can
     * therefore change only those flags and read everything else.
     */
    private ZoomSDKChatMessageType chatMessageType;
    private String msgId;
    private long senderUserId;
    private String senderDisplayName;
    private long receiverUserId;
    private String receiverDisplayName;
    private String content;
    private long time;
    private boolean chatToWaitingroom;
    private boolean chatToAll;
    private boolean chatToAllPanelist;

    /**
     * A new message has null strings and type, zero ids and time, and all flags false until
     * package code fills it in.
     */
    public InMeetingChatMessage() {

    }

    /**
     * set chat message type. <br>
     * Only allow interal to call to init this object.
     * @param chatMessageType
     */
    void setChatMessageType(ZoomSDKChatMessageType chatMessageType) {
        this.chatMessageType = chatMessageType;
    }

    /**
     * get chat message type
     */
    public ZoomSDKChatMessageType getChatMessageType() {
        return this.chatMessageType;
    }

    /**
     * get message id.
     * @return String The message ID.
     */
    public String getMsgId() {
        return msgId;
    }

    /**
     * set message id. <br>
     * Only allow interal to call to init this object.
     * @param msgId The message ID.
     */
    void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * Gets the user ID of the message sender
     * @return The user ID
     */
    public long getSenderUserId() {
        return senderUserId;
    }

    /**
     * set message's sender user id.
     * @param senderUserId
     */
    void setSenderUserId(long senderUserId) {
        this.senderUserId = senderUserId;
    }

    /**
     * Gets the display name of message sender
     * @return the display name
     */
    public String getSenderDisplayName() {
        return senderDisplayName;
    }

    /**
     * set message's sender user name.
     * @param senderDisplayName
     */
    void setSenderDisplayName(String senderDisplayName) {
        this.senderDisplayName = senderDisplayName;
    }

    /**
     * Gets the user ID of the message receiver
     */
    public long getReceiverUserId() {
        return receiverUserId;
    }

    /**
     * set message's receiver user id.
     * @param receiverUserId
     */
    void setReceiverUserId(long receiverUserId) {
        this.receiverUserId = receiverUserId;
    }

    /**
     * Gets the display name of message receiver
     * @return the display name
     */
    public String getReceiverDisplayName() {
        return receiverDisplayName;
    }

    /**
     * set message's receiver user name.
     * @param receiverDisplayName
     */
    void setReceiverDisplayName(String receiverDisplayName) {
        this.receiverDisplayName = receiverDisplayName;
    }

    /**
     * Gets the message body
     */
    public String getContent() {
        return content;
    }

    /**
     * set message's content.
     * @param content
     */
    void setContent(String content) {
        this.content = content;
    }

    /**
     * Gets the time stampe of message sending
     */
    public long getTime() {
        return time;
    }

    /**
     * set message's time.
     * @param time
     */
    void setTime(long time) {
        this.time = time;
    }

    /**
     * Get the message is sent not only by private chat
     */
    public boolean isChatToAll() {
        return chatToAll;
    }

    /**
     * Set the message to be sent not only by private chat
     * @param chatToAll
     */
    public void setChatToAll(boolean chatToAll) {
        this.chatToAll = chatToAll;
    }

    /**
     * Get the message is sent to all panelist
     */
    public boolean isChatToAllPanelist() {
        return chatToAllPanelist;
    }

    /**
     * Set the message to be sent to all panelist
     * @param chatToAllPanelist
     */
    public void setChatToAllPanelist(boolean chatToAllPanelist) {
        this.chatToAllPanelist = chatToAllPanelist;
    }

    /**
     * Waiting-room flag. Like chatToAll and chatToAllPanelist, it has a public setter and defaults
     * to false.
     */
    public boolean isChatToWaitingroom() {
        return chatToWaitingroom;
    }

    public void setChatToWaitingroom(boolean chatToWaitingroom) {
        this.chatToWaitingroom = chatToWaitingroom;
    }
}
