/*
 * Fans conference engine callbacks out to registered listeners through one shared instance. Each
 * event method wraps its arguments in an Event lambda and passes it to dispatch, which calls every
 * listener and reports whether any of them handled it. Void events force each listener's answer to
 * true and then discard the combined result. Two audio callbacks skip the listeners and go to a
 * single settable sink, which does nothing until one is set. Listeners can extend
 * SimpleConfUIListener and override only the callbacks they need.
 */
package com.belrozo.videobox.confapp;

import com.belrozo.videobox.confapp.component.sink.audio.IAudioSink;

import java.util.List;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

/**
 * The conference engine's events: the engine calls the dispatch methods below, which hand each event to every
 * listener. Batch join and leave events go to {@link SdkConfUIBridge}, which filters them for the SDK's listeners.
 */
public class ConfUI {

    /**
     * Callbacks that return boolean report whether this listener handled the event. dispatch ORs
     * those answers across all listeners, so one true is enough for the caller to see true.
     */
    public interface IConfUIListener extends IListener {
        boolean onPTInvitationSent(String phone);

        void onPTInviteRoomSystemResult(boolean success, String id, String name, String ext_id, int proto, int errorCode);

        boolean onConfStatusChanged(int status);

        boolean onConfStatusChanged2(int status, long data);

        boolean onUserStatusChanged(int status, long data, int data2);

        boolean onUserEvent(int action, long nodeId, int reason);

        void onConfSilentModeChangedNotification(boolean allUsers, List<Long> userList, boolean isSelForSelf);

        boolean onChatMessageReceived(String fromJid, long fromNodeId, String fromName, long toNodeId, String toName, String strContents, long timestamp);

        void onClosedCaptionMessageReceived(String senderDisplayName, String message, long timestamp);

        void onRealtimeClosedCaptionMessageReceived(String message);

        void onPTAskToLeave(int reason);

        void onJoinConfConfirmMeetingInfo(boolean needPassword, boolean isEmbedPassword, boolean needRegister);

        void onJoinConfConfirmPasswordValidateResult(boolean bSuccess, boolean isLocked);

        void onJoinConfVerifyMeetingInfo(int errorcode);

        boolean onJoinConf_ConfirmMultiVanityURLs();

        boolean onJoinConf_ConfirmUnreliableVanityURL();

        void onCallTimeOut();

        void onLaunchConfParamReady();

        void onDeviceStatusChanged(int status, int devicetype);

        void onAudioSourceTypeChanged(int audioSourceType);

        void onWebinarNeedRegister(boolean joinWebAttendeeOnly);

        void onUpgradeThisFreeMeeting(int count);

        void onCheckCMRPrivilege(int result, boolean isLarge);

        void notifyConnectStart();

        void notifyConnectResult(boolean success);

        void onJoinConfConfirmMeetingStatus(boolean bEnableJoinBeforeHost, boolean bNeedRegister);

        void onLiveTranscriptionClosedCaptionMessageReceived(ConfAppProtos.CCMessage message, int dataType);

        void onVerifyMyGuestRoleResult(boolean vaild, boolean newrole);

        void onHostBindTelNotification(long leftTime, long telInitFrom, boolean isTimeOut);

        void onAnnotateStartedUp(boolean startsuccess, long senderusershareprivilege);

        void onAnnotateShutDown();

        void onWBPageChanged(int totalpage, int currentpage, int operation, int sharesourceid);

        void onWebinarAttendeeRaisedHand(long attendeeNodeId);

        void onWebinarAttendeeLowerHand(long attendeeNodeId);

        void onChattedAttendeeUpdated(long attendeeNodeId);

        void onWebinarAttendeeGuestStatusChanged(long attendeeNodeId, boolean allowToChat);

        void onLeavingSilentModeStatusChanged(long userId, boolean silent);

        /** The meeting admits accounts on domain; with skippable, this user may join without signing in this time. */
        default void onJoinConfSignInDomain(String url, boolean skippable, String domain, String otherDomain) {
        }
    }

    /**
     * Empty adapter in which each boolean callback answers false, so a subclass never makes
     * dispatch report an event as handled unless it overrides that callback.
     * onJoinConfSignInDomain is not overridden here because the interface already gives it an
     * empty default.
     */
    public static abstract class SimpleConfUIListener implements IConfUIListener {
        @Override
        public boolean onPTInvitationSent(String phone) {
            return false;
        }

        @Override
        public void onPTInviteRoomSystemResult(boolean success, String id, String name, String ext_id, int proto, int errorCode) {
        }

        @Override
        public boolean onConfStatusChanged(int status) {
            return false;
        }

        @Override
        public boolean onConfStatusChanged2(int status, long data) {
            return false;
        }

        @Override
        public boolean onUserStatusChanged(int status, long data, int data2) {
            return false;
        }

        @Override
        public boolean onUserEvent(int action, long nodeId, int reason) {
            return false;
        }

        @Override
        public void onConfSilentModeChangedNotification(boolean allUsers, List<Long> userList, boolean isSelForSelf) {
        }

        @Override
        public boolean onChatMessageReceived(String fromJid, long fromNodeId, String fromName, long toNodeId, String toName, String strContents, long timestamp) {
            return false;
        }

        @Override
        public void onClosedCaptionMessageReceived(String senderDisplayName, String message, long timestamp) {
        }

        @Override
        public void onRealtimeClosedCaptionMessageReceived(String message) {
        }

        @Override
        public void onPTAskToLeave(int reason) {
        }

        @Override
        public void onJoinConfConfirmMeetingInfo(boolean needPassword, boolean isEmbedPassword, boolean needRegister) {
        }

        @Override
        public void onJoinConfConfirmPasswordValidateResult(boolean bSuccess, boolean isLocked) {
        }

        @Override
        public void onJoinConfVerifyMeetingInfo(int errorcode) {
        }

        @Override
        public boolean onJoinConf_ConfirmMultiVanityURLs() {
            return false;
        }

        @Override
        public boolean onJoinConf_ConfirmUnreliableVanityURL() {
            return false;
        }

        @Override
        public void onCallTimeOut() {
        }

        @Override
        public void onLaunchConfParamReady() {
        }

        @Override
        public void onDeviceStatusChanged(int status, int devicetype) {
        }

        @Override
        public void onAudioSourceTypeChanged(int audioSourceType) {
        }

        @Override
        public void onWebinarNeedRegister(boolean joinWebAttendeeOnly) {
        }

        @Override
        public void onUpgradeThisFreeMeeting(int count) {
        }

        @Override
        public void onCheckCMRPrivilege(int result, boolean isLarge) {
        }

        @Override
        public void notifyConnectStart() {
        }

        @Override
        public void notifyConnectResult(boolean success) {
        }

        @Override
        public void onJoinConfConfirmMeetingStatus(boolean bEnableJoinBeforeHost, boolean bNeedRegister) {
        }

        @Override
        public void onLiveTranscriptionClosedCaptionMessageReceived(ConfAppProtos.CCMessage message, int dataType) {
        }

        @Override
        public void onVerifyMyGuestRoleResult(boolean vaild, boolean newrole) {
        }

        @Override
        public void onHostBindTelNotification(long leftTime, long telInitFrom, boolean isTimeOut) {
        }

        @Override
        public void onAnnotateStartedUp(boolean startsuccess, long senderusershareprivilege) {
        }

        @Override
        public void onAnnotateShutDown() {
        }

        @Override
        public void onWBPageChanged(int totalpage, int currentpage, int operation, int sharesourceid) {
        }

        @Override
        public void onWebinarAttendeeRaisedHand(long attendeeNodeId) {
        }

        @Override
        public void onWebinarAttendeeLowerHand(long attendeeNodeId) {
        }

        @Override
        public void onChattedAttendeeUpdated(long attendeeNodeId) {
        }

        @Override
        public void onWebinarAttendeeGuestStatusChanged(long attendeeNodeId, boolean allowToChat) {
        }

        @Override
        public void onLeavingSilentModeStatusChanged(long userId, boolean silent) {
        }
    }

    /**
     * One event bound to its arguments. send delivers it to a single listener and returns that
     * listener's handled answer, so dispatch works the same way for every event type.
     */
    private interface Event {
        boolean send(IConfUIListener listener);
    }

    /**
     * Created on the first getInstance call and kept in this static field, so every caller shares
     * the same listeners and sink.
     */
    private static ConfUI instance;

    /**
     * Holds only IConfUIListener objects because addListener is the only place that adds to it,
     * and dispatch's cast relies on that.
     */
    private final ListenerList mListenerList = new ListenerList();
    /**
     * The single receiver for the sink callbacks. setAudioSink replaces any earlier sink, and null
     * turns those callbacks into no-ops.
     */
    private IAudioSink mAudioSink;

    /**
     * synchronized so two threads making the first call at the same time cannot each build an
     * instance, which would split the listeners between them.
     */
    public static synchronized ConfUI getInstance() {
        if (instance == null) {
            instance = new ConfUI();
        }
        return instance;
    }

    public void addListener(IConfUIListener listener) {
        mListenerList.add(listener);
    }

    public void removeListener(IConfUIListener listener) {
        mListenerList.remove(listener);
    }

    /**
     * Returns true when at least one listener handled the event, and false when none did or the
     * list is empty.
     */
    private boolean dispatch(Event event) {
        boolean handled = false;
        for (IListener listener : mListenerList.getAll()) {
            // |= keeps calling the remaining listeners after one returns true, where || would
            // stop. With listeners answering false, true, false, all three still run and the
            // result is true.
            handled |= event.send((IConfUIListener) listener);
        }
        return handled;
    }

    public boolean onConfStatusChanged2(final int status, final long data) {
        return dispatch(l -> l.onConfStatusChanged2(status, data));
    }

    public boolean onUserStatusChanged(final int status, final long userId, final int value) {
        // The user id reaches listeners as their data argument.
        return dispatch(l -> l.onUserStatusChanged(status, userId, value));
    }

    public boolean onUserEvent(final int action, final long nodeId, final int reason) {
        return dispatch(l -> l.onUserEvent(action, nodeId, reason));
    }

    /**
     * action 0: joined, 1: left.
     */
    public boolean onBatchUserEvent(int action, List<Long> userList) {
        // None of this class's listeners see batch events, and the caller gets the bridge's answer
        // unchanged.
        return SdkConfUIBridge.getInstance().onBatchUserEvent(action, userList);
    }

    public boolean onChatMessageReceived(final String fromJid, final long fromNodeId, final String fromName,
                                         final long toNodeId, final String toName, final String message,
                                         final long time) {
        // Arguments pass through in the same order, and message becomes the listener's
        // strContents.
        return dispatch(l -> l.onChatMessageReceived(fromJid, fromNodeId, fromName, toNodeId, toName, message, time));
    }

    /** The meeting screen's audio events go to this sink. */
    public void setAudioSink(IAudioSink sink) {
        mAudioSink = sink;
    }

    /**
     * Dropped when no sink is set, so engine calls made before setAudioSink are lost rather than
     * queued.
     */
    public void sinkConfKmsKeyNotReady() {
        if (mAudioSink != null) {
            mAudioSink.sinkConfKmsKeyNotReady();
        }
    }

    /**
     * Uses the same null guard as sinkConfKmsKeyNotReady and passes result to the sink as given.
     */
    public void sinkPreemptionAudio(int result) {
        if (mAudioSink != null) {
            mAudioSink.sinkPreemptionAudio(result);
        }
    }

    public void onJoinConfConfirmMeetingInfo(final boolean needPassword, final boolean needName, final boolean needRegister) {
        // The listener callback returns void, so the lambda answers true for it. The combined
        // result is dropped because this method returns nothing.
        dispatch(l -> {
            l.onJoinConfConfirmMeetingInfo(needPassword, needName, needRegister);
            return true;
        });
    }

    public void onJoinConfConfirmPasswordValidateResult(final boolean success, final boolean isLocked) {
        // Uses the same void wrapping, and every listener receives the result.
        dispatch(l -> {
            l.onJoinConfConfirmPasswordValidateResult(success, isLocked);
            return true;
        });
    }

    public boolean onJoinConf_ConfirmMultiVanityURLs() {
        // The interface method already takes a listener and returns a boolean, so a method
        // reference can serve as the Event.
        return dispatch(IConfUIListener::onJoinConf_ConfirmMultiVanityURLs);
    }

    public void onJoinConfSignInDomain(String url, boolean skippable, String domain, String otherDomain) {
        // Listeners that don't override this method get the interface's empty default, so sending
        // to them has no effect.
        dispatch(l -> {
            l.onJoinConfSignInDomain(url, skippable, domain, otherDomain);
            return true;
        });
    }

    // ---- raised hands of a webinar's attendees

    public void onWebinarAttendeeRaisedHand(final long nodeId) {
        // Raised and lowered hands each reach every listener, and neither reports anything back to
        // the engine.
        dispatch(l -> {
            l.onWebinarAttendeeRaisedHand(nodeId);
            return true;
        });
    }

    public void onWebinarAttendeeLowerHand(final long nodeId) {
        dispatch(l -> {
            l.onWebinarAttendeeLowerHand(nodeId);
            return true;
        });
    }
}
