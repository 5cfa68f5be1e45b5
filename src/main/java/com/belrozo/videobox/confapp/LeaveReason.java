/*
 * Integer codes naming why the client left a meeting: normal exits, join errors, removal or ending
 * by the host, and AVService failures. The codes are plain int constants in an interface, so any
 * class can use them without an instance. Nothing stops an out-of-range int from being passed
 * where one of them is expected.
 */
package com.belrozo.videobox.confapp;

public interface LeaveReason {
    /**
     * SwitchCall is 0, the default of an int field, so an unset reason reads as SwitchCall and not
     * as Error_Unknown.
     */
    int LeaveReason_SwitchCall = 0;
    int LeaveReason_Normal = 1;
    int LeaveReason_Normal_EndMeeting = 2;
    int LeaveReason_ExitPT = 3;
    int LeaveReason_ResetData = 4;
    int LeaveReason_ResetConfig = 5;
    int LeaveReason_NeedUpdateClient = 6;
    int LeaveReason_WebserviceFailed = 7;
    int LeaveReason_WriteConfigFile = 8;
    int LeaveReason_NormalWithFeedback = 9;
    int LeaveReason_ExitWhenWaitingHostStart = 10;
    int LeaveReason_ExitWhenEnterSleep = 11;
    int LeaveReason_WebSignOutAllDevices = 12;
    /**
     * The Error_ codes run from 13 to 34 in one block, closed by Error_Unknown at 34. Later Error_
     * codes (49, 52, 63) sit outside that block, so a range test on 13..34 misses them.
     */
    int LeaveReason_Error_ConfUserFull = 13;
    int LeaveReason_Error_NetworkError = 14;
    int LeaveReason_Error_MMRError = 15;
    int LeaveReason_Error_NOMMR = 16;
    int LeaveReason_Error_MeetingOver = 17;
    int LeaveReason_Error_MeetingNotExist = 18;
    int LeaveReason_Error_MeetingVanityUrlNotExist = 19;
    int LeaveReason_Error_MeetingRestricted = 20;
    int LeaveReason_Error_RestrictedJBH = 21;
    int LeaveReason_Error_SessionError = 22;
    int LeaveReason_Error_ConfLocked = 23;
    int LeaveReason_Error_RegisterWebinarFull = 24;
    int LeaveReason_Error_DisallowHostRegisterWebinar = 25;
    int LeaveReason_Error_DisallowPanelistRegisterWebinar = 26;
    int LeaveReason_Error_DisallowHostDenyEmailRegisterWebinar = 27;
    int LeaveReason_Error_UseSameEmailJoinWebinar = 28;
    int LeaveReason_Error_WebinarEnforceLogin = 29;
    int LeaveReason_Error_ForceRealNameAuth = 30;
    int LeaveReason_Error_TokenExpired = 31;
    int LeaveReason_Error_Barrier_Reject = 32;
    int LeaveReason_Error_Disable_Multiple_Devices_Join = 33;
    int LeaveReason_Error_Unknown = 34;
    int LeaveReason_MeetingEndedByHost = 35;
    int LeaveReason_MeetingEndedByHostStartAnotherMeeting = 36;
    int LeaveReason_ExpelledByHost = 37;
    int LeaveReason_JBHTimeout = 38;
    int LeaveReason_FreeMeetingTimeout = 39;
    int LeaveReason_MoreThan1MeetingInProgress = 40;
    int LeaveReason_MoreThan1MeetingInProgress_jbh = 41;
    int LeaveReason_QuitShareOnlyMeeting = 42;
    int LeaveReason_QuitDuetoNoAttendee = 43;
    int LeaveReason_QuitDuetoSDKNetworkBroken = 44;
    int LeaveReason_DeclineCall = 45;
    int LeaveReason_TimeOutDeclineCall = 46;
    int LeaveReason_SwitchLanguage = 47;
    int LeaveReason_ForceRestartApplication = 48;
    int LeaveReason_Error_RemovedByHost = 49;
    int LeaveReason_SwitchToSipcall = 50;
    int LeaveReason_InSipcallForLinuxClient = 51;
    int LeaveReason_Error_NotSupportSimuliveWebinar = 52;
    int LeaveReason_BlockByIB = 53;
    int LeaveReason_UI_AVServiceCitrixChannelFailure = 54;
    int LeaveReason_UI_AVServiceCitrixPluginFailure = 55;
    int LeaveReason_UI_AVServiceAVZoomMissing = 56;
    int LeaveReason_UI_AVServiceAVZoomLaunchFailure = 57;
    int LeaveReason_UI_AVServiceVersionDismatch = 58;
    int LeaveReason_UI_AVServiceNoResponse = 59;
    int LeaveReason_UI_Encrypted_Format_Incompatible = 60;
    int LeaveReason_UI_AVService_Connection_Unavailable_for_ThinClient = 61;
    /**
     * Codes 0 through 61 run without gaps, and LeaveReasonCount is 62, their number. BlockJoin
     * uses 63, above the count, so a bound check such as reason < LeaveReasonCount rejects it, and
     * an array sized by the count has no slot for it.
     */
    int LeaveReason_Error_BlockJoin = 63;
    int LeaveReasonCount = 62;
}
