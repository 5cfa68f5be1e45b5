package us.zoom.sdk;

import com.belrozo.stub.PTEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in account's profile and the settings its admin chose, as the account engine holds them.
 */
final class AccountServiceImpl implements AccountService {

    @Override
    public boolean isSignedInUserMeetingOn() {
        return PTEngine.account.signedInUsersOnly;
    }

    @Override
    public boolean isHostMeetingInChinaFeatureOn() {
        return PTEngine.account.hostInChina;
    }

    @Override
    public boolean isLocalRecordingSupported() {
        return PTEngine.account.localRecording;
    }

    @Override
    public boolean isCloudRecordingSupported() {
        return PTEngine.account.cloudRecording;
    }

    @Override
    public boolean isTelephonySupported() {
        return PTEngine.account.telephony;
    }

    @Override
    public boolean isThirdPartyAudioSupported() {
        return PTEngine.account.thirdPartyAudio;
    }

    @Override
    public MeetingItem.AudioType getDefaultAudioOption() {
        return MeetingItem.AudioType.values()[PTEngine.account.audioType];
    }

    @Override
    public MeetingItem.AutoRecordType getDefaultAutoRecordType() {
        return MeetingItem.AutoRecordType.values()[PTEngine.account.autoRecordType];
    }

    @Override
    public String getDefaultThirdPartyAudioInfo() {
        return PTEngine.account.thirdPartyAudioInfo;
    }

    @Override
    public List<String> getDefaultCanJoinUserSpecifiedDomains() {
        return new ArrayList<>(PTEngine.account.joinDomains);
    }

    @Override
    public List<Alternativehost> getCanScheduleForUsersList() {
        List<Alternativehost> hosts = new ArrayList<>();
        for (String[] user : PTEngine.account.scheduleFor) {
            hosts.add(new Alternativehost(user[0], user[1], user[2]));
        }
        return hosts;
    }

    @Override
    public boolean isTurnOnHostVideoByDefault() {
        return PTEngine.account.hostVideo;
    }

    @Override
    public boolean isTurnOnAttendeeVideoByDefault() {
        return PTEngine.account.attendeeVideo;
    }

    @Override
    public boolean isEnableJoinBeforeHostByDefault() {
        return PTEngine.account.joinBeforeHost;
    }

    @Override
    public String getAccountName() {
        return PTEngine.userName;
    }

    @Override
    public String getAccountEmail() {
        return PTEngine.account.email;
    }

    @Override
    public boolean isSpecifiedDomainsCanJoinFeatureOn() {
        return !PTEngine.account.joinDomains.isEmpty();
    }

    @Override
    public MobileRTCDialinCountry getAvailableDialInCountry() {
        return PTEngine.account.telephony ? new MobileRTCDialinCountry(new ArrayList<>(PTEngine.account.dialInCountries)) : null;
    }
}
