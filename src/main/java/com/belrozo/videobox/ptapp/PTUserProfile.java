package com.belrozo.videobox.ptapp;

import com.belrozo.stub.PTEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's profile.
 */
public class PTUserProfile {

    public String getUserID() {
        return PTEngine.userId;
    }

    /** The meeting passcode rules, as the bit mask PRules reads. */
    public long getMeetingPasswordRulesOption() {
        return PTEngine.account.passcodeRules;
    }

    public int getMeetingPasswordMinLength() {
        return PTEngine.account.passcodeMinLength;
    }

    /** The longest run of consecutive characters a passcode may hold. */
    public int getMeetingPasswordConsecutiveLength() {
        return PTEngine.account.passcodeConsecutiveLength;
    }

    /** The admin turned off the user's personal meeting ID. */
    public boolean isDisablePMI() {
        return PTEngine.account.pmiDisabled;
    }

    public String getEmail() {
        return PTEngine.account.email;
    }

    /** Only signed-in users may join the user's meetings. */
    public boolean isSignedInUserMeetingOn() {
        return PTEngine.account.signedInUsersOnly;
    }

    public boolean isHostMeetingInChinaFeatureOn() {
        return PTEngine.account.hostInChina;
    }

    public boolean isLocalRecordingSupported() {
        return PTEngine.account.localRecording;
    }

    public boolean isCloudRecordingSupported() {
        return PTEngine.account.cloudRecording;
    }

    public boolean isTelephonySupported() {
        return PTEngine.account.telephony;
    }

    public boolean isThirdPartyAudioSupported() {
        return PTEngine.account.thirdPartyAudio;
    }

    public String getThirdPartyAudioInfo() {
        return PTEngine.account.thirdPartyAudioInfo;
    }

    /** Ordinals of MeetingItem.AudioType and MeetingItem.AutoRecordType. */
    public int getDefaultAudioType() {
        return PTEngine.account.audioType;
    }

    public int getDefaultAutoRecordType() {
        return PTEngine.account.autoRecordType;
    }

    /** The domains whose users may join the user's meetings. */
    public List<String> getJoinDomains() {
        return new ArrayList<>(PTEngine.account.joinDomains);
    }

    public boolean isHostVideoOnByDefault() {
        return PTEngine.account.hostVideo;
    }

    public boolean isAttendeeVideoOnByDefault() {
        return PTEngine.account.attendeeVideo;
    }

    public boolean isJoinBeforeHostByDefault() {
        return PTEngine.account.joinBeforeHost;
    }

    public List<String> getDialInCountries() {
        return new ArrayList<>(PTEngine.account.dialInCountries);
    }

    /** The admin enforces this policy (DummyPolicyIDType). */
    public boolean isPolicyMandatory(int id) {
        return PTEngine.account.mandatoryPolicies.contains(id);
    }

    public boolean getBooleanPolicy(int id) {
        return Boolean.TRUE.equals(PTEngine.account.policies.get(id));
    }

    public void setBooleanPolicy(int id, boolean value) {
        PTEngine.account.policies.put(id, value);
    }
}
