package us.zoom.sdk;

import java.util.List;

/**
 * The class is a interface to query account status.
 */
public interface AccountService{

    /**
     * Gets if is signed-in use mode.
     * @return true: signed-in use mode; false: not signed-in use mode.
     */
    boolean isSignedInUserMeetingOn();

    /**
     * Gets if hostInMeetingEnabled in China.
     * @return true: enabled; false: disabled.
     */
    boolean isHostMeetingInChinaFeatureOn();

    /**
     * Gets if "Enable local recording for meetings that allow it" is checked in Zoom webpage.
     * @return true: enable local recording; false: disable local recording.
     */
    boolean isLocalRecordingSupported();

    /**
     * Gets if cloud recording is supported.
     * @return true: enable cloud recording; false: disable cloud recording.
     */
    boolean isCloudRecordingSupported();

    /**
     * Gets if telephony feature is available.
     * @return true: telephony feature is available; false: telephony feature is not available.
     */
    boolean isTelephonySupported();

    /**
     * Gets if ThirdParty Audio feature is available.
     * @return true: ThirdParty Audio feature is available; false: ThirdParty Audio feature is not available.
     */
    boolean isThirdPartyAudioSupported();

    /**
     * Gets the default audio type of meeting start.
     * @return The default audio type.
     */
    MeetingItem.AudioType getDefaultAudioOption();

    /**
     * Gets the default auto record type of meeting start.
     * @return AutoRecordType The default auto record type.
     */
    MeetingItem.AutoRecordType getDefaultAutoRecordType();

    /**
     * Gets the 3rd party audio info.
     * @return The thrid party audio info which is a combination of 3rd auido invite string.
     */
    String getDefaultThirdPartyAudioInfo();

    /**
     * Gets the specified domains can join a meeting.
     * @return The list of domains.
     */
    List<String> getDefaultCanJoinUserSpecifiedDomains();

    /**
     * Gets the users the current user can schedule meetings for.
     * @return The list of users.
     */
    List<Alternativehost> getCanScheduleForUsersList();

    /**
     * Gets whether turn on host video by default for meeting start.
     * @return whether turn on host video by default.
     */
    boolean isTurnOnHostVideoByDefault();

    /**
     * Gets whether turn on attendee video by default for meeting start.
     * @return Whether turn on attendee video by default.
     */
    boolean isTurnOnAttendeeVideoByDefault();

    /**
     * Gets whether meeting enable join before host by default for meeting start.
     * @return Whether meeting enable join before host by default.
     */
    boolean isEnableJoinBeforeHostByDefault();

    /**
     * Gets the account name.
     * @return The account name.
     */
    String getAccountName();

    /**
     * Gets the account email.
     * @return The email address of user logined.
     */
    String getAccountEmail();

    /**
     * Gets the spec domains meeting join feature is on or off.
     * @return true: on; false: off.
     */
    boolean isSpecifiedDomainsCanJoinFeatureOn();

    /**
     * Gets the available dial-in country.
     * @return The dial-in country.
     */
    MobileRTCDialinCountry getAvailableDialInCountry();
}
