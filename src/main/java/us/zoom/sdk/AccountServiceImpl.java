/*
 * Answers the account service from one PTUserProfile made at construction, mostly passing each
 * call straight to it. The two default-type getters turn the profile's integer into an enum
 * constant by position. The schedule-for list is built afresh from the PTApp singleton's
 * alternative hosts on each call, and the domain feature and dial-in country come from the
 * profile's join domains and telephony support.
 */
package us.zoom.sdk;

import com.belrozo.videobox.ptapp.MeetingInfoProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUserProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in account's profile and the settings its admin chose, as the account engine holds them.
 */
final class AccountServiceImpl implements AccountService {

    private final PTUserProfile profile = new PTUserProfile();

    @Override
    public boolean isSignedInUserMeetingOn() {
        return profile.isSignedInUserMeetingOn();
    }

    @Override
    public boolean isHostMeetingInChinaFeatureOn() {
        return profile.isHostMeetingInChinaFeatureOn();
    }

    @Override
    public boolean isLocalRecordingSupported() {
        return profile.isLocalRecordingSupported();
    }

    @Override
    public boolean isCloudRecordingSupported() {
        return profile.isCloudRecordingSupported();
    }

    @Override
    public boolean isTelephonySupported() {
        return profile.isTelephonySupported();
    }

    @Override
    public boolean isThirdPartyAudioSupported() {
        return profile.isThirdPartyAudioSupported();
    }

    @Override
    public MeetingItem.AudioType getDefaultAudioOption() {
        // The integer is used as the enum's ordinal: 0 gives the first constant, and any value
        // below 0 or at least the constant count throws ArrayIndexOutOfBoundsException.
        return MeetingItem.AudioType.values()[profile.getDefaultAudioType()];
    }

    @Override
    public MeetingItem.AutoRecordType getDefaultAutoRecordType() {
        return MeetingItem.AutoRecordType.values()[profile.getDefaultAutoRecordType()];
    }

    @Override
    public String getDefaultThirdPartyAudioInfo() {
        return profile.getThirdPartyAudioInfo();
    }

    @Override
    public List<String> getDefaultCanJoinUserSpecifiedDomains() {
        return profile.getJoinDomains();
    }

    @Override
    public List<Alternativehost> getCanScheduleForUsersList() {
        // A new list per call; with no alternative hosts it is empty, not null.
        List<Alternativehost> hosts = new ArrayList<>();
        PTApp ptApp = PTApp.getInstance();
        for (int i = 0; i < ptApp.getAltHostCount(); i++) {
            MeetingInfoProtos.AlterHost host = ptApp.getAltHostAt(i);
            hosts.add(new Alternativehost(host.getHostID(), host.getFirstName(), host.getLastName()));
        }
        return hosts;
    }

    @Override
    public boolean isTurnOnHostVideoByDefault() {
        return profile.isHostVideoOnByDefault();
    }

    @Override
    public boolean isTurnOnAttendeeVideoByDefault() {
        return profile.isAttendeeVideoOnByDefault();
    }

    @Override
    public boolean isEnableJoinBeforeHostByDefault() {
        return profile.isJoinBeforeHostByDefault();
    }

    @Override
    public String getAccountName() {
        return PTApp.getInstance().getMyName();
    }

    @Override
    public String getAccountEmail() {
        return profile.getEmail();
    }

    @Override
    public boolean isSpecifiedDomainsCanJoinFeatureOn() {
        // On for any join domain at all; an empty list from the profile means off.
        return !profile.getJoinDomains().isEmpty();
    }

    @Override
    public MobileRTCDialinCountry getAvailableDialInCountry() {
        // Null when telephony is unsupported, and the dial-in countries are read only when it is
        // supported.
        return profile.isTelephonySupported() ? new MobileRTCDialinCountry(profile.getDialInCountries()) : null;
    }
}
