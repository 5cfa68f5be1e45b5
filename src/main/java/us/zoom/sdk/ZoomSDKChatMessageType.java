package us.zoom.sdk;

/**
 * Whom a chat message was sent to.
 */
public enum ZoomSDKChatMessageType {
    ZoomSDKChatMessageType_To_All,
    ZoomSDKChatMessageType_To_All_Panelist,
    ZoomSDKChatMessageType_To_Individual_Panelist,
    ZoomSDKChatMessageType_To_Individual,
    ZoomSDKChatMessageType_To_WaitingRoomUsers
}
