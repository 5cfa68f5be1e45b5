/*
 * Adapts the ConfMgr singleton to the InMeetingService API. Queries and commands first pass
 * MeetingStateGuard.checkMeetingState, then role checks on the local CmmUser or CmmConfStatus, and
 * turn the manager's boolean results into MobileRTCSDKError values; feature controllers are
 * created lazily and kept. The constructor registers confUiListener with SdkConfUIBridge. Its
 * callbacks mostly post to the main handler, filter events (waiting room, only-myself visibility,
 * breakout users, silent mode) and pass them to every InMeetingServiceListener added through
 * addListener. Several host actions share the lastActionTime throttle, while host-key claims use
 * the separate lastHostKeyTime.
 */
package us.zoom.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.belrozo.videobox.PListActivity;
import com.belrozo.videobox.SimpleInMeetingActivity;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.SDKConfContext;
import com.belrozo.videobox.confapp.SdkConfUIBridge;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.ZoomRaiseHandInWebinar;
import com.belrozo.videobox.confapp.bo.BOUtil;
import com.belrozo.videobox.confapp.qa.ZoomQABuddy;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;
import com.belrozo.videobox.conference.helper.ConfLeaveHelper;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;
import com.belrozo.videobox.sdk.SDKInMeetingNotificationHelper;
import com.belrozo.videobox.sdk.SDKMainThreadHelper;
import com.belrozo.videobox.sdk.SDKZoomUIDelegateManager;
import com.belrozo.videobox.util.E2EMeetingExternalSessionKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.videomeetings.R;

/**
 * Holds no meeting state of its own beyond the listener list, the lazily built controllers and two
 * throttle timestamps; every meeting fact is read fresh from ConfMgr, its status and context
 * objects, or the QA component on each call, so results track the live conference.
 */
final class InMeetingServiceImpl implements InMeetingService {

    /**
     * The tag is the interface's simple name, so the log line written by notifyMeetingFail carries
     * the interface name rather than this class's name.
     */
    private final String logTag = InMeetingService.class.getSimpleName();

    /**
     * Each controller field stays null until its getter is first called; clearMeetingCallbacks
     * touches boController and interpretationController only when they have already been created.
     */
    private InMeetingAudioController audioController;
    private InMeetingVideoController videoController;
    private InMeetingShareController shareController;
    private InMeetingChatController chatController;
    private InMeetingCloudRecordController cloudRecordController;
    private InMeetingAnnotationController annotationController;
    private InMeetingQAController qaController;
    private InMeetingWaitingRoomController waitingRoomController;
    private InMeetingRemoteController remoteController;
    private InMeetingLiveStreamController liveStreamController;
    private InMeetingWebinarController webinarController;
    private InMeetingBOController boController;
    private InMeetingInterpretationController interpretationController;

    /**
     * Every notify method takes a snapshot with getAll() and casts each entry to
     * InMeetingServiceListener; addListener only accepts that type, which keeps the casts valid.
     */
    private ListenerList listenerList = new ListenerList();

    /**
     * One shared handler instance is passed to listeners in the password or name prompt, the
     * webinar name-and-email prompt and the close-other-meeting callback.
     */
    private InMeetingEventHandler eventHandler = new InMeetingEventHandlerImpl();

    /**
     * Throttle timestamp in milliseconds shared by allowParticipantsToRename,
     * allowParticipantsToUnmuteSelf, reclaimHost, raiseMyHand, lowerHand and lowerAllHands. A call
     * within 500 ms of the last stamp from any of them returns WRONG_USEAGE: stamped at 10000, a
     * call at 10400 gives 400 ≤ 500 and is rejected, one at 10501 passes. The starting value 0
     * lets the first call through.
     */
    private long lastActionTime = 0;

    public interface ISwitchCameraListener extends IListener {
        void beforeSwitchCamera();
        void afterSwitchCamera();
    }

    /**
     * confUiListener is an instance field initializer, which Java runs before the constructor body
     * even though it is declared near the end of the class, so the listener passed here is already
     * built.
     */
    public InMeetingServiceImpl() {
        SdkConfUIBridge.getInstance().addListener(confUiListener);
    }

    @Override
    public void addListener(InMeetingServiceListener listener) {
        listenerList.add(listener);
    }

    @Override
    public void removeListener(InMeetingServiceListener listener) {
        listenerList.remove(listener);
    }

    /**
     * Created on the first request and returned unchanged afterwards; the other controller getters
     * below follow the same create-once pattern.
     */
    @Override
    public InMeetingAudioController getInMeetingAudioController() {
        if (audioController == null) {
            audioController = new InMeetingAudioControllerImpl();
        }
        return audioController;
    }

    @Override
    public InMeetingVideoController getInMeetingVideoController() {
        if (videoController == null) {
            videoController = new InMeetingVideoControllerImpl();
        }
        return videoController;
    }

    @Override
    public InMeetingShareController getInMeetingShareController() {
        if (shareController == null) {
            shareController = new InMeetingShareControllerImpl();
        }
        return shareController;
    }

    @Override
    public InMeetingChatController getInMeetingChatController() {
        if (chatController == null) {
            chatController = new InMeetingChatControllerImpl();
        }
        return chatController;
    }

    @Override
    public InMeetingAnnotationController getInMeetingAnnotationController() {
        if (annotationController == null) {
            annotationController = new InMeetingAnnotationControllerImpl();
        }
        return annotationController;
    }

    @Override
    public InMeetingCloudRecordController getInMeetingCloudRecordController() {
        if (cloudRecordController == null) {
            cloudRecordController = new InMeetingCloudRecordControllerImpl();
        }
        return cloudRecordController;
    }

    @Override
    public InMeetingQAController getInMeetingQAController() {
        if (qaController == null) {
            qaController = new InMeetingQAControllerImpl();
        }
        return qaController;
    }

    @Override
    public InMeetingWaitingRoomController getInMeetingWaitingRoomController() {
        if (waitingRoomController == null) {
            waitingRoomController = new InMeetingWaitingRoomControllerImpl();
        }
        return waitingRoomController;
    }

    @Override
    public InMeetingRemoteController getInMeetingRemoteController() {
        if (remoteController == null) {
            remoteController = new InMeetingRemoteControllerImpl();
        }
        return remoteController;
    }

    @Override
    public InMeetingLiveStreamController getInMeetingLiveStreamController() {
        if (liveStreamController == null) {
            liveStreamController = new InMeetingLiveStreamControllerImpl();
        }
        return liveStreamController;
    }

    @Override
    public InMeetingWebinarController getInMeetingWebinarController() {
        if (webinarController == null) {
            webinarController = new InMeetingWebinarControllerImpl();
        }
        return webinarController;
    }

    @Override
    public InMeetingBOController getInMeetingBOController() {
        if (boController == null) {
            boController = new InMeetingBOControllerImpl();
        }
        return boController;
    }

    @Override
    public InMeetingInterpretationController getInMeetingInterpretationController() {
        if (interpretationController == null) {
            interpretationController = new InMeetingInterpretationControllerImpl();
        }
        return interpretationController;
    }

    @Override
    public boolean isMeetingConnected() {
        // Asks ConfMgr directly without the state guard, so it can answer while the guarded
        // queries below are still returning their defaults.
        return ConfMgr.getInstance().isConfConnected();
    }

    @Override
    public boolean isMeetingLocked() {
        if (!MeetingStateGuard.checkMeetingState(true)) {
            return false;
        }

        // A missing status object counts as unlocked, the same answer as a rejected guard.
        CmmConfStatus status = ConfMgr.getInstance().getConfStatusObj();
        return status != null && status.isConfLocked();
    }

    @Override
    public MobileRTCSDKError lockMeeting(boolean bLock) {
        if (!MeetingStateGuard.checkMeetingState(true)) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        CmmUser user = ConfMgr.getInstance().getMyself();
        if (user == null) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        // Only the host or a co-host may change the lock; the existence check above means a
        // missing local user reports WRONG_USEAGE rather than NO_PERMISSION.
        if (!user.isHost() && !user.isCoHost()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }

        // Requesting the state the meeting already has returns success without sending anything,
        // so repeated lock calls are harmless.
        if (isMeetingLocked() == bLock) return MobileRTCSDKError.SDKERR_SUCCESS;
        // Conference command 58 is sent to lock and 59 to unlock; a false result from
        // handleConfCmd becomes SDKERR_OTHER_ERROR.
        int intCmd =  bLock ? 58 : 59;
        return ConfMgr.getInstance().handleConfCmd(intCmd) ? MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    @Override
    public int getInMeetingUserCount() {
        if (!MeetingStateGuard.checkMeetingState(true)) {
            return 0;
        }

        // Built on getInMeetingUserList, so the count reflects the same filtering: 10 users from
        // the bridge with 3 in breakout rooms gives 7, and only-myself visibility gives at most 1.
        List<Long> inMeetingUserList = getInMeetingUserList();
        if (inMeetingUserList != null) {
            return inMeetingUserList.size();
        }else {
            return 0;
        }
    }

    @Override
    public MobileRTCSDKError changeName(String new_name, long userId) {
        if (!MeetingStateGuard.checkMeetingState(true)) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        CmmUser user = ConfMgr.getInstance().getMyself();
        if (user == null) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        // First gate: while participant renaming is disabled, only someone for whom isHostCoHost
        // is true may rename anyone, including themselves.
        if (!isParticipantsRenameAllowed() && !user.isHostCoHost()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }

        // Second gate: renaming another user needs host or co-host. A participant renaming
        // themselves while renaming is allowed passes both gates; renaming someone else fails
        // here.
        if (!isMyself(userId) && !user.isHost() && !user.isCoHost()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }

        // Webinar attendees may have no CmmUser, or only a view-only one, so the rename goes
        // through their QA buddy's JID; if no buddy is found it falls through to the node-ID
        // rename below.
        if (MeetingStateGuard.isWebinar()) {
            CmmUser attendee = ConfMgr.getInstance().getUserById(userId);
            if (attendee == null || attendee.isViewOnlyUser()) {
                ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
                ZoomQABuddy buddy = qaComponent != null ? qaComponent.getBuddyByNodeID(userId) : null;
                if (buddy != null) {
                    return ConfMgr.getInstance().changeAttendeeNamebyJID(new_name, buddy.getJID()) ? MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_OTHER_ERROR;
                }
            }
        }

        return ConfMgr.getInstance().changeUserNameByID(new_name, userId) ? MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    @Override
    public MobileRTCSDKError allowParticipantsToRename(boolean enable) {
        if (!MeetingStateGuard.checkMeetingState(true)) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        // Shared 500 ms throttle; see lastActionTime.
        if (System.currentTimeMillis() - lastActionTime <= 500) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        CmmUser user = ConfMgr.getInstance().getMyself();
        if (user == null) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        // Breakout-room moderators may toggle this as well as the host and co-hosts.
        if (!user.isHost() && !user.isCoHost() && !user.isBOModerator()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }

        // Command 91 enables and 94 disables renaming. The stamp is taken before dispatch, so a
        // failed command still starts a new 500 ms window.
        int intCmd =  enable ? 91 : 94;
        lastActionTime = System.currentTimeMillis();

        return ConfMgr.getInstance().handleConfCmd(intCmd) ? MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    @Override
    public boolean isParticipantsRenameAllowed() {
        if (!MeetingStateGuard.checkMeetingState(true)) {
            return false;
        }

        // A missing status object reads as renaming not allowed.
        CmmConfStatus status = ConfMgr.getInstance().getConfStatusObj();
        if (status == null) {
            return false;
        }

        return status.isAllowParticipantRename();
    }

    @Override
    public MobileRTCSDKError allowParticipantsToUnmuteSelf(boolean enable) {
        if (!MeetingStateGuard.checkMeetingState(true)) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        if (System.currentTimeMillis() - lastActionTime <= 500) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        CmmUser user = ConfMgr.getInstance().getMyself();
        if (user == null) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        // Same role rule and throttle as allowParticipantsToRename.
        if (!user.isHost() && !user.isCoHost() && !user.isBOModerator()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }

        // Command 88 allows self-unmute and 89 forbids it; the throttle stamp is set even if the
        // command then fails.
        int intCmd =  enable ? 88 : 89;

        lastActionTime = System.currentTimeMillis();

        return ConfMgr.getInstance().handleConfCmd(intCmd) ? MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    @Override
    public boolean isParticipantsUnmuteSelfAllowed() {
        // Unlike the rename query this uses checkMeetingState(false) and asks ConfMgr rather than
        // the status object.
        if (!MeetingStateGuard.checkMeetingState(false)) {
            return false;
        }

        return ConfMgr.getInstance().canUnmuteMyself();
    }

    @Override
    public List<Long> getInMeetingUserList() {
        // Returns null, not an empty list, when the guard rejects; getInMeetingUserCount turns
        // that into 0.
        if (!MeetingStateGuard.checkMeetingState(true)) {
            return null;
        }

        List<Long> userList = new ArrayList<>();

        // With only-myself visibility the list holds just the local ID, or is empty when
        // getMyUserID gives 0 or less.
        if (MeetingStateGuard.isOnlyMyselfVisible()) {
            long userId = getMyUserID();
            if (userId > 0) {
                userList.add(userId);
            }
            return userList;
        }

        // The list from the bridge is filtered in place by removeBoUsersFromList and returned as
        // that same object.
        userList = SdkConfUIBridge.getInstance().getUserList();
        removeBoUsersFromList(userList);
        return userList;
    }

    @Override
    public long getMyUserID() {
        if (!MeetingStateGuard.checkMeetingState(false)) {
            return 0L;
        }

        // A regular participant is answered by its CmmUser node ID.
        CmmUser my_user = ConfMgr.getInstance().getMyself();
        if (my_user != null) {
            return my_user.getNodeId();
        }

        // Webinar attendees can lack a CmmUser, so the QA component maps the local JID to a node
        // ID; with neither source the result is 0.
        if (isWebinarMeeting()) {
            ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
            if (qaComponent != null) {
                return qaComponent.getUserNodeIDByJID(qaComponent.getMyJID());
            }
        }
        return 0L;
    }

    @Override
    public long getParticipantId() {

        if (!MeetingStateGuard.checkMeetingState(false)) {
            return 0L;
        }

        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (myself != null) {
            // Returns the attendee ID, a different value from the node ID given by getMyUserID; 0
            // when there is no local user.
            return myself.getAttendeeID();
        }
        return 0L;
    }

    @Override
    public InMeetingUserInfo getMyUserInfo() {
        if (!MeetingStateGuard.checkMeetingState(false)) {
            return null;
        }

        // Tried in the same order as getMyUserID: the CmmUser first, then, in a webinar, the QA
        // buddy found by the local JID; null if neither exists.
        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (myself != null) {
            return MeetingStateGuard.toUserInfo(myself);
        }

        if (isWebinarMeeting()) {
            ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
            if (qaComponent != null) {
                ZoomQABuddy buddy = qaComponent.getBuddyByID(qaComponent.getMyJID());
                if (buddy != null) {
                    return MeetingStateGuard.toUserInfo(buddy);
                }
            }
        }

        return null;
    }

   
    @Override
    public InMeetingUserInfo getUserInfoById(long userId) {
        if (!MeetingStateGuard.checkMeetingState(true)) {
            return null;
        }

        // With only-myself visibility every lookup returns null, including one for the local
        // user's own ID.
        if (MeetingStateGuard.isOnlyMyselfVisible()) {
            return null;
        }

        // Falls back to the QA buddy by node ID in a webinar, mirroring getMyUserInfo.
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        if (user != null) {
            return MeetingStateGuard.toUserInfo(user);
        }

        if (isWebinarMeeting()) {
            ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
            if (qaComponent != null) {
                ZoomQABuddy buddy = qaComponent.getBuddyByNodeID(userId);
                if (buddy != null) {
                    return MeetingStateGuard.toUserInfo(buddy);
                }
            }
        }

        return null;
    }

    @Override
    public MobileRTCSDKError makeHost(long userId) {
        if (!MeetingStateGuard.checkMeetingState(true)) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        CmmUser MySelf = ConfMgr.getInstance().getMyself();
        if (MySelf == null) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        // The target must be a known CmmUser; an unknown ID is WRONG_USEAGE.
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        if (user == null) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        // A user cannot make themselves host, and only the host or a co-host may hand the role
        // over.
        if (isMyself(userId) || !MySelf.isHost() && !MySelf.isCoHost()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        // Users for whom isNoHostUser is true can never receive the host role.
        if (user.isNoHostUser()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        // User command 31 with the target's ID; reclaimHost sends the same command with the local
        // node ID.
        return ConfMgr.getInstance().handleUserCmd(31, userId) ? MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    @Override
    public boolean canReclaimHost() {
        if (!MeetingStateGuard.checkMeetingState(true)) {
            return false;
        }

        CmmUser user = ConfMgr.getInstance().getMyself();
        if (user == null) {
            return false;
        }

        // Stays false when the conference context is missing, which makes the whole result false.
        boolean bOriginalHost = false;
        CmmConfContext conf_context = ConfMgr.getInstance().getConfContext();
        if (conf_context != null) {
            bOriginalHost = conf_context.getOrginalHost();
        }

        // Needs to be the original host and then, outside the breakout "more mode", not be host
        // right now, or, inside it, not be in the breakout controller. An original host who handed
        // the role away outside that mode gets true; one who still holds it gets false.
        boolean isInBOMoreMode = ConfLeaveHelper.isInMoreMode();
        return bOriginalHost && (!isInBOMoreMode && !user.isHost() || isInBOMoreMode && !BOUtil.isInBOController());
    }

    @Override
    public MobileRTCSDKError reclaimHost() {
        if (!MeetingStateGuard.checkMeetingState(true)) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        // Shared 500 ms throttle; the stamp is only set when the reclaim is actually sent.
        if (System.currentTimeMillis() - lastActionTime <= 500) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        CmmUser user = ConfMgr.getInstance().getMyself();
        if (user == null) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        // Permission comes from canReclaimHost, which repeats the state guard and the local-user
        // lookup.
        if (canReclaimHost()) {
            lastActionTime = System.currentTimeMillis();
            return ConfMgr.getInstance().handleUserCmd(31, user.getNodeId()) ? MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_OTHER_ERROR;
        }
        return MobileRTCSDKError.SDKERR_NO_PERMISSION;
    }

    @Override
    public MobileRTCSDKError assignCohost(long userId) {
        if (!MeetingStateGuard.checkMeetingState(true)) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        if (user == null) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        // Role checks here read the local status object rather than the CmmUser used by makeHost.
        CmmConfStatus status = ConfMgr.getInstance().getConfStatusObj();
        if (status == null) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        boolean isHost = status.isHost();
        // Only the host may assign, and not while acting as breakout moderator; no-host users can
        // never become co-host.
        if (status.isBOModerator() || !isHost || user.isNoHostUser()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        // A target who is already co-host, or who cannot act as one, is WRONG_USEAGE rather than
        // NO_PERMISSION.
        if (user.isCoHost() || !user.canActAsCoHost()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        // User command 44 with the target ID.
        return ConfMgr.getInstance().handleUserCmd(44, userId) ? MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    @Override
    public boolean canbeCohost(long userId) {
        if (!MeetingStateGuard.checkMeetingState(true)) {
            return false;
        }

        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        if (user == null) {
            return false;
        }
        // Judges only the target; the caller's own role is not considered, so a true answer does
        // not mean assignCohost will succeed.
        if (user.isNoHostUser()) {
            return false;
        }
        return user.canActAsCoHost();
    }

    @Override
    public MobileRTCSDKError revokeCohost(long userId) {
        if (!MeetingStateGuard.checkMeetingState(true)) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        if (user == null) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        CmmConfStatus status =  ConfMgr.getInstance().getConfStatusObj();
        if (status == null) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        boolean isHost = status.isHost();
        // Only the host may revoke, and only from a current co-host; user command 45 is then sent.
        if (!isHost || !user.isCoHost()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        return ConfMgr.getInstance().handleUserCmd(45, userId) ? MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    @Override
    public MobileRTCSDKError removeUser(long userId) {
        if (!MeetingStateGuard.checkMeetingState(true)) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        CmmUser MySelf = ConfMgr.getInstance().getMyself();
        if (MySelf == null) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        // The permission check runs before the existence check, so targeting oneself is
        // NO_PERMISSION even when the ID is unknown.
        if (isMyself(userId) || !MySelf.isHost() && !MySelf.isCoHost()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }

        if (ConfMgr.getInstance().getUserById(userId) == null) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        // User command 30 with the target ID.
        return ConfMgr.getInstance().handleUserCmd(30, userId) ? MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    @Override
    public MobileRTCSDKError setPlayChimeOnOff(boolean on) {

        // No state guard here; a missing local user reports NO_PERMISSION instead of the
        // WRONG_USEAGE used elsewhere.
        CmmUser MySelf = ConfMgr.getInstance().getMyself();
        if (MySelf == null) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }

        // A host or co-host who is currently acting as breakout moderator is refused.
        if ((!MySelf.isHost() && !MySelf.isCoHost()) || MySelf.isBOModerator()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }

        // The setter returns nothing, so success is reported as soon as the call is made.
        ConfMgr.getInstance().setPlayChimeOnOff(on);
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    @Override
    public boolean isPlayChimeOn() {
        return ConfMgr.getInstance().isPlayChimeOn();
    }

    @Override
    public long activeShareUserID() {
        if (!MeetingStateGuard.checkMeetingState(true)) {
            return 0L;
        }

        ShareSessionMgr shareObject = ConfMgr.getInstance().getShareObj();
        // 0 is returned both when the guard rejects and when there is no share object.
        return shareObject != null ? shareObject.getActiveUserID() : 0L;
    }

    @Override
    public boolean isHostUser(long userId) {
        if (!MeetingStateGuard.checkMeetingState(true)) {
            return false;
        }

        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        if (user == null) return false;
        return user.isHost();
    }

    @Override
    public boolean isMyself(long userId) {
        if (!MeetingStateGuard.checkMeetingState(false)) {
            return false;
        }

        // A missing status object means no ID is treated as the local user.
        CmmConfStatus status = ConfMgr.getInstance().getConfStatusObj();
        if( status != null ) {
            return status.isMyself(userId);
        } else {
            return false;
        }
    }

    @Override
    public MobileRTCSDKError raiseMyHand() {
        if (!MeetingStateGuard.checkMeetingState(false)) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        // Shared 500 ms throttle; see lastActionTime.
        if (System.currentTimeMillis() - lastActionTime <= 500) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        CmmConfStatus status = ConfMgr.getInstance().getConfStatusObj();
        CmmUser my_user = ConfMgr.getInstance().getMyself();
        if (status == null || my_user == null) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        // Webinars use the separate raise-hand API keyed by JID. Only attendees and panelists may
        // raise, and a missing QA component or API object is NO_PERMISSION.
        if (MeetingStateGuard.isWebinar()) {
            ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
            if (qaComponent == null) {
                return MobileRTCSDKError.SDKERR_NO_PERMISSION;
            }
            if (!qaComponent.isWebinarAttendee() && !qaComponent.isWebinarPanelist()) {
                return MobileRTCSDKError.SDKERR_NO_PERMISSION;
            }
            ZoomRaiseHandInWebinar raiseHandAPI = ConfMgr.getInstance().getRaiseHandAPIObj();
            if (raiseHandAPI == null) {
                return MobileRTCSDKError.SDKERR_NO_PERMISSION;
            }
            // A hand that is already raised returns success without a new request, unlike the
            // meeting path below, which returns WRONG_USEAGE in that case.
            if (raiseHandAPI.getRaisedHandStatus(qaComponent.getMyJID()))
                return MobileRTCSDKError.SDKERR_SUCCESS;
            lastActionTime = System.currentTimeMillis();
            return raiseHandAPI.raiseHand() ? MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_OTHER_ERROR;
        }

        // In a regular meeting the conference must permit raising hands.
        if (!status.isAllowRaiseHand()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        if (my_user.getRaiseHandState()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        lastActionTime = System.currentTimeMillis();
        // User command 36 with the local node ID.
        return ConfMgr.getInstance().handleUserCmd(36, my_user.getNodeId()) ? MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    @Override
    public MobileRTCSDKError lowerHand(long userId) {
        if (!MeetingStateGuard.checkMeetingState(false)) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        if (System.currentTimeMillis() - lastActionTime <= 500) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        CmmConfStatus status = ConfMgr.getInstance().getConfStatusObj();
        if (status == null) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        CmmUser my_user = ConfMgr.getInstance().getMyself();
        if (my_user == null) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        // Lowering someone else's hand needs isHostCoHost; lowering one's own is always allowed
        // past this point.
        if (!status.isMyself(userId) && !my_user.isHostCoHost()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }

        // The webinar path converts the node ID to a JID and does not check whether that hand is
        // raised; an unknown JID is NO_PERMISSION.
        if (MeetingStateGuard.isWebinar()) {
            ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
            if (qaComponent == null) {
                return MobileRTCSDKError.SDKERR_NO_PERMISSION;
            }

            ZoomRaiseHandInWebinar raiseHandAPI = ConfMgr.getInstance().getRaiseHandAPIObj();

            String jid = qaComponent.getUserJIDByNodeID(userId);
            if (raiseHandAPI == null || jid == null) {
                return MobileRTCSDKError.SDKERR_NO_PERMISSION;
            }
            lastActionTime = System.currentTimeMillis();

            return raiseHandAPI.lowerHand(jid) ? MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_OTHER_ERROR;
        }

        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        if (user == null) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        // In a regular meeting the target's hand must be raised, otherwise WRONG_USEAGE.
        if (!user.getRaiseHandState()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        // Both branches send user command 37; the first covers the local user's own hand, the
        // second the host or a co-host lowering another user's hand.
        if (status.isMyself(userId)) {
            lastActionTime = System.currentTimeMillis();
            return ConfMgr.getInstance().handleUserCmd(37, userId) ? MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_OTHER_ERROR;
        }

        if (my_user.isHost() || my_user.isCoHost()) {
            lastActionTime = System.currentTimeMillis();
            return ConfMgr.getInstance().handleUserCmd(37, userId) ? MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_OTHER_ERROR;
        }

        return MobileRTCSDKError.SDKERR_NO_PERMISSION;
    }

    @Override
    public MobileRTCSDKError lowerAllHands(){
        if (!MeetingStateGuard.checkMeetingState(true)) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        if (System.currentTimeMillis() - lastActionTime <= 500) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        CmmUser my_user = ConfMgr.getInstance().getMyself();
        if (my_user == null) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        // Only the host or a co-host may lower all hands.
        if (!my_user.isHost() && !my_user.isCoHost()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }

        // Webinars go through the raise-hand API; regular meetings send user command 38 with 0 as
        // the user argument.
        if (MeetingStateGuard.isWebinar()) {
            ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
            if (qaComponent == null) {
                return MobileRTCSDKError.SDKERR_NO_PERMISSION;
            }

            ZoomRaiseHandInWebinar raiseHandAPI = ConfMgr.getInstance().getRaiseHandAPIObj();

            if (raiseHandAPI == null) {
                return MobileRTCSDKError.SDKERR_NO_PERMISSION;
            }
            lastActionTime = System.currentTimeMillis();
            return raiseHandAPI.lowerAllHand() ? MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_OTHER_ERROR;
        }else {
            lastActionTime = System.currentTimeMillis();
            return ConfMgr.getInstance().handleUserCmd(38, 0) ? MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_OTHER_ERROR;
        }
    }

    @Override
    public boolean isMeetingHost() {
        if (!MeetingStateGuard.checkMeetingState(true)) {
            return false;
        }

        CmmUser myself = ConfMgr.getInstance().getMyself();
        return myself != null && myself.isHost();
    }

    @Override
    public void leaveCurrentMeeting(boolean bEnd) {
        // No state guard: the leave reason is reported first, then the conference is ended or
        // left.
        ConfMgr mgr = ConfMgr.getInstance();

        CmmConfStatus status = mgr.getConfStatusObj();
        ConfMgr.getInstance().notifyConfLeaveReason("1", true);

        // Ending needs both bEnd and the host role; a co-host or participant passing true still
        // just leaves, as does any caller when the status object is missing.
        if (status != null && bEnd && status.isHost()) {
            mgr.endConference();
        }else {
            mgr.leaveConference();
        }
    }

    @Override
    public String getCurrentMeetingID() {
        if (!MeetingStateGuard.checkMeetingState(false)) {
            return null;
        }

        CmmConfContext confCtx = ConfMgr.getInstance().getConfContext();
        // Two sentinels: null when the guard rejects, an empty string when the conference context
        // is missing.
        return confCtx != null ? confCtx.getMeetingId() : "";
    }

    @Override
    public long getCurrentMeetingNumber() {
        if (!MeetingStateGuard.checkMeetingState(false)) {
            return 0;
        }

        CmmConfContext confCtx = ConfMgr.getInstance().getConfContext();
        // 0 both when the guard rejects and when there is no context.
        return confCtx != null ? confCtx.getConfNumber() : 0;
    }

    @Override
    public String getCurrentMeetingTopic() {
        if (!MeetingStateGuard.checkMeetingState(false)) {
            return null;
        }

        CmmConfContext confCtx = ConfMgr.getInstance().getConfContext();
        if (confCtx != null) {
            // The topic comes from the meeting info proto; null when either the context or the
            // meeting item is absent.
            MeetingInfoProtos.MeetingInfoProto meetingItem = confCtx.getMeetingItem();
            return meetingItem != null ? meetingItem.getTopic() : null;
        }
        return null;
    }

    @Override
    public String getCurrentMeetingUrl() {
        if (!MeetingStateGuard.checkMeetingState(false)) {
            return null;
        }

        // Same lookup path as the topic, reading the join URL.
        CmmConfContext confCtx = ConfMgr.getInstance().getConfContext();
        if (confCtx != null) {
            MeetingInfoProtos.MeetingInfoProto meetingItem = confCtx.getMeetingItem();
            return meetingItem != null ? meetingItem.getJoinMeetingUrl() : null;
        }
        return null;
    }

    @Override
    public String getCurrentMeetingInviteEmailSubject() {
        if (!MeetingStateGuard.checkMeetingState(true)) {
            return null;
        }
        // Unlike the ID, topic and URL getters, the invite subject and content use
        // checkMeetingState(true).
        CmmConfContext confCtx = ConfMgr.getInstance().getConfContext();
        if (confCtx != null) {
            MeetingInfoProtos.MeetingInfoProto meetingItem = confCtx.getMeetingItem();
            return meetingItem != null ? meetingItem.getInviteEmailSubject() : null;
        }
        return null;
    }

    @Override
    public String getCurrentMeetingInviteEmailContent() {
        if (!MeetingStateGuard.checkMeetingState(true)) {
            return null;
        }

        CmmConfContext confCtx = ConfMgr.getInstance().getConfContext();
        if (confCtx != null) {
            MeetingInfoProtos.MeetingInfoProto meetingItem = confCtx.getMeetingItem();
            return meetingItem != null ? meetingItem.getInviteEmailContent() : null;
        }
        return null;
    }

    @Override
    public byte[] getE2EMeetingSecureKey() {
        // No state guard; whatever key ConfMgr currently holds is returned.
        return ConfMgr.getInstance().getE2EMeetingSecureKey();
    }

    @Override
    public boolean handleE2EMeetingExternalSessionKeyReady(Map<EnumComponentType, E2EMeetingExternalSessionKey> externalKeys,
                                                                    boolean bAES256) {
        // Re-keys the caller's map from component enum to the string index ConfMgr expects, in
        // declared order: Def "0", Chat "1", FT "2", AUDIO "3", VIDEO "4", AS "5". A map holding
        // AUDIO and VIDEO becomes {"3", "4"} with the same session-key objects.
        Map<String, E2EMeetingExternalSessionKey> nkeys = new HashMap();
        Iterator iter = externalKeys.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            EnumComponentType key = (EnumComponentType)entry.getKey();
            String new_key = "";
            switch (key) {
                case EnumComponentType_Def:
                    new_key = "0";
                    break;
                case EnumComponentType_Chat:
                    new_key = "1";
                    break;
                case EnumComponentType_FT:
                    new_key = "2";
                    break;
                case EnumComponentType_AUDIO:
                    new_key = "3";
                    break;
                case EnumComponentType_VIDEO:
                    new_key = "4";
                    break;
                case EnumComponentType_AS:
                    new_key = "5";
                    break;
            }
            nkeys.put(new_key, (E2EMeetingExternalSessionKey)entry.getValue());
        }
        // The boolean from ConfMgr is returned unchanged, and bAES256 is passed straight through.
        return  ConfMgr.getInstance().handleE2EMeetingExternalSessionKeyReady(nkeys, bAES256);
    }

    @Override
    public boolean isExternalMeeting() {
        if (!MeetingStateGuard.checkMeetingState(true)) {
            return false;
        }

        CmmConfContext confCtx = ConfMgr.getInstance().getConfContext();
        // A missing context reads as false for both the external and the internal check.
        return confCtx != null ? confCtx.isExternalMeeting() : false;
    }

    @Override
    public boolean isInternalMeeting() {
        if (!MeetingStateGuard.checkMeetingState(true)) {
            return false;
        }
        CmmConfContext confCtx = ConfMgr.getInstance().getConfContext();
        return confCtx != null ? confCtx.isInternalMeeting() : false;
    }

    @Override
    public boolean isFailoverMeeting() {
        if (!MeetingStateGuard.checkMeetingState(true)) {
            return false;
        }
        CmmConfContext confCtx = ConfMgr.getInstance().getConfContext();
        // Launch reasons 5 and 6 are the only values reported as failover; any other value or a
        // missing context gives false.
        return confCtx != null ? (confCtx.getLaunchReason() == 5 ||
                confCtx.getLaunchReason() == 6 ) : false;
    }



    @Override
    public int querySessionNetworkStatus(EnumComponentType type, boolean sending) {
        // -1 is returned when the guard rejects or when either context object is missing.
        if (!MeetingStateGuard.checkMeetingState(false)) {
            return -1;
        }

        CmmConfContext confCtx =  ConfMgr.getInstance().getConfContext();
        if (confCtx != null) {
            SDKConfContext sdkConfContext = confCtx.getSDKConfContext();
            if (sdkConfContext != null) {
                // Same enum-to-index mapping as handleE2EMeetingExternalSessionKeyReady, here as
                // an int: VIDEO gives 4.
                int new_type = -1;
                switch (type) {
                    case EnumComponentType_Def:
                        new_type = 0;
                        break;
                    case EnumComponentType_Chat:
                        new_type = 1;
                        break;
                    case EnumComponentType_FT:
                        new_type = 2;
                        break;
                    case EnumComponentType_AUDIO:
                        new_type = 3;
                        break;
                    case EnumComponentType_VIDEO:
                        new_type = 4;
                        break;
                    case EnumComponentType_AS:
                        new_type = 5;
                        break;
                }
                return sdkConfContext.querySessionNetworkStatus( new_type, sending);
            }
        }

        return -1;
    }

    @Override
    public boolean claimHostWithHostKey(String strHostKey) {
        if (!MeetingStateGuard.checkMeetingState(true)) {
            return false;
        }

         // An empty or null key is rejected before the throttle, so it does not consume the 500 ms
         // window.
         if (TextUtils.isEmpty(strHostKey)) {
            return false;
        }

        long curMillis = System.currentTimeMillis();
        // Separate throttle from lastActionTime and strictly under 500 ms: stamped at 10000, a
        // call at 10499 is refused and one at 10500 is allowed. The stamp is set before
        // verification, so a wrong key also blocks the next 500 ms.
        if (lastHostKeyTime != 0 && curMillis - lastHostKeyTime < 500) {
            return false;
        }
        lastHostKeyTime = curMillis;
        boolean  inMoreMode = ConfLeaveHelper.isInMoreMode();
        boolean isBOCreator = ConfLeaveHelper.isBOCreator();
        boolean isViewOnlyHost = ConfLeaveHelper.isViewOnlyHost();
        CmmConfStatus status =  ConfMgr.getInstance().getConfStatusObj();
        if (status == null) return false;

        // With no host present and outside the breakout "more mode", anyone may try the key.
        if (!status.hasHostinMeeting() && !inMoreMode) {
            return ConfMgr.getInstance().verifyHostKey(strHostKey);
        }

        // Otherwise only the original host may use a key, and then only when not a view-only host
        // outside that mode, or not the breakout creator inside it.
        boolean isOrginalHost = ConfMgr.getInstance().getConfContext().getOrginalHost();
        return isOrginalHost && (!inMoreMode && !isViewOnlyHost || inMoreMode && !isBOCreator) && ConfMgr.getInstance().verifyHostKey(strHostKey);
    }

    @Override
    public boolean isWebinarMeeting() {
        return MeetingStateGuard.isWebinar();
    }

    @Override
    public void showZoomParticipantsUI(Activity activity, int requestCode) {

        if (!MeetingStateGuard.checkMeetingState(false)) {
            return;
        }

        // No participant list is shown when only the local user is visible.
        if (MeetingStateGuard.isOnlyMyselfVisible()) {
            return;
        }

        if (activity == null) return;
        Intent intent = new Intent(activity, PListActivity.class);
        // REORDER_TO_FRONT brings an existing PListActivity forward instead of stacking a second
        // one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.zm_slide_in_right, R.anim.zm_slide_out_left);
    }

    @Override
    public void showZoomQAUI(Activity activity, int requestCode) {

        if (!MeetingStateGuard.checkMeetingState(false)) {
            return;
        }

        if (activity == null) return;
        // The QA screen exists only in webinars; other meetings return silently.
        if (!isWebinarMeeting()) {
            return;
        }
        Bundle bundle = new Bundle();
        Intent intent = new Intent(activity, SimpleInMeetingActivity.class);

        // View-only meetings get the read-only QA fragment; the fragment class name and an empty
        // argument bundle travel as extras to SimpleInMeetingActivity.
        if (ConfMgr.getInstance().isViewOnlyMeeting()) {
            intent.putExtra("fragmentClass", com.belrozo.videobox.fragment.meeting.qa.QAViewOnlyFragment.class.getName());
        }else {
            intent.putExtra("fragmentClass", com.belrozo.videobox.fragment.meeting.qa.QAFragment.class.getName());
        }
        intent.putExtra("fragmentArguments", bundle);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.zm_slide_in_right, R.anim.zm_slide_out_left);
    }

    /**
     * Handles only event type 2 and returns false for any other. Users in breakout rooms are
     * dropped, and nothing is sent while in the waiting room or for a user in silent mode. Under
     * only-myself visibility, updates for other users return true without notifying anyone.
     */
    private  boolean notifyMeetingUserUpdated(int inMeetingEventType, final long userId) {
        if (inMeetingEventType != 2) {
            return false;
        }

        // Users inside breakout rooms are not reported to the main meeting
        if (BOUtil.getBOControlStatus() == 2 && !BOUtil.isInBOMeeting()) {
            ConfMgr confMgr = ConfMgr.getInstance();
            if (confMgr != null) {
                CmmUser boUser = confMgr.getUserById(userId);
                if (boUser != null && boUser.isInBOMeeting()) {
                    return false;
                }
            }
        }

        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        // A user not found by ID still gets through this check; only a found user in silent mode
        // is filtered out.
        if (!MeetingStateGuard.isInWaitingRoom() && (user == null || !user.inSilentMode())) {
            if (MeetingStateGuard.isOnlyMyselfVisible()) {
                CmmConfStatus status = ConfMgr.getInstance().getConfStatusObj();
                if (status != null && !status.isMyself(userId)) {
                    return true;
                }
            }

            IListener[] listeners = this.listenerList.getAll();
            if (listeners != null) {
                for (IListener listener : listeners) {
                    ((InMeetingServiceListener) listener).onMeetingUserUpdated(userId);
                }
            }
        }

        return true;
    }

    /**
     * which 0 sends onMeetingUserJoin and 1 sends onMeetingUserLeave; other values notify nobody.
     * A null or empty list returns at once.
     */
    private boolean notifyUserJoinOrLeave(int which, List<Long> userList) {
        if (userList == null || userList.isEmpty()) {
            return true;
        }

        IListener[] listenerList = this.listenerList.getAll();
        // This mutates the caller's list: a join of [5, 7] under only-myself visibility reaches
        // listeners as a list holding only the local ID.
        if (MeetingStateGuard.isOnlyMyselfVisible() && userList != null) {
            userList.clear();
            userList.add(getMyUserID());
        }

        if (listenerList != null) {
            for (IListener listener : listenerList) {
                if (which == 0) {
                    ((InMeetingServiceListener) listener).onMeetingUserJoin(userList);
                } else if (which == 1) {
                    ((InMeetingServiceListener) listener).onMeetingUserLeave(userList);
                }
            }
        }

        return true;
    }

    /**
     * Turns per-user conference events into listener callbacks keyed by node ID; waiting-room
     * state and, under only-myself visibility, events about other users are swallowed with a true
     * result.
     */
    private boolean notifyUserStatusChanged(int inMeetingEventType, final long userId) {
        if (MeetingStateGuard.isInWaitingRoom()) {
            return true;
        }
        if (MeetingStateGuard.isOnlyMyselfVisible()) {
            CmmConfStatus status = ConfMgr.getInstance().getConfStatusObj();
            if (status != null && !status.isMyself(userId)) {
                return true;
            }
        }
        // An unknown user returns false; a node ID of -1 is also dropped unless the event type is
        // 52.
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        if (user == null) {
            return false;
        }
        long nodeId = user.getNodeId();
        if (nodeId == -1 ) {
            if (inMeetingEventType != 52 ) {
                return  false;
            }
        }
        IListener[] listenerList = this.listenerList.getAll();
        if (listenerList != null) {
            for (IListener listener : listenerList) {
                switch (inMeetingEventType) {
                    // Types 4 and 23 are video events. The silent-mode check returns from the
                    // whole method on the first listener, so no listener hears video events for
                    // such a user.
                    case 4:
                    case 23:
                        if (user.inSilentMode()) {
                            return false;
                        }

                        InMeetingServiceListener.VideoStatus videoStatus;
                        // The state comes from whether the user is currently sending video.
                        if (user.getVideoStatusObj().getIsSending()) {
                            videoStatus = InMeetingServiceListener.VideoStatus.Video_ON;
                        } else {
                            videoStatus = InMeetingServiceListener.VideoStatus.Video_OFF;
                        }

                        // Type 23 reports the local user as muted by host. When the notification
                        // helper says so, the local video is muted through the lazily created
                        // controller; this sits inside the listener loop, so it is repeated for
                        // each listener.
                        if (inMeetingEventType == 23) {
                            if (isMyself(userId)) {
                                videoStatus = InMeetingServiceListener.VideoStatus.Video_Mute_ByHost;
                            }
                            InMeetingVideoController controller = null;
                            if (SDKInMeetingNotificationHelper.shouldMuteMyVideo()) {
                                controller = getInMeetingVideoController();
                                controller.muteMyVideo(true);
                            }
                        }

                        ((InMeetingServiceListener) listener).onUserVideoStatusChanged(nodeId);
                        ((InMeetingServiceListener) listener).onUserVideoStatusChanged(nodeId, videoStatus);
                        break;
                    case 21:
                        ((InMeetingServiceListener) listener).onUserAudioTypeChanged(nodeId);
                        break;
                    case 41:
                        if (user != null) {
                            ((InMeetingServiceListener) listener).onUserNameChanged(nodeId, user.getScreenName());
                        }
                        break;
                    case 1:
                        ((InMeetingServiceListener) listener).onMeetingHostChanged(nodeId);
                        break;
                    case 44:
                        ((InMeetingServiceListener) listener).onMeetingCoHostChanged(nodeId);
                        break;
                    case 10:
                        ((InMeetingServiceListener) listener).onMeetingActiveVideo(nodeId);
                        break;
                    // Deck and speaker user IDs are converted to node IDs; getNodeIdOfUser gives
                    // -1 for unknown users and only positive results are reported.
                    case 18: {
                        VideoSessionMgr videoObject = ConfMgr.getInstance().getVideoObj();
                        if (videoObject != null) {
                            long deckUserId = getNodeIdOfUser(videoObject.getActiveDeckUserID(true));
                            long speakerUserId = getNodeIdOfUser(videoObject.getActiveDeckUserID(false));
                            if (deckUserId > 0) {
                                ((InMeetingServiceListener) listener).onActiveVideoUserChanged(deckUserId);
                            }

                            if (speakerUserId > 0) {
                                ((InMeetingServiceListener) listener).onActiveSpeakerVideoUserChanged(speakerUserId);
                            }
                        }
                        break;
                    }
                    case 16: {
                        ((InMeetingServiceListener) listener).onUserNetworkQualityChanged(nodeId);
                        break;
                    }
                    // 36 reports a raised hand, while 37 and 38 both report a lowered one.
                    case 36:
                        ((InMeetingServiceListener) listener).onLowOrRaiseHandStatusChanged(nodeId, true);
                        break;
                    case 37:
                    case 38:
                        ((InMeetingServiceListener) listener).onLowOrRaiseHandStatusChanged(nodeId, false);
                        break;
                    case 24:
                        ((InMeetingServiceListener) listener).onHostAskStartVideo(nodeId);
                        break;
                    case 51:
                        ((InMeetingServiceListener) listener).onHostAskUnMute(nodeId);
                        break;
                    default:
                        break;
                }
            }
        }

        return true;
    }

    /**
     * Dispatches the free-meeting event types 74 to 78 to each listener; any other type returns on
     * the first iteration, so nothing is sent.
     */
    private void notifyFreeMeetingEvent(int inMeetingEventType) {
        IListener[] listenerList = this.listenerList.getAll();
        final int length = listenerList.length;
        for (int j = 0; j < length; ++j) {
            InMeetingServiceListener listener = (InMeetingServiceListener)listenerList[j];
            switch (inMeetingEventType) {
                case 75: {
                    // The gift-URL upgrade notice is sent only when a context exists to supply the
                    // URL.
                    String upgradeLink = "";
                    CmmConfContext confCtx =  ConfMgr.getInstance().getConfContext();
                    if (confCtx != null) {
                        upgradeLink = confCtx.getUpgradeUrl();
                        listener.onFreeMeetingNeedToUpgrade(FreeMeetingNeedUpgradeType.BY_GIFTURL, upgradeLink);
                    }
                    break;
                }
                case 76: {
                    listener.onFreeMeetingNeedToUpgrade(FreeMeetingNeedUpgradeType.BY_ADMIN, "");
                    break;
                }
                case 77: {
                    listener.onFreeMeetingUpgradeToProMeeting();
                    break;
                }
                case 74: {
                    listener.onFreeMeetingUpgradeToGiftFreeTrialStart();
                    break;
                }

                case 78: {
                    CmmConfStatus status = ConfMgr.getInstance().getConfStatusObj();
                    if (status != null) {
                        // A non-zero meeting duration sends the trial-stop callback; zero sends
                        // trial-start again.
                        boolean isNotFreeTrail = status.getMeetingDuration() != 0;
                        if (isNotFreeTrail) {
                            listener.onFreeMeetingUpgradeToGiftFreeTrialStop();
                        } else {
                            listener.onFreeMeetingUpgradeToGiftFreeTrialStart();
                        }
                    }
                    break;
                }

                default:
                    return;
            }
        }
    }

    /**
     * Only status 11 produces a callback, and the key is fetched from ConfMgr again for each
     * listener.
     */
    private boolean notifySecureKeyChanged(int confStatus) {
        IListener[] listenerList = this.listenerList.getAll();
        if (listenerList != null) {
            for (IListener listener : listenerList) {
                switch (confStatus) {
                    case 11:
                        ((InMeetingServiceListener) listener).onMeetingSecureKeyNotification(ConfMgr.getInstance().getE2EMeetingSecureKey());
                        break;
                    default:
                        break;
                }
            }
        }

        return true;
    }

    /**
     * Two passes over the listeners: the first sends the free-meeting callbacks for types 74 to
     * 78, the second the general conference events. Types 74 and 75 therefore reach each listener
     * twice; with 75 and lParam 1, a listener gets onFreeMeetingNeedToUpgrade(BY_GIFTURL, url) and
     * then onFreeMeetingReminder(true, canUpgrade, false).
     */
    private boolean notifyConfEvent(final int confStatus, final long lParam) {
        IListener[] listenerList = this.listenerList.getAll();

        IListener[] listeners = this.listenerList.getAll();
        for (IListener item : listeners) {
            InMeetingServiceListener listener = (InMeetingServiceListener) item;
            switch (confStatus) {
                case 75: {
                    String upgradeLink = "";
                    CmmConfContext confCtx =  ConfMgr.getInstance().getConfContext();
                    if (confCtx != null) {
                        upgradeLink = confCtx.getUpgradeUrl();
                        listener.onFreeMeetingNeedToUpgrade(FreeMeetingNeedUpgradeType.BY_GIFTURL, upgradeLink);
                    }
                    break;
                }
                case 76: {
                    listener.onFreeMeetingNeedToUpgrade(FreeMeetingNeedUpgradeType.BY_ADMIN, "");
                    break;
                }
                case 77: {
                    listener.onFreeMeetingUpgradeToProMeeting();
                    break;
                }
                case 74: {
                    listener.onFreeMeetingUpgradeToGiftFreeTrialStart();
                    break;
                }

                case 78: {
                    CmmConfStatus status = ConfMgr.getInstance().getConfStatusObj();
                    if (status != null) {
                        boolean isNotFreeTrail = status.getMeetingDuration() != 0;
                        if (isNotFreeTrail) {
                            listener.onFreeMeetingUpgradeToGiftFreeTrialStop();
                        } else {
                            listener.onFreeMeetingUpgradeToGiftFreeTrialStart();
                        }
                    }
                    break;
                }
            }
        }

        if (listenerList != null) {
            for (final IListener listener : listenerList) {
                switch (confStatus) {
                    case 2:
                        // Status 2 is a failure and is turned into an SDK error code by
                        // notifyMeetingFail; status 1 reports leave completion with lParam passed
                        // through.
                        notifyMeetingFail(lParam, (InMeetingServiceListener) listener);
                        break;
                    case 1: {
                        ((InMeetingServiceListener) listener).onMeetingLeaveComplete(lParam);
                        break;
                    }
                    case 74:
                    case 75: {
                        if (MeetingStateGuard.checkMeetingState(true)) {
                            // lParam 1 asks for the upgrade view, and the last argument is true
                            // only for type 74.
                            boolean showUpgradeView = lParam == 1;
                            CmmConfContext confCtx =  ConfMgr.getInstance().getConfContext();
                            boolean canUpgrade = confCtx != null && confCtx.canUpgradeThisFreeMeeting();
                            ((InMeetingServiceListener) listener).onFreeMeetingReminder(showUpgradeView, canUpgrade, confStatus == 74);
                        }
                        break;
                    }
                    case 69: {
                        ((InMeetingServiceListener) listener).onMeetingNeedColseOtherMeeting(eventHandler);
                        break;
                    }
                    case 21: {
                        ((InMeetingServiceListener) listener).onSpotlightVideoChanged(lParam == 1);
                        break;
                    }
                    // The raw attendee chat privilege is turned into an enum ordinal; webinars and
                    // meetings receive it through different callbacks.
                    case 28: {
                        CmmConfStatus confStatus1 = ConfMgr.getInstance().getConfStatusObj();
                        if (confStatus1 != null) {
                            int chatPrivilege = 0;
                            chatPrivilege = confStatus1.getAttendeeChatPriviledge();
                            chatPrivilege = getChatPrivilegeOrdinal(chatPrivilege);
                            if (isWebinarMeeting()) {
                                ((InMeetingServiceListener) listener).onSinkAllowAttendeeChatNotification(chatPrivilege);
                            } else {
                                ((InMeetingServiceListener) listener).onSinkAttendeeChatPriviledgeChanged(chatPrivilege);
                            }
                        }
                        break;
                    }
                    case 39: {
                        ((InMeetingServiceListener) listener).onSilentModeChanged(lParam == 1);
                        break;
                    }

                    default:
                        break;
                }
            }
        }

        return true;
    }

    /**
     * Returns ordinals from two different enums, chosen by the raw value. 1 gives
     * All_Panelists_And_Attendees in a webinar and Everyone_Publicly_And_Privately otherwise; 2
     * gives the webinar All_Panelists; 3, 4 and 5 give meeting values. Any unlisted value, such as
     * 0 or 9, falls back to the No_One ordinal.
     */
    private static int getChatPrivilegeOrdinal(int chatPrivilege) {
        switch (chatPrivilege) {
            case 1:
                if (MeetingStateGuard.isWebinar()) {
                    return InMeetingChatController.MobileRTCWebinarChatPriviledge.All_Panelists_And_Attendees.ordinal();
                }
                return InMeetingChatController.MobileRTCMeetingChatPriviledge.Everyone_Publicly_And_Privately.ordinal();
            case 2:
                return InMeetingChatController.MobileRTCWebinarChatPriviledge.All_Panelists.ordinal();
            case 3:
                return InMeetingChatController.MobileRTCMeetingChatPriviledge.Host_Only.ordinal();
            case 4:
                return InMeetingChatController.MobileRTCMeetingChatPriviledge.No_One.ordinal();
            case 5:
                return InMeetingChatController.MobileRTCMeetingChatPriviledge.Everyone_Publicly.ordinal();
        }

        return InMeetingChatController.MobileRTCMeetingChatPriviledge.No_One.ordinal();
    }

    private void notifyMeetingFail(long lParam, InMeetingServiceListener listener) {
        // The raw lParam is narrowed to int and normalised by ConfLeaveHelper. Reason 1 sends no
        // failure callback, but the log line is still written, once per listener since the caller
        // loops.
        int leaveReason = (int)lParam;
        int reason = ConfLeaveHelper.getLeaveReason(leaveReason);
        if (reason != 1) {
            // Map the leave reason to the SDK meeting error code
            int error = 100;
            // Reasons without a case keep the default 100. For example, reason 14 maps to 5 and
            // the listener receives (5, raw leave reason); reason 30 gives (100, raw).
            switch (reason) {
                case 6:
                    error = 4;
                    break;
                case 7:
                    error = 15;
                    break;
                case 10:
                    error = 21;
                    break;
                case 29:
                    error = 20;
                    break;
                case 49:
                    error = 22;
                    break;
                case 13:
                    error = 10;
                    break;
                case 14:
                    error = 5;
                    break;
                case 15:
                    error = 6;
                    break;
                case 16:
                    error = 11;
                    break;
                case 17:
                    error = 8;
                    break;
                case 18:
                    error = 9;
                    break;
                case 20:
                    error = 13;
                    break;
                case 21:
                    error = 14;
                    break;
                case 22:
                    error = 7;
                    break;
                case 23:
                    error = 12;
                    break;
                case 24:
                    error = 16;
                    break;
                case 25:
                    error = 17;
                    break;
                case 26:
                    error = 18;
                    break;
                case 27:
                    error = 19;
                    break;
            }

            listener.onMeetingFail(error, leaveReason);
        }
        ZMLog.i(logTag, "handleConfFail:" + lParam + " leaveReason:" + reason);
    }

    /**
     * Outcomes when needPassword is true. With needName and a confirmation, it sends (true,
     * false). With needName and no confirmation, it sends (true, true). Without needName and no
     * confirmation, it sends (true, false). Without needName but with a confirmation, nothing is
     * sent. If needPassword is false, nothing is sent regardless of the other flags.
     */
    private void notifyMeetingPasswordOrName(boolean needPassword, boolean needName, boolean isMeetingConfirmNeeded) {
        IListener[] listenerList = this.listenerList.getAll();
        if (listenerList != null) {
            for (IListener listener : listenerList) {
                if (needPassword) {
                    if (needName) {
                        if (isMeetingConfirmNeeded) {
                            ((InMeetingServiceListener) listener).onMeetingNeedPasswordOrDisplayName(true, false, eventHandler);
                        } else{
                            ((InMeetingServiceListener) listener).onMeetingNeedPasswordOrDisplayName(true, true, eventHandler);
                        }
                    } else {
                        if (!isMeetingConfirmNeeded) {
                            ((InMeetingServiceListener) listener).onMeetingNeedPasswordOrDisplayName(true, false, eventHandler);
                        }
                    }
                }
            }
        }
    }

    /**
     * Prompts for a password alone, and only when the flag it receives is false.
     */
    private void notifyMeetingPasswordNeeded(boolean isMeetingConfirmNeeded) {
        IListener[] listenerList = this.listenerList.getAll();
        if (listenerList != null) {
            for (IListener listener : listenerList) {
                if (!isMeetingConfirmNeeded) {
                    ((InMeetingServiceListener) listener).onMeetingNeedPasswordOrDisplayName(true, false, eventHandler);
                }
            }
        }
    }

    /**
     * Prompts for a name alone, and only when a name is needed and no confirmation is pending.
     */
    private void notifyDisplayNameNeeded(boolean needName, boolean isMeetingConfirmNeeded) {
        IListener[] listenerList = this.listenerList.getAll();
        if (listenerList != null) {
            for (IListener listener : listenerList) {
                if (needName) {
                    if (!isMeetingConfirmNeeded) {
                        ((InMeetingServiceListener) listener).onMeetingNeedPasswordOrDisplayName(false, true, eventHandler);
                    }
                }
            }
        }
    }

    /**
     * With auth mode, listeners are told registration is required; otherwise they get the
     * name-and-email prompt with the shared handler.
     */
    private void notifyWebinarRegisterNeeded(boolean isRequireAuthMode) {
        IListener[] listenerList = this.listenerList.getAll();
        if (listenerList != null) {
            for (IListener listener : listenerList) {
                if (isRequireAuthMode) {
                    ((InMeetingServiceListener) listener).onWebinarNeedRegister();
                } else {
                    ((InMeetingServiceListener) listener).onJoinWebinarNeedUserNameAndEmail(eventHandler);
                }
            }
        }
    }

    private void notifyMicrophoneStatusError(int statusLine, int errorCode) {
        IListener[] listenerList = this.listenerList.getAll();
        if (listenerList != null) {
            for (IListener listener : listenerList) {
                if (statusLine == 1) {
                    if (errorCode == 10) {
                        ((InMeetingServiceListener) listener).onMicrophoneStatusError(InMeetingAudioController.MobileRTCMicrophoneError.MobileRTCMicrophoneError_FeedbackDetected);
                    } else if (errorCode == 2) {
                        ((InMeetingServiceListener) listener).onMicrophoneStatusError(InMeetingAudioController.MobileRTCMicrophoneError.MobileRTCMicrophoneError_MicUnavailable);
                    }
                }
            }
        }
    }

    /**
     * A fresh message object is built for each listener, so listeners do not share one instance.
     */
    private boolean notifyChatMessageReceived(String msgId, long senderId, String senderName, long receiverId, String receiverName, String content, long timeStamp) {
        IListener[] listenerList =  this.listenerList.getAll();
        if (listenerList != null) {
            for (IListener listener : listenerList) {
                InMeetingChatMessage chatMessage = new InMeetingChatMessage();

                // Chat message type
                if (receiverId == 0) {
                    chatMessage.setChatMessageType(ZoomSDKChatMessageType.ZoomSDKChatMessageType_To_All);
                } else if (receiverId == 1) {
                    chatMessage.setChatMessageType(ZoomSDKChatMessageType.ZoomSDKChatMessageType_To_All_Panelist);
                } else if (receiverId == 2) {
                    chatMessage.setChatMessageType(ZoomSDKChatMessageType.ZoomSDKChatMessageType_To_Individual_Panelist);
                } else if (receiverId == 4) {
                    chatMessage.setChatMessageType(ZoomSDKChatMessageType.ZoomSDKChatMessageType_To_WaitingRoomUsers);
                } else {
                    // Any receiver ID other than 0, 1, 2 or 4, such as 1234, is treated as a
                    // private message to one person.
                    chatMessage.setChatMessageType(ZoomSDKChatMessageType.ZoomSDKChatMessageType_To_Individual);
                }

                boolean isChatToWaitingRoom = receiverId == 4;
                // Waiting-room messages carry no message ID, sender -1 and the fixed sender name
                // "Host", and never set the to-all flags.
                if (isChatToWaitingRoom) {
                    chatMessage.setMsgId("");
                    chatMessage.setSenderUserId(-1);
                    chatMessage.setSenderDisplayName("Host");
                    chatMessage.setContent(content);
                    chatMessage.setTime(timeStamp);
                    chatMessage.setReceiverUserId(receiverId);
                    chatMessage.setReceiverDisplayName(receiverName);
                } else {
                    chatMessage.setMsgId(msgId);
                    chatMessage.setSenderUserId(senderId);
                    chatMessage.setSenderDisplayName(senderName);
                    chatMessage.setReceiverUserId(receiverId);
                    chatMessage.setReceiverDisplayName(receiverName);
                    chatMessage.setContent(content);
                    chatMessage.setTime(timeStamp);
                    chatMessage.setChatToAll(receiverId == 0);
                    chatMessage.setChatToAllPanelist(receiverId == 1);
                }

                chatMessage.setChatToWaitingroom(receiverId == 4);

                ((InMeetingServiceListener) listener).onChatMessageReceived(chatMessage);
            }
        }

        return true;
    }

    /**
     * The audio source type integer is passed to listeners unchanged.
     */
    private void notifyAudioSourceTypeChanged(int audioSourceType) {
        IListener[] listenerList = this.listenerList.getAll();
        if (listenerList != null) {
            for (IListener listener : listenerList) {
                ((InMeetingServiceListener) listener).onMyAudioSourceTypeChanged(audioSourceType);
            }
        }
    }

    /**
     * Only acts when the breakout control status is 2 and the local user is not in a breakout
     * meeting. IDs of users found in a breakout meeting are removed from the given list in place;
     * IDs with no CmmUser are kept.
     */
    private void removeBoUsersFromList(List<Long> userList) {
        if (BOUtil.getBOControlStatus() == 2 && !BOUtil.isInBOMeeting()) {
            List<Long> boUserList = new ArrayList<>(userList.size());
            ConfMgr confMgr = ConfMgr.getInstance();
            if (confMgr != null) {
                for (Long userId : userList) {
                    CmmUser user = confMgr.getUserById(userId);
                    if (user != null && user.isInBOMeeting()) {
                        boUserList.add(userId);
                    }
                }
            }

            if (boUserList.size() > 0) {
                userList.removeAll(boUserList);
            }
        }
    }

    /**
     * Maps a user ID to its node ID, or -1 when no such user exists.
     */
    private static long getNodeIdOfUser(long userId) {
        CmmUser user  = ConfMgr.getInstance().getUserById(userId);
        if (user != null){
            return user.getNodeId();
        }

        return -1;
    }

    @Override
    public String getMeetingPassword() {
        if (!MeetingStateGuard.checkMeetingState(true)) {
            return null;
        }

        CmmConfContext confCtx = ConfMgr.getInstance().getConfContext();
        if (confCtx == null) {
            return null;
        }
        // The raw password is returned; null both when the guard rejects and when there is no
        // context.
        return confCtx.getRawMeetingPassword();
    }

    @Override
    public MobileRTCSDKError setMeetingTopic(String topic) {
        if (!MeetingStateGuard.checkMeetingState(true)) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        CmmConfContext confCtx = ConfMgr.getInstance().getConfContext();
        if (confCtx == null) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        // Only the original host may rename the meeting; this check comes before the empty-topic
        // check, so a non-owner passing an empty topic sees NO_PERMISSION.
        if (!confCtx.getOrginalHost()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }

        if (ZmStringUtils.isEmptyOrNull(topic)) {
            return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        }

        return ConfMgr.getInstance().setMeetingTopic(topic) ? MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    /**
     * Throttle stamp used only by claimHostWithHostKey; 0 means no claim has been tried yet.
     */
    private long lastHostKeyTime = 0;

    /**
     * Runs when the conference reports status 1. It drops the UI delegate and notification handle,
     * resets the breakout controller and clears the interpretation event, the last two only if
     * they were created.
     */
    private void clearMeetingCallbacks() {
        SDKZoomUIDelegateManager.getInstance().setZoomUIDelegate((ZoomUIDelegate) null);
        SDKInMeetingNotificationHelper.setInMeetingNotificationHandle((InMeetingNotificationHandle) null);
        if (boController != null) {
            (((InMeetingBOControllerImpl) boController)).reset();
        }
        if (interpretationController != null) {
            interpretationController.setEvent(null);
        }
    }

    /**
     * Each callback that posts to the main handler returns at once, so listeners run on the main
     * thread after the bridge call has finished, and events reach them in posting order.
     */
    private SdkConfUIBridge.ISDKConfUIListener confUiListener = new SdkConfUIBridge.SimpleSDKConfUIListener() {

        @Override
        public boolean onConfStatusChanged(final int confStatus) {
            SDKMainThreadHelper.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    notifySecureKeyChanged(confStatus);
                }
            });

            return true;
        }

        @Override
        public boolean onConfStatusChanged2(final int confStatus, final long lParam) {
            SDKMainThreadHelper.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The callbacks are cleared before notifyConfEvent runs, so a listener
                    // handling onMeetingLeaveComplete already sees them cleared.
                    if (confStatus == 1) {
                        clearMeetingCallbacks();
                    }
                    notifyConfEvent(confStatus, lParam);
                }
            });

            return true;
        }

        @Override
        public boolean onUserStatusChanged(final int inMeetingEventType, final long userId, int uniqueID) {
            SDKMainThreadHelper.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // User status changes use checkMeetingState(false), whereas user events and
                    // join or leave lists below use checkMeetingState(true).
                    if (!MeetingStateGuard.checkMeetingState(false)) return;
                    notifyUserStatusChanged(inMeetingEventType, userId);
                }
            });

            return true;
        }

        @Override
        public boolean onUserEvent(final int inMeetingEventType, final long userId, int uniqueID) {
            SDKMainThreadHelper.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (!MeetingStateGuard.checkMeetingState(true)) return;
                    notifyMeetingUserUpdated(inMeetingEventType, userId);
                }
            });

            return true;
        }

        @Override
        public boolean onUserJoinEvent(final List<Long> userIDList) {
            SDKMainThreadHelper.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                   // Breakout users are stripped first; if every joined user was in a breakout
                   // room, nothing is sent.
                   removeBoUsersFromList(userIDList);
                    if (userIDList.isEmpty()) {
                        return;
                    }
                    if (!MeetingStateGuard.checkMeetingState(true)) return;
                    notifyUserJoinOrLeave(0, userIDList);
                }
            });

            return true;
        }

        @Override
        public boolean onUserLeftEvent(final List<Long> userIDList) {
            SDKMainThreadHelper.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Same filtering as joins, then reported through the leave callback.
                    removeBoUsersFromList(userIDList);
                    if (userIDList.isEmpty()) {
                        return;
                    }
                    if (!MeetingStateGuard.checkMeetingState(true)) return;
                    notifyUserJoinOrLeave(1, userIDList);
                }
            });

            return true;
        }

        // Not posted to the main handler: listeners are called on the bridge's thread. Entering
        // silent mode is reported as those users leaving and exiting as them joining; when the
        // local user is involved, onSilentModeChanged follows.
        @Override
        public void onConfSilentModeChangedNotification(boolean silentEnter, List<Long> userList, boolean isMySelf) {
            if (silentEnter) {
                notifyUserJoinOrLeave(1, userList);
            } else {
                notifyUserJoinOrLeave(0, userList);
            }
            if (isMySelf) {
                IListener[] listeners = InMeetingServiceImpl.this.listenerList.getAll();
                if (listeners != null) {
                    for (IListener listener : listeners) {
                        ((InMeetingServiceListener) listener).onSilentModeChanged(silentEnter);
                    }
                }
            }
        }

        @Override
        public void onJoinConfConfirmMeetingInfo(final boolean needPassword, final boolean needName, final boolean isMeetingConfirmNeeded) {
            SDKMainThreadHelper.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    notifyMeetingPasswordOrName(needPassword, needName, isMeetingConfirmNeeded);
                }
            });
        }

        @Override
        public void onJoinConfConfirmPasswordValidateResult(final boolean success, boolean wrongGroupID) {
            SDKMainThreadHelper.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The validation result is passed as the confirmation flag, so listeners get a
                    // password prompt only when success is false.
                    notifyMeetingPasswordNeeded(success);
                }
            });
        }

        @Override
        public void onJoinConfConfirmMeetingStatus(final boolean needName, final boolean isMeetingConfirmNeeded) {
            SDKMainThreadHelper.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    notifyDisplayNameNeeded(needName, isMeetingConfirmNeeded);
                }
            });
        }

        @Override
        public void onWebinarNeedRegister(final boolean isRegister) {
            SDKMainThreadHelper.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    notifyWebinarRegisterNeeded(isRegister);
                }
            });
        }

        @Override
        public boolean onChatMessageReceived(final String msgId, final long senderId, final String senderName, final long receiverId, final String receiverName, final String content, final long timeStamp) {
            SDKMainThreadHelper.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    ConfMgr confMgr = ConfMgr.getInstance();
                    // Messages are dropped while not connected or before the local user exists.
                    if (confMgr == null || !confMgr.isConfConnected() || confMgr.getMyself() == null) {
                        return;
                    }

                    boolean isChatToWaitingRoom = receiverId == 4;

                    // Waiting-room messages are shown only to someone in the waiting room or
                    // allowed to chat with it.
                    if (isChatToWaitingRoom && !MeetingStateGuard.isInWaitingRoom() && !MeetingStateGuard.canChatWithWaitingRoom()) {
                        return;
                    }

                    // In a webinar, host and co-host see every message. Others see only messages
                    // to everyone, to all panelists when they are a panelist, or addressed to
                    // their own ID.
                    if (MeetingStateGuard.isWebinar()) {
                        InMeetingUserInfo myUserInfo = getMyUserInfo();
                        if (myUserInfo == null) return;
                        InMeetingUserInfo.InMeetingUserRole myRole = myUserInfo.getInMeetingUserRole();
                        boolean priv = myRole == InMeetingUserInfo.InMeetingUserRole.USERROLE_HOST
                                || myRole == InMeetingUserInfo.InMeetingUserRole.USERROLE_COHOST;

                        boolean hasPrivledge = priv;
                        if (!hasPrivledge) {
                            hasPrivledge = receiverId == 0
                                    || (receiverId == 1 && myRole == InMeetingUserInfo.InMeetingUserRole.USERROLE_PANELIST)
                                    || receiverId == myUserInfo.getUserId();
                        }

                        if (!hasPrivledge) return;
                    }

                    notifyChatMessageReceived(msgId, senderId, senderName, receiverId, receiverName, content, timeStamp);
                }
            });

            return true;
        }

        @Override
        public void onDeviceStatusChanged(final int statusLine, final int errorCode) {
            SDKMainThreadHelper.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    notifyMicrophoneStatusError(statusLine, errorCode);
                }
            });
        }

        @Override
        public void onAudioSourceTypeChanged(final int audioSourceType) {
            SDKMainThreadHelper.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    notifyAudioSourceTypeChanged(audioSourceType);
                }
            });
        }

        @Override
        public void OnBatchUserStatusChangedNotification(final int confEvent, final long lUserID, final int userCnt) {
            SDKMainThreadHelper.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    notifyUserAudioStatus(confEvent, lUserID, userCnt);
                }
            });
        }

        @Override
        public void onWebinarAttendeeRaisedHand(final long userid) {
            SDKMainThreadHelper.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The webinar user ID is passed on as received, without conversion to a node
                    // ID.
                    notifyLowOrRaiseHandStatus(userid, true);
                }
            });
        }

        @Override
        public void onWebinarAttendeeLowerHand(final long userid) {
            SDKMainThreadHelper.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    notifyLowOrRaiseHandStatus(userid, false);
                }
            });
        }
    };

    private void notifyLowOrRaiseHandStatus(long userId, boolean isRisedHand) {
        IListener[] listenerList = this.listenerList.getAll();
        if (listenerList != null) {
            for (IListener listener : listenerList) {
                ((InMeetingServiceListener) listener).onLowOrRaiseHandStatusChanged(userId, isRisedHand);
            }
        }
    }

    /**
     * Only conference event 9 is handled. For the local user, userCnt 5 to 8 map to the by-host
     * states, so 6 gives Audio_MutedAll_ByHost. Any other case reads the user's audio status: a
     * muted user whose audio type is not 2 gives Audio_Muted, and audio type 2 or a missing user
     * leaves Audio_None.
     */
    private void notifyUserAudioStatus(int confEvent, long userId, int userCnt) {
        if (confEvent == 9) {
            IListener[] listenerList = this.listenerList.getAll();
            if (listenerList != null) {
                InMeetingServiceListener.AudioStatus audioStatus = InMeetingServiceListener.AudioStatus.Audio_None;
                if (isMyself(userId)) {
                    switch (userCnt) {
                        case 5:
                            audioStatus = InMeetingServiceListener.AudioStatus.Audio_Muted_ByHost;
                            break;
                        case 6:
                            audioStatus = InMeetingServiceListener.AudioStatus.Audio_MutedAll_ByHost;
                            break;
                        case 7:
                            audioStatus = InMeetingServiceListener.AudioStatus.Audio_UnMuted_ByHost;
                            break;
                        case 8:
                            audioStatus = InMeetingServiceListener.AudioStatus.Audio_UnMutedAll_ByHost;
                            break;
                    }
                }

                // Get mute or unmute by default
                if (audioStatus == InMeetingServiceListener.AudioStatus.Audio_None) {
                    CmmUser user = ConfMgr.getInstance().getUserById(userId);
                    if (user != null) {
                        ConfAppProtos.CmmAudioStatus audioStatusObj = user.getAudioStatusObj();
                        if (audioStatusObj != null && audioStatusObj.getAudiotype() != 2) {
                            audioStatus = audioStatusObj.getIsMuted() ? InMeetingServiceListener.AudioStatus.Audio_Muted : InMeetingServiceListener.AudioStatus.Audio_UnMuted;
                        }
                    }
                }

                // Both the ID-only callback and the status-carrying callback are sent to each
                // listener, in that order.
                int length = listenerList.length;
                for (int i = 0; i < length; ++i) {
                    InMeetingServiceListener listener = (InMeetingServiceListener)listenerList[i];
                    listener.onUserAudioStatusChanged(userId);
                    listener.onUserAudioStatusChanged(userId, audioStatus);
                }
            }
        }
    }
}
