/*
 * Gives each policy setting an integer ID, held as a constant on an interface, so callers can name
 * a setting or implement the interface to bring the names into scope. Every value from 0 through
 * 292 belongs to exactly one zPolicy_ setting. The two bound markers add a second 0 and the value
 * 293. The fields are sorted by name rather than by value, so settings that share a numeric run
 * are scattered through the list. Each field is a compile-time constant, so code that uses one has
 * the number inlined and must be rebuilt if the number here changes.
 */
package com.belrozo.videobox.ptapp;

/**
 * Fields here are implicitly public, static and final whether or not the modifiers are written.
 * The interface declares no methods, so implementing it only inherits the names.
 */
public interface DummyPolicyIDType {
    public static final int zPolicy_ActivationCode = 80;
    /**
     * 145 sits in the run 144 to 147, with NoiseSuppressionLevel at 144,
     * SuppressBackgroundNoiseMode at 146 and EchoCancellationLevel at 147. The four are adjacent
     * by value though far apart in this listing.
     */
    public static final int zPolicy_AdvancedNoiseSuppressionLevel = 145;
    public static final int zPolicy_AlwaysShowConnectTime = 38;
    public static final int zPolicy_AlwaysShowMeetingControl = 35;
    public static final int zPolicy_AlwaysShowVideoPreviewDialog = 74;
    public static final int zPolicy_AlwaysUsePMI = 25;
    /**
     * 257 falls between EnableBlurSnapshot at 256 and DisableAudioOverProxy at 258, within the run
     * 242 to 269 that lies between the shortcut block and the VDI_ block.
     */
    public static final int zPolicy_AnnotateHardwareAcceleration = 257;
    public static final int zPolicy_AppendCallerNameForRoomSystem = 83;
    public static final int zPolicy_AutoAdjustAudioSetting = 41;
    public static final int zPolicy_AutoConnectAudio = 251;
    public static final int zPolicy_AutoEnableDualMonitor = 28;
    public static final int zPolicy_AutoEnterFullScreenWhenViewShare = 29;
    public static final int zPolicy_AutoFitWindowWhenViewShare = 30;
    public static final int zPolicy_AutoHideNoVideoUsers = 40;
    public static final int zPolicy_AutoJoinVoIP = 27;
    public static final int zPolicy_AutoMaxWhenViewSharing = 124;
    public static final int zPolicy_AutoSignInSequence = 81;
    public static final int zPolicy_AutoStart = 15;
    public static final int zPolicy_AutoStartSilently = 16;
    public static final int zPolicy_Auto_Light_Adaption = 266;
    /**
     * BandwidthLimitUp takes 66 and this Down entry takes 67, so by value Up comes first, the
     * reverse of the alphabetical order used for these declarations.
     */
    public static final int zPolicy_BandwidthLimitDown = 67;
    public static final int zPolicy_BandwidthLimitUp = 66;
    public static final int zPolicy_BlockUnknownSSLCert = 63;
    /**
     * 5 follows DefaultLoginWithSSO at 4 and comes just before the four DisableLoginWith entries,
     * which hold 6 through 9.
     */
    public static final int zPolicy_CanOnlyJoinMeetingOfAccountID = 5;
    public static final int zPolicy_CloseToQuit = 106;
    public static final int zPolicy_ControlAllAppWhenRemoteControl = 32;
    public static final int zPolicy_DefaultLoginWithSSO = 4;
    public static final int zPolicy_DefaultUsePortraitView = 20;
    public static final int zPolicy_DisableAeroModeOnWindows7 = 34;
    public static final int zPolicy_DisableAnnotation = 58;
    /**
     * 258, 259 and 260 go to the audio, video and sharing OverProxy entries respectively, a run of
     * three consecutive values that the alphabetical order splits apart here.
     */
    public static final int zPolicy_DisableAudioOverProxy = 258;
    public static final int zPolicy_DisableCertPin = 51;
    public static final int zPolicy_DisableCloudRecording = 53;
    public static final int zPolicy_DisableComputerAudio = 24;
    public static final int zPolicy_DisableDesktopShare = 46;
    /**
     * 1 is the only value between EnableAutoUpdate at 0 and PrefillSSOHost at 2; ForceSSOHost at 3
     * and DefaultLoginWithSSO at 4 complete the five lowest IDs.
     */
    public static final int zPolicy_DisableDesktopShortCut = 1;
    public static final int zPolicy_DisableDirectConnectionPK = 262;
    public static final int zPolicy_DisableDirectShare = 43;
    public static final int zPolicy_DisableHardwareEncode = 105;
    public static final int zPolicy_DisableLinkPreviewOfMessenger = 78;
    public static final int zPolicy_DisableLocalRecording = 52;
    public static final int zPolicy_DisableLoginWithFacebook = 7;
    public static final int zPolicy_DisableLoginWithGoogle = 6;
    public static final int zPolicy_DisableLoginWithSSO = 8;
    public static final int zPolicy_DisableLoginWithWorkEmail = 9;
    public static final int zPolicy_DisableMeetingChat = 44;
    public static final int zPolicy_DisableMeetingFileTransfer = 47;
    public static final int zPolicy_DisablePMIAlertClosed = 254;
    public static final int zPolicy_DisableParticipantRename = 160;
    public static final int zPolicy_DisablePushToTalk = 110;
    public static final int zPolicy_DisableReceiveVideo = 57;
    public static final int zPolicy_DisableRemoteControl = 55;
    public static final int zPolicy_DisableRemoteSupport = 56;
    public static final int zPolicy_DisableScreenShare = 42;
    public static final int zPolicy_DisableSendVideo = 54;
    public static final int zPolicy_DisableSharingOverProxy = 260;
    public static final int zPolicy_DisableSyncOutlook = 102;
    public static final int zPolicy_DisableVideoCamera = 26;
    public static final int zPolicy_DisableVideoOverProxy = 259;
    public static final int zPolicy_DisableVirtualBkgnd = 14;
    public static final int zPolicy_DisableWhiteBoard = 45;
    public static final int zPolicy_DomainsThatCanLoginWith = 10;
    public static final int zPolicy_DonnotReminderPathIsNetwork = 108;
    public static final int zPolicy_EchoCancellationLevel = 147;
    public static final int zPolicy_EmbedDeviceTag = 65;
    public static final int zPolicy_EmbedUserAgentString = 64;
    public static final int zPolicy_Enable49Video = 109;
    public static final int zPolicy_EnableAECMode = 122;
    public static final int zPolicy_EnableAirPlayMode = 93;
    public static final int zPolicy_EnableAliPayLogin = 72;
    public static final int zPolicy_EnableAppleLogin = 69;
    public static final int zPolicy_EnableAudioLogEx = 135;
    public static final int zPolicy_EnableAutoCopyConfInvitationURL = 92;
    public static final int zPolicy_EnableAutoHideToolbar = 103;
    /**
     * 0 is also the value of zPolicy_KnownIdStart, so a switch on policy IDs cannot use both names
     * as case labels, because Java rejects duplicate case constants. A lookup by value cannot tell
     * the two apart.
     */
    public static final int zPolicy_EnableAutoUpdate = 0;
    public static final int zPolicy_EnableAutoUploadDumps = 22;
    public static final int zPolicy_EnableAutoUploadMemlogs = 23;
    public static final int zPolicy_EnableBlurSnapshot = 256;
    public static final int zPolicy_EnableCloudSwitch = 48;
    public static final int zPolicy_EnableDoNotDisturbInSharing = 151;
    public static final int zPolicy_EnableDriveMode = 91;
    public static final int zPolicy_EnableEchoCancellation = 129;
    public static final int zPolicy_EnableElevateForAdvDSCP = 261;
    public static final int zPolicy_EnableEmbedBrowserForSSO = 50;
    public static final int zPolicy_EnableFaceBeauty = 118;
    public static final int zPolicy_EnableGPUAccWithSmartMode = 137;
    public static final int zPolicy_EnableGPUComputeUtilization = 140;
    public static final int zPolicy_EnableGreenBorder = 132;
    public static final int zPolicy_EnableHIDControl = 62;
    /**
     * HardwareAccForVideoSend is 138 and this Receive entry is 139. With EnableGPUAccWithSmartMode
     * at 137 and EnableGPUComputeUtilization at 140 they make a run of four values, 137 to 140.
     */
    public static final int zPolicy_EnableHardwareAccForVideoReceive = 139;
    public static final int zPolicy_EnableHardwareAccForVideoSend = 138;
    public static final int zPolicy_EnableIMMessageReminder = 88;
    public static final int zPolicy_EnableIndependentDataPort = 68;
    public static final int zPolicy_EnableLimitShareFPS = 111;
    public static final int zPolicy_EnableMirrorEffect = 59;
    public static final int zPolicy_EnableMultiAudioRecord = 117;
    public static final int zPolicy_EnableMuteOnEntry = 90;
    public static final int zPolicy_EnableOptimizeForEditor = 115;
    public static final int zPolicy_EnableOriginalSound = 128;
    public static final int zPolicy_EnablePhoneLogin = 73;
    public static final int zPolicy_EnableQQLogin = 71;
    public static final int zPolicy_EnableRemindMeetingTime = 18;
    public static final int zPolicy_EnableSSLVerification = 79;
    public static final int zPolicy_EnableSaveAllRecordTemporalFiles = 141;
    public static final int zPolicy_EnableShareAudio = 97;
    public static final int zPolicy_EnableShareSelectedWndOnly = 133;
    public static final int zPolicy_EnableShareVideo = 98;
    public static final int zPolicy_EnableShowAudioLogMenu = 134;
    public static final int zPolicy_EnableSideBySide = 107;
    public static final int zPolicy_EnableSplitScreen = 112;
    public static final int zPolicy_EnableSpotlightSelf = 127;
    public static final int zPolicy_EnableStartMeetingWithRoomSystem = 82;
    public static final int zPolicy_EnableStereo = 100;
    public static final int zPolicy_EnableTemporalDeNoise = 136;
    public static final int zPolicy_EnableVirtualBackground = 119;
    /**
     * 70 is one of the five entries named Enable...Login, which hold 69 through 73, with
     * EnablePhoneLogin last at 73.
     */
    public static final int zPolicy_EnableWeChatLogin = 70;
    public static final int zPolicy_EnforceSignInToJoin = 75;
    public static final int zPolicy_EnterFullScreenWhenJoinMeeting = 36;
    /**
     * 292 is the largest ID any setting uses, so zPolicy_LastKnownId at 293 sits exactly one above
     * it.
     */
    public static final int zPolicy_FaceMakeupSetting = 292;
    /**
     * 268 follows the three light-adaption IDs 265 to 267 and comes before
     * Share_Session_Disable_UDP at 269, the last value before the VDI_ block.
     */
    public static final int zPolicy_Face_Beauty_Strength_Value = 268;
    public static final int zPolicy_ForceSSOHost = 3;
    public static final int zPolicy_HideAdvanceSettings = 76;
    public static final int zPolicy_HideSelfVideo = 120;
    public static final int zPolicy_HideThumnailInShare = 113;
    public static final int zPolicy_IMNotificationBannerAlwaysShow = 244;
    public static final int zPolicy_IMNotificationMessagePreviewsShow = 245;
    public static final int zPolicy_IntegrateZoomWithOutlook = 19;
    public static final int zPolicy_KeepSignedIn = 249;
    /**
     * Inclusive lower bound of the ID range. It equals EnableAutoUpdate rather than naming a
     * separate setting, so a check such as id >= zPolicy_KnownIdStart accepts every declared
     * policy, including 0.
     */
    public static final int zPolicy_KnownIdStart = 0;
    public static final int zPolicy_LIGHT_Adaption_Manual_Value = 267;
    /**
     * Exclusive upper bound: 293 minus KnownIdStart gives 293 distinct IDs, exactly the number of
     * settings from 0 to 292. So id < zPolicy_LastKnownId accepts 292 and rejects 293. A setting
     * added at 293 falls outside this bound unless the bound is raised above it.
     */
    public static final int zPolicy_LastKnownId = 293;
    public static final int zPolicy_LegacyCaptureMode = 116;
    /**
     * Light_Adaption 265, Auto_Light_Adaption 266 and LIGHT_Adaption_Manual_Value 267 form a run
     * of three. Their names differ in case and word order, so a search for one spelling misses the
     * others.
     */
    public static final int zPolicy_Light_Adaption = 265;
    public static final int zPolicy_MaskInfo_ShowOrHide = 263;
    public static final int zPolicy_MeetingReminder = 60;
    public static final int zPolicy_MicKeepOriInput = 101;
    public static final int zPolicy_MinimizeToSystemTray = 17;
    /**
     * 255 sits between DisablePMIAlertClosed at 254 and EnableBlurSnapshot at 256. By value it has
     * no tie to EnableMirrorEffect, which is 59.
     */
    public static final int zPolicy_MirrorCameraMidified = 255;
    public static final int zPolicy_MuteVoipWhenJoinMeeting = 39;
    public static final int zPolicy_MuteWhenLockScreen = 77;
    public static final int zPolicy_NeedCallARoom = 247;
    /**
     * 264 comes right after MaskInfo_ShowOrHide at 263 and right before the light-adaption run
     * that starts at 265.
     */
    public static final int zPolicy_NoNeedConfirmToDeleteVB = 264;
    public static final int zPolicy_NoiseSuppressionLevel = 144;
    public static final int zPolicy_NotPlaySpeakerWhenSystemMuted = 99;
    public static final int zPolicy_OfflineReminderOn = 86;
    public static final int zPolicy_OnlineReminderOn = 85;
    public static final int zPolicy_PlaySoundForIMMessage = 96;
    public static final int zPolicy_PopupChatWindow = 126;
    public static final int zPolicy_PopupParticipantWindow = 125;
    public static final int zPolicy_PreConfiguredDomain = 248;
    public static final int zPolicy_PrefillSSOHost = 2;
    public static final int zPolicy_PresentToRoomWithAudio = 21;
    public static final int zPolicy_PromptConfirmWhenLeaveMeeting = 37;
    public static final int zPolicy_ProxyBypass = 13;
    /**
     * ProxyManual 11, ProxyPac 12 and ProxyBypass 13 are consecutive, though declared here in the
     * order Bypass, Manual, Pac.
     */
    public static final int zPolicy_ProxyManual = 11;
    public static final int zPolicy_ProxyPac = 12;
    public static final int zPolicy_ReactionSkinTone = 152;
    public static final int zPolicy_RecordingFilePath = 33;
    public static final int zPolicy_ScreenCaptureMode = 143;
    public static final int zPolicy_SetAccEventsOptions = 242;
    /**
     * In the paired runs 155/156 and 158/159, the Webinar ID comes first and the Meeting ID
     * second. This attendee-control entry at 157 sits between the two pairs and has no Meeting
     * counterpart.
     */
    public static final int zPolicy_SetAttendeeControlModeInWebinar = 157;
    public static final int zPolicy_SetCCFontSize = 162;
    /**
     * 191 closes the run that starts with SetCallmeNumberForReuse at 188, with
     * SetCallmeRemeberNumber at 189 and SetCallmeTeleNumber at 190 between; the declarations list
     * these four in a different order.
     */
    public static final int zPolicy_SetCallmeAreaCode = 191;
    public static final int zPolicy_SetCallmeNumberForReuse = 188;
    public static final int zPolicy_SetCallmeRemeberNumber = 189;
    public static final int zPolicy_SetCallmeTeleNumber = 190;
    /**
     * SetCameraID 182, SetCameraName 183 and SetCameraAlias 184 run consecutively, directly after
     * SetMicID 180 and SetMicName 181.
     */
    public static final int zPolicy_SetCameraAlias = 184;
    public static final int zPolicy_SetCameraID = 182;
    public static final int zPolicy_SetCameraName = 183;
    public static final int zPolicy_SetChatPriviledgeInMeeting = 159;
    public static final int zPolicy_SetChatPriviledgeInWebinar = 158;
    public static final int zPolicy_SetFTEActions = 161;
    public static final int zPolicy_SetMessengerDNDParam = 192;
    public static final int zPolicy_SetMessengerDoNotDropThread = 169;
    public static final int zPolicy_SetMessengerIdleMinutes = 194;
    public static final int zPolicy_SetMessengerLeftSidebarColor = 166;
    public static final int zPolicy_SetMessengerShowCodeSnippetButton = 168;
    public static final int zPolicy_SetMessengerShowVoiceMessageButton = 167;
    public static final int zPolicy_SetMicID = 180;
    public static final int zPolicy_SetMicName = 181;
    public static final int zPolicy_SetMultiShareSettingTypeInMeeting = 156;
    public static final int zPolicy_SetMultiShareSettingTypeInWebinar = 155;
    /**
     * 170 directly follows SetMessengerDoNotDropThread at 169 and comes just before the three
     * SetUseSystemDefault entries at 171 to 173.
     */
    public static final int zPolicy_SetOriginalSoundMicID = 170;
    /**
     * The speaker entries are not contiguous: SetSpeakerID is 177, this ring entry 178 and
     * SetSpeakerName 179, so the ring speaker separates the speaker ID from the speaker name.
     */
    public static final int zPolicy_SetRingSpeakerID = 178;
    public static final int zPolicy_SetSavedUserMeetingID = 187;
    /**
     * SetShareLimitFPS is 154, while EnableLimitShareFPS is 111, so the two entries with share and
     * FPS in their names are far apart by value.
     */
    public static final int zPolicy_SetShareLimitFPS = 154;
    public static final int zPolicy_SetShareRecordAfterConvert = 165;
    public static final int zPolicy_SetShortCuts_Accept_PhoneCall = 237;
    public static final int zPolicy_SetShortCuts_AddNewLine = 234;
    public static final int zPolicy_SetShortCuts_Announce_ActiveSpeakerName = 223;
    public static final int zPolicy_SetShortCuts_Close_CurrentChatSession = 229;
    public static final int zPolicy_SetShortCuts_Close_CurrentWindow = 204;
    public static final int zPolicy_SetShortCuts_Decline_PhoneCall = 238;
    public static final int zPolicy_SetShortCuts_End_Metting = 220;
    /**
     * End_PhoneCall at 236 opens the last six shortcut IDs: Accept 237, Decline 238, Mute 239,
     * Hold 240 and Place 241.
     */
    public static final int zPolicy_SetShortCuts_End_PhoneCall = 236;
    public static final int zPolicy_SetShortCuts_Enlarge_ChatDisplayFontSize = 225;
    public static final int zPolicy_SetShortCuts_Enter_Or_Exit_FullScreen = 215;
    /**
     * First of the SetShortCuts_ block, which covers 195 through 241 without gaps, 47 IDs in all.
     * This entry and SetShortCuts_Reset at 196 lead the block.
     */
    public static final int zPolicy_SetShortCuts_First_Time_Show_Tips = 195;
    public static final int zPolicy_SetShortCuts_Focus_MeetingControls = 198;
    public static final int zPolicy_SetShortCuts_Gain_RemoteControl = 221;
    public static final int zPolicy_SetShortCuts_Hold_PhoneCall = 240;
    public static final int zPolicy_SetShortCuts_JumpToSession = 232;
    public static final int zPolicy_SetShortCuts_Mute_Or_Unmute_Audio = 206;
    public static final int zPolicy_SetShortCuts_Mute_Or_unMute_Audio_ExceptHost = 207;
    public static final int zPolicy_SetShortCuts_Mute_PhoneCall = 239;
    public static final int zPolicy_SetShortCuts_Navigate_PopupWindow = 197;
    public static final int zPolicy_SetShortCuts_Open_Invite_Window = 218;
    public static final int zPolicy_SetShortCuts_Pause_Or_Resume_Recording = 213;
    public static final int zPolicy_SetShortCuts_Pause_Or_Resume_ShareScreen = 210;
    /**
     * 241 is the last shortcut ID, and SetAccEventsOptions at 242 comes right after the block.
     */
    public static final int zPolicy_SetShortCuts_Place_PhoneCall = 241;
    public static final int zPolicy_SetShortCuts_Raise_Or_Lower_Hand = 219;
    public static final int zPolicy_SetShortCuts_Reduce_ChatDisplayFontSize = 226;
    public static final int zPolicy_SetShortCuts_Reset = 196;
    public static final int zPolicy_SetShortCuts_Search = 233;
    public static final int zPolicy_SetShortCuts_SendMessage = 235;
    public static final int zPolicy_SetShortCuts_Show_Or_Hide_AppShareWindow = 209;
    public static final int zPolicy_SetShortCuts_Show_Or_Hide_Chat = 216;
    public static final int zPolicy_SetShortCuts_Show_Or_Hide_ManageParticipant = 217;
    public static final int zPolicy_SetShortCuts_Show_Or_Hide_Meeting_Controls = 224;
    public static final int zPolicy_SetShortCuts_Start_Or_Stop_CloudRecording = 212;
    public static final int zPolicy_SetShortCuts_Start_Or_Stop_LocalRecording = 211;
    public static final int zPolicy_SetShortCuts_Start_Or_Stop_ShareScreen = 208;
    public static final int zPolicy_SetShortCuts_Start_Or_Stop_Video = 205;
    public static final int zPolicy_SetShortCuts_Stop_RemoteControl = 222;
    /**
     * SwitchSessionUp is 230 and this Down entry is 231, the reverse of their alphabetical order
     * here.
     */
    public static final int zPolicy_SetShortCuts_SwitchSessionDown = 231;
    public static final int zPolicy_SetShortCuts_SwitchSessionUp = 230;
    public static final int zPolicy_SetShortCuts_Switch_Camera = 214;
    public static final int zPolicy_SetShortCuts_Switch_GalleryView = 203;
    public static final int zPolicy_SetShortCuts_Switch_Portait_Or_Landscape_View = 228;
    public static final int zPolicy_SetShortCuts_Switch_SpeakerView = 202;
    public static final int zPolicy_SetShortCuts_Take_Screenshot = 227;
    public static final int zPolicy_SetShortCuts_Toggle_ShowMeettingControls = 201;
    public static final int zPolicy_SetShortCuts_View_NextGallery = 200;
    public static final int zPolicy_SetShortCuts_View_PreviousGallery = 199;
    public static final int zPolicy_SetSpeakerID = 177;
    public static final int zPolicy_SetSpeakerName = 179;
    public static final int zPolicy_SetUseCallinForAudio = 175;
    public static final int zPolicy_SetUseCalloutForAudio = 176;
    public static final int zPolicy_SetUseSystemDefaultMicForVOIP = 171;
    public static final int zPolicy_SetUseSystemDefaultSpeakerForRing = 173;
    public static final int zPolicy_SetUseSystemDefaultSpeakerForVOIP = 172;
    /**
     * 174 through 176 cover SetUseVOIPForAudio, SetUseCallinForAudio and SetUseCalloutForAudio,
     * right after the three SetUseSystemDefault entries at 171 to 173.
     */
    public static final int zPolicy_SetUseVOIPForAudio = 174;
    public static final int zPolicy_SetUserNameForJoinMeeting = 193;
    /**
     * SetVideoBackgroundPath is 185 and this Data entry is 186, so by value Path comes before
     * Data, though Path is declared after it.
     */
    public static final int zPolicy_SetVideoBackgroundData = 186;
    public static final int zPolicy_SetVideoBackgroundPath = 185;
    public static final int zPolicy_SetVideoUILayout = 153;
    /**
     * 269 is the last ID before the VDI_ block, which starts at VDI_ServiceUnavailableTipMsg, 270.
     */
    public static final int zPolicy_Share_Session_Disable_UDP = 269;
    public static final int zPolicy_ShowBandwidthVideoStatusAgain = 131;
    public static final int zPolicy_ShowConfirmDialogWhenWebJoin = 49;
    public static final int zPolicy_ShowInviteUrl = 253;
    public static final int zPolicy_ShowJoinLeaveTip = 250;
    public static final int zPolicy_ShowNameTagInRender = 94;
    public static final int zPolicy_ShowOfflineBuddy = 95;
    public static final int zPolicy_ShowOnlineUser = 84;
    public static final int zPolicy_ShowProfilePicture = 87;
    public static final int zPolicy_ShowTimeStamp = 114;
    public static final int zPolicy_ShowVideoOnDocShare = 142;
    public static final int zPolicy_ShowZoomWinWhenSharing = 121;
    public static final int zPolicy_SuppressBackgroundNoiseMode = 146;
    public static final int zPolicy_SurpressAudioPrompt = 89;
    public static final int zPolicy_SyncFullScreenDualMonitor = 163;
    public static final int zPolicy_SyncMeetingFromCalendar = 61;
    public static final int zPolicy_ThresholdToRemindMeetingTime = 164;
    /**
     * 104 directly follows EnableAutoHideToolbar at 103, so the two toolbar entries are adjacent
     * by value but far apart in this list sorted by name.
     */
    public static final int zPolicy_UnknownAutoHideToolbar = 104;
    public static final int zPolicy_UpdateWnd_DoNotRemindAgain = 243;
    public static final int zPolicy_Update_ChatDisplayFontSize = 246;
    public static final int zPolicy_Use720PByDefault = 31;
    public static final int zPolicy_UseOriginalVideo = 123;
    public static final int zPolicy_UseSeparateRingSpk = 130;
    /**
     * The VDI_ entries cover 270 through 291 without gaps, 22 IDs in all. This threshold takes
     * 291, the last of them, and FaceMakeupSetting at 292 follows outside the VDI_ prefix.
     */
    public static final int zPolicy_VDI_DetectThreshold = 291;
    public static final int zPolicy_VDI_DisableBoostPowerScheme = 276;
    public static final int zPolicy_VDI_DisableHighSamplerate = 287;
    public static final int zPolicy_VDI_DisableICABridge = 280;
    public static final int zPolicy_VDI_DisableMMRDirect = 281;
    public static final int zPolicy_VDI_DisableShareOffload = 277;
    public static final int zPolicy_VDI_DisableUDPBridge = 279;
    public static final int zPolicy_VDI_DisableVirtualBackround = 288;
    public static final int zPolicy_VDI_DoTComplianceMode = 289;
    public static final int zPolicy_VDI_EnableDifferentVersionTip = 273;
    public static final int zPolicy_VDI_FallbackMode = 278;
    public static final int zPolicy_VDI_ForceWallView3x3 = 286;
    public static final int zPolicy_VDI_IncompatibleTipMsg = 284;
    public static final int zPolicy_VDI_LogLevel = 290;
    public static final int zPolicy_VDI_MinPluginVersion = 285;
    public static final int zPolicy_VDI_PingServerFromThinClient = 283;
    public static final int zPolicy_VDI_ServiceUnavailableTipMsg = 270;
    public static final int zPolicy_VDI_ShareCaptureFps = 272;
    public static final int zPolicy_VDI_ShareSubscribeFps = 271;
    public static final int zPolicy_VDI_SortBuddyMaxCount = 282;
    /**
     * VDI_UDPPortBegin at 274 and VDI_UDPPortEnd at 275 are adjacent IDs, declared here in that
     * same order.
     */
    public static final int zPolicy_VDI_UDPPortBegin = 274;
    public static final int zPolicy_VDI_UDPPortEnd = 275;
    public static final int zPolicy_VideoAspectRatio = 252;
    /**
     * VideoRenderMethod 148, VideoRenderPostMethod 149 and this capture entry at 150 form a
     * consecutive run, right after EchoCancellationLevel at 147.
     */
    public static final int zPolicy_VideoCaptureMethod = 150;
    public static final int zPolicy_VideoRenderMethod = 148;
    public static final int zPolicy_VideoRenderPostMethod = 149;
}
