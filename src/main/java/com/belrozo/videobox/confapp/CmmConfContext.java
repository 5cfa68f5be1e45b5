package com.belrozo.videobox.confapp;

import com.belrozo.stub.ConfEngine;
import com.belrozo.stub.PTEngine;

import java.util.ArrayList;

/**
 * The meeting this user is in.
 */
public class CmmConfContext {

    /** This user waits in the waiting room. */
    public boolean inSilentMode() {
        ConfEngine.User me = ConfEngine.user(ConfEngine.myNodeId);
        return me != null && me.silent;
    }

    public long getConfNumber() {
        return Long.parseLong(ConfEngine.meetingNumber);
    }

    public String getMeetingTopic() {
        return ConfEngine.topic;
    }

    public SDKConfContext getSDKConfContext() {
        return new SDKConfContext(ConfEngine.confContext);
    }

    /** This user started the meeting, or holds its host key. */
    public boolean getOrginalHost() {
        return ConfEngine.originalHost;
    }

    public String getMeetingId() {
        return ConfEngine.meetingNumber;
    }

    public com.belrozo.videobox.ptapp.MeetingInfoProtos.MeetingInfoProto getMeetingItem() {
        return com.belrozo.videobox.ptapp.MeetingInfoProtos.MeetingInfoProto.newBuilder().setTopic(ConfEngine.topic)
                .setJoinMeetingUrl("https://localhost/j/" + ConfEngine.meetingNumber).build();
    }

    /** How the meeting was launched: 5 and 6 are a fail-over to another server, which the engine here never does. */
    public int getLaunchReason() {
        return 0;
    }

    /** The engine here holds no free-meeting limits. */
    public String getUpgradeUrl() {
        return "";
    }

    public boolean canUpgradeThisFreeMeeting() {
        return false;
    }

    public String getRawMeetingPassword() {
        return ConfEngine.password;
    }

    public boolean isExternalMeeting() {
        return !ConfEngine.originalHost;
    }

    public boolean isInternalMeeting() {
        return ConfEngine.originalHost;
    }

    public boolean isWebinar() {
        return ConfEngine.webinar;
    }

    // ---- toolbar widgets

    /** The meeting's watermark marks its audio as well as its video. */
    public boolean isAudioWatermarkEnabled() {
        return ConfEngine.watermark;
    }

    /** The account records the meeting to the cloud, and the host may not stop it. */
    public boolean isAutoCMRForbidManualStop() {
        return ConfEngine.autoRecordLocked;
    }

    /** This user's role in the account: 0 owner, 1 admin, 2 member. */
    public int getMyRole() {
        return PTEngine.account.role;
    }

    public boolean notSupportVoIP() {
        return ConfEngine.noVoIP;
    }

    public boolean notSupportTelephony() {
        return ConfEngine.noTelephony;
    }

    /** The host's own recording reminder for this meeting; null for the plain one. */
    public CustomizeInfo getRecordingReminderCustomizeInfo() {
        ConfEngine.JoinRules rules = ConfEngine.joinRules.get(ConfEngine.meetingNumber);
        if (rules == null || rules.reminder == null) {
            return null;
        }
        CustomizeInfo info = new CustomizeInfo();
        info.title = rules.reminder[0];
        info.description = rules.reminder[1];
        info.linkText = rules.reminder[2];
        info.linkUrl = rules.reminder[3];
        return info;
    }

    /** The personal meeting id this user joins by. */
    public String getVanityMeetingID() {
        return ConfEngine.vanityId;
    }

    /** The meetings that the personal meeting id leads to, for this user to pick from. */
    public ConfAppProtos.VanityURLInfoList getMultiVanityURLs() {
        ConfAppProtos.VanityURLInfoList.Builder list = ConfAppProtos.VanityURLInfoList.newBuilder();
        for (ConfEngine.PersonalLink link : ConfEngine.personalLinks.getOrDefault(ConfEngine.vanityId, new ArrayList<>())) {
            list.addVanityURLInfos(ConfAppProtos.VanityURLInfo.newBuilder().setVanityURL(link.url)
                    .setMeetingNO(Long.parseLong(link.number)).setSameAccount(link.accountDomain.equals(PTEngine.domainId)));
        }
        return list.build();
    }

    /** An attendee may not chat privately: the host allows only public chat, chat with the host, or none. */
    public boolean isPrivateChatOFF() {
        ConfEngine.User me = ConfEngine.user(ConfEngine.myNodeId);
        return me != null && me.role == ConfEngine.ROLE_ATTENDEE && ConfEngine.attendeeChatPrivilege > 2;
    }

    // ---- the "More" sheet

    /** The host lets attendees chat with no one. */
    public boolean isChatOff() {
        ConfEngine.User me = ConfEngine.user(ConfEngine.myNodeId);
        return me != null && me.role == ConfEngine.ROLE_ATTENDEE && ConfEngine.attendeeChatPrivilege == 4;
    }

    public boolean isClosedCaptionOn() {
        return ConfEngine.closedCaption;
    }

    public boolean isLiveTranscriptionFeatureOn() {
        return ConfEngine.transcriptionOffered;
    }

    /** The account offers the meeting's emoji reactions. */
    public boolean isEmojiReactionEnabled() {
        return ConfEngine.reactionsOffered;
    }

    // ---- info sheet, participants' sheet

    /** Others may be invited while the meeting is not locked. */
    public boolean isMeetingSupportInvite() {
        return !ConfEngine.locked;
    }

    /** A webinar's event page; empty for a meeting. */
    public String getEventDetailLink() {
        return ConfEngine.webinar ? "https://localhost/webinar/" + ConfEngine.meetingNumber : "";
    }

    /** 1: ECB, 2: GCM. */
    public int getConfEncryptionAlg() {
        return ConfEngine.encryptionAlg;
    }

    /** 0: unknown, 1: own network, 2: hybrid, 3: the customer's network. */
    public int getDcRegionInfoType() {
        return ConfEngine.dcRegionType;
    }

    public String getDcNetRegion() {
        return ConfEngine.dcNetRegion;
    }

    public ArrayList<String> getDcRegions() {
        return new ArrayList<>(ConfEngine.dcRegions);
    }

    public boolean isFeedbackEnable() {
        return ConfEngine.feedbackEnabled;
    }

    // ---- share sheet

    /** The whiteboard is a share view's white page, which the engine here offers in every meeting. */
    public boolean isWBFeatureOFF() {
        return false;
    }
}
