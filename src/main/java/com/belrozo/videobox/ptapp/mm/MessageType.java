package com.belrozo.videobox.ptapp.mm;

/**
 * Codes are plain int constants, not an enum, so two names can share a value: JPG and Picture are
 * both 1, and a switch may list that value only once. Declaration order is not numeric order, and
 * some numbers are left unused. Each value is compiled into the classes that read it, so changing
 * one means rebuilding them.
 */
public interface MessageType {
    /**
     * text
     **/
    int MessageType_Text = 0;
    /**
     * jpg picture
     **/
    int MessageType_JPG = 1;
    /**
     * picture, same value as jpg
     **/
    int MessageType_Picture = 1;
    /**
     * audio
     **/
    int MessageType_Audio = 2;
    /**
     * video
     **/
    int MessageType_Video = 3;
    /**
     * invitation
     **/
    int MessageType_Invitation = 4;
    /**
     * png picture
     **/
    int MessageType_PNG = 5;
    /**
     * gif picture
     **/
    int MessageType_GIF = 6;
    /**
     * audio and v2
     **/
    int MessageType_AudioV2 = 7;
    /**
     * Robot text
     **/
    int MessageType_RobotText = 11;
    /**
     * Giphy(gif)
     **/
    int MessageType_Giphy = 12;
    /**
     * Robot code snippet
     **/
    int MessageType_CodeSnippet = 13;
    /**
     * Common App Template
     **/
    int MessageType_CommonAppTemplate = 14;
    /**
     * File integration
     **/
    int MessageType_FileIntegration = 15;
    /**
     * Link Unfurling message
     **/
    int MessageType_LinkUnfurling = 16;
    /**
     * Unknown message type
     **/
    int MessageType_Unknown = 100;
    /**
     * other file
     */
    int MessageType_OtherFile = 10;
    /**
     * The revoked message.
     */
    int MessageType_RevokeMessage = 80;
    /***
     * The msg type is note msg
     */
    int MessageType_Note = 88;
    /**
     * time stamp
     */
    int MessageType_TimeStamp = 99;
    /**
     * begin for system message
     */
    int MessageType_SystemMessage_Begin = 200;
    /**
     * create group message
     */
    int MessageType_CreateGroup = 20;
    /**
     * add to group message
     */
    int MessageType_AddToGroup = 21;
    /**
     * remove from group message
     */
    int MessageType_RemoveFromGroup = 22;
    /**
     * quit group message
     */
    int MessageType_QuitGroup = 23;
    /**
     * modify group message
     */
    int MessageType_ModifyGroup = 24;
    /**
     * These continue the group-event run that starts at CreateGroup (20).
     */
    int MessageType_AddMeToGroup = 25;
    int MessageType_EditGroupDescription = 26;
    int MessageType_GroupHasDescription = 27;
    /**
     * end for system message
     */
    int MessageType_SystemMessage_End = 400;
    // for 1:1 call message
    int MessageType_Call_Missed = 50;
    /**
     * The call outcomes take 50 to 55 as one contiguous run.
     */
    int MessageType_Call_Accepted = 51;
    int MessageType_Call_Declined = 52;
    int MessageType_Call_UnKnown = 53;
    int MessageType_Call_Cancel = 54;
    int MessageType_Call_Outgoing = 55;
    int MessageType_E2E_Invite = 70;
    int MessageType_E2E_Accept = 71;
}
