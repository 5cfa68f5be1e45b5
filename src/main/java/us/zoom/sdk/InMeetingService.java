/*
 * Declares the app's entry point to the meeting it is in: listener registration, one getter per
 * feature controller, meeting queries, and host actions on users given by long user ids. Actions
 * report a MobileRTCSDKError, while queries return booleans, ids or strings. The chat, cloud
 * record and Q&A controllers in this document are reached through the getters here.
 */
package us.zoom.sdk;

import android.app.Activity;

import com.belrozo.videobox.util.E2EMeetingExternalSessionKey;

import java.util.List;
import java.util.Map;

/**
 * The meeting this app is in: its users and their roles, its controllers, and its events for the listeners.
 */
public interface InMeetingService {

    /**
     * Registered listeners receive the InMeetingServiceListener callbacks.
     */
    void addListener(InMeetingServiceListener listener);
    void removeListener(InMeetingServiceListener listener);
    /**
     * Each getter returns the controller for one feature; the Q&A controller's list and lookup
     * methods return null outside a webinar.
     */
    InMeetingAudioController getInMeetingAudioController();
    InMeetingVideoController getInMeetingVideoController();
    InMeetingShareController getInMeetingShareController();
    InMeetingChatController getInMeetingChatController();
    InMeetingAnnotationController getInMeetingAnnotationController();
    InMeetingCloudRecordController getInMeetingCloudRecordController();
    InMeetingQAController getInMeetingQAController();
    InMeetingWaitingRoomController getInMeetingWaitingRoomController();
    InMeetingRemoteController getInMeetingRemoteController();
    InMeetingLiveStreamController getInMeetingLiveStreamController();
    InMeetingWebinarController getInMeetingWebinarController();
    InMeetingBOController getInMeetingBOController();
    InMeetingInterpretationController getInMeetingInterpretationController();
    boolean isMeetingConnected();
    boolean isMeetingLocked();
    MobileRTCSDKError lockMeeting(boolean bLock);
    int getInMeetingUserCount();
    MobileRTCSDKError changeName(String new_name, long userId);
    MobileRTCSDKError allowParticipantsToRename(boolean enable);
    boolean isParticipantsRenameAllowed();
    MobileRTCSDKError allowParticipantsToUnmuteSelf(boolean enable);
    boolean isParticipantsUnmuteSelfAllowed();
    /**
     * The ids in this list are the same long ids that the user methods below and the listener
     * callbacks use.
     */
    List<Long> getInMeetingUserList();
    long getMyUserID();
    long getParticipantId();
    InMeetingUserInfo getMyUserInfo();
    InMeetingUserInfo getUserInfoById(long userId);
    /**
     * canReclaimHost and canbeCohost let a caller test before calling reclaimHost or assignCohost.
     */
    MobileRTCSDKError makeHost(long userId);
    boolean canReclaimHost();
    MobileRTCSDKError reclaimHost();
    MobileRTCSDKError assignCohost(long userId);
    boolean canbeCohost(long userId);
    MobileRTCSDKError revokeCohost(long userId);
    MobileRTCSDKError removeUser(long userId);
    MobileRTCSDKError setPlayChimeOnOff(boolean on);
    boolean isPlayChimeOn();
    long activeShareUserID();
    boolean isHostUser(long userId);
    boolean isMyself(long userId);
    MobileRTCSDKError raiseMyHand();
    MobileRTCSDKError lowerHand(long userId);
    MobileRTCSDKError lowerAllHands();
    boolean isMeetingHost();
    void leaveCurrentMeeting(boolean bEnd);
    String getCurrentMeetingID();
    long getCurrentMeetingNumber();
    String getCurrentMeetingTopic();
    String getCurrentMeetingUrl();
    String getCurrentMeetingInviteEmailSubject();
    String getCurrentMeetingInviteEmailContent();
    /**
     * The key comes as raw bytes, as in the listener's onMeetingSecureKeyNotification.
     */
    byte[] getE2EMeetingSecureKey();
    /**
     * Keys are supplied per EnumComponentType, the type that querySessionNetworkStatus also takes.
     */
    boolean handleE2EMeetingExternalSessionKeyReady(Map<EnumComponentType, E2EMeetingExternalSessionKey> externalKeys, boolean bAES256);
    boolean isExternalMeeting();
    boolean isInternalMeeting();
    boolean isFailoverMeeting();
    /**
     * The sending flag picks which direction of the component's traffic is asked about, and the
     * status comes back as an int.
     */
    int querySessionNetworkStatus(EnumComponentType type, boolean sending);
    boolean claimHostWithHostKey(String strHostKey);
    boolean isWebinarMeeting();
    void showZoomParticipantsUI(Activity activity, int requestCode);
    void showZoomQAUI(Activity activity, int requestCode);
    String getMeetingPassword();
    MobileRTCSDKError setMeetingTopic(String topic);
}
