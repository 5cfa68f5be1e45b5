/*
 * Tracks breakout room rights as a bitmask, recomputed from the conference manager each time it is
 * needed. Every helper getter and helper method calls allowed, so a helper the caller kept still
 * refuses actions once its right is gone. updateRights runs on conference and user status events;
 * it compares the live mask with the last reported one and tells each listener of each right
 * gained or lost. Room, help and broadcast events also reach the data event, the admin event and
 * the listeners, each only while the matching right holds.
 */
package us.zoom.sdk;

import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.SdkConfUIBridge;
import com.belrozo.videobox.confapp.bo.BOController;
import com.belrozo.videobox.confapp.bo.BOMgr;
import com.belrozo.videobox.confapp.bo.BOUtil;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;

import java.util.List;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;
import us.zoom.androidlib.util.ZMLog;

/**
 * Breakout rooms of a meeting (not of a webinar). A helper goes with each right this user holds: creator to the
 * host; admin and data to host and co-hosts; assistant to them while the rooms are open; attendee to a user assigned
 * to an open room. Each helper call checks the right again. The engine's room events tell the listeners of rights
 * gained and lost.
 */
class InMeetingBOControllerImpl implements InMeetingBOController {

    private static final String TAG = "InMeetingBOController";
    /**
     * Bit flags, one per helper, combined with OR. A host whose rooms have not started and who has
     * no assignment holds CREATOR | ADMIN | DATA = 1 + 2 + 16 = 19.
     */
    private static final int CREATOR = 1, ADMIN = 2, ASSISTANT = 4, ATTENDEE = 8, DATA = 16;

    private final ListenerList listenerList = new ListenerList();
    /** The rights the listeners were last told of. */
    private int rights;
    private IBOAdminEvent adminEvent;
    private IBODataEvent dataEvent;

    InMeetingBOControllerImpl() {
        // Field initializers run before the constructor body, so confUIListener and the helpers
        // declared below are already set here.
        SdkConfUIBridge.getInstance().addListener(confUIListener);
    }

    /** The meeting ended: no rights, no helper events. */
    void reset() {
        // Cleared without telling the listeners, so the next updateRights reports every right held
        // at that point as gained.
        rights = 0;
        adminEvent = null;
        dataEvent = null;
    }

    private BOMgr mgr() {
        return ConfMgr.getInstance().getBOMgr();
    }

    private int rights() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        // Without a self user, or in a webinar, there are no rights at all, so every helper getter
        // returns null.
        if (me == null || !isBOEnabled()) {
            return 0;
        }
        int rights = 0;
        if (me.isHost()) {
            rights |= CREATOR;
        }
        if (me.isHost() || me.isCoHost()) {
            // ASSISTANT is added only while isBOStarted is true; ADMIN and DATA hold before the
            // rooms start too.
            rights |= ADMIN | DATA | (isBOStarted() ? ASSISTANT : 0);
        }
        // The false argument asks for the assigned room, as getBOUserStatus reads it. Any
        // assignment in a started session gives ATTENDEE, to a host as well.
        if (isBOStarted() && mgr().getUserBOId(mgr().getMyJID(), false) != null) {
            rights |= ATTENDEE;
        }
        return rights;
    }

    private boolean allowed(int right) {
        return (rights() & right) != 0;
    }

    private void updateRights() {
        int now = rights();
        // Example: a host at 19 moves to 23 when the rooms start. Then gained = 23 & ~19 = 4
        // (ASSISTANT) and lost = 19 & ~23 = 0, so each listener hears only
        // onHasAssistantRightsNotification.
        int gained = now & ~rights, lost = rights & ~now;
        if (gained == 0 && lost == 0) {
            return;
        }
        ZMLog.i(TAG, "rights %d -> %d", rights, now);
        // Stored before the listeners run; each listener hears all gains before all losses.
        rights = now;
        for (IListener item : listenerList.getAll()) {
            InMeetingBOControllerListener listener = (InMeetingBOControllerListener) item;
            if ((gained & CREATOR) != 0) listener.onHasCreatorRightsNotification(creator);
            if ((gained & ADMIN) != 0) listener.onHasAdminRightsNotification(admin);
            if ((gained & ASSISTANT) != 0) listener.onHasAssistantRightsNotification(assistant);
            if ((gained & ATTENDEE) != 0) listener.onHasAttendeeRightsNotification(attendee);
            if ((gained & DATA) != 0) listener.onHasDataHelperRightsNotification(data);
            if ((lost & CREATOR) != 0) listener.onLostCreatorRightsNotification();
            if ((lost & ADMIN) != 0) listener.onLostAdminRightsNotification();
            if ((lost & ASSISTANT) != 0) listener.onLostAssistantRightsNotification();
            if ((lost & ATTENDEE) != 0) listener.onLostAttendeeRightsNotification();
            if ((lost & DATA) != 0) listener.onLostDataHelperRightsNotification();
        }
    }

    private String boName(String boID) {
        // A null ID, or an ID whose handle is 0, gives null without asking the controller.
        long handle = boID == null ? 0 : mgr().getBOHandle(boID);
        return handle == 0 ? null : BOController.getInstance().getBOMeetingName(handle);
    }

    private final SdkConfUIBridge.ISDKConfUIListener confUIListener = new SdkConfUIBridge.SimpleSDKConfUIListener() {
        @Override
        public boolean onConfStatusChanged2(int status, long data) {
            if (status == ConfMgr.CONF_STATUS_BO) {
                updateRights();
                // For a room event, data is a room handle used to look up the meeting ID. With
                // data 0, only the rights are updated.
                if (data != 0 && dataEvent != null && allowed(DATA)) {
                    dataEvent.onBOInfoUpdated(BOController.getInstance().getBOMeetingId(data));
                }
            } else if (status == ConfMgr.CONF_STATUS_BO_HELP) {
                CmmUser user = ConfMgr.getInstance().getUserById(data);
                // Here data is a user node ID; the help request reaches the admin event only while
                // this user still holds ADMIN.
                if (user != null && adminEvent != null && allowed(ADMIN)) {
                    adminEvent.onHelpRequestReceived(user.getScreenName());
                }
            } else if (status == ConfMgr.CONF_STATUS_BO_BROADCAST) {
                CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
                // The sender's own broadcast is not passed on, and users outside a room do not get
                // it.
                if (confStatus != null && !confStatus.isMyself(data) && isInBOMeeting()) {
                    for (IListener listener : listenerList.getAll()) {
                        ((InMeetingBOControllerListener) listener).onNewBroadcastMessageReceived(mgr().getBroadcastMessage());
                    }
                }
            }
            return true;
        }

        @Override
        public boolean onUserStatusChanged(int status, long userId, int data) {
            // Rights are recomputed on every user status change, whatever its kind, because the
            // host and co-host roles are read from the user.
            updateRights();
            return true;
        }
    };

    @Override
    public void addListener(InMeetingBOControllerListener listener) {
        listenerList.add(listener);
    }

    @Override
    public void removeListener(InMeetingBOControllerListener listener) {
        listenerList.remove(listener);
    }

    @Override
    public boolean isInBOMeeting() {
        return BOUtil.isInBOMeeting();
    }

    /** Webinars have no breakout rooms. */
    @Override
    public boolean isBOEnabled() {
        ZoomQAComponent qa = ConfMgr.getInstance().getQAComponent();
        // Without a QA component, the rooms count as disabled.
        return qa != null && !qa.isWebinarAttendee() && !qa.isWebinarPanelist();
    }

    @Override
    public boolean isBOStarted() {
        return BOUtil.getBOControlStatus() == 2;
    }

    @Override
    public IBOCreator getBOCreatorHelper() {
        return allowed(CREATOR) ? creator : null;
    }

    @Override
    public IBOAdmin getBOAdminHelper() {
        return allowed(ADMIN) ? admin : null;
    }

    @Override
    public IBOAttendee getBOAttendeeHelper() {
        return allowed(ATTENDEE) ? attendee : null;
    }

    @Override
    public IBOAssistant getBOAssistantHelper() {
        return allowed(ASSISTANT) ? assistant : null;
    }

    @Override
    public IBOData getBODataHelper() {
        return allowed(DATA) ? data : null;
    }

    /** Users are assigned here only while the rooms are closed. */
    private final IBOCreator creator = new IBOCreator() {
        @Override
        public boolean assignUserToBO(String newUserID, String boID) {
            // Assigning and removing users need the rooms not started; create, remove and rename
            // below need only CREATOR.
            return allowed(CREATOR) && !isBOStarted() && mgr().assignUser(newUserID, boID);
        }

        @Override
        public boolean removeUserFromBO(String userID, String boID) {
            return allowed(CREATOR) && !isBOStarted() && mgr().unassignUser(userID, boID);
        }

        @Override
        public String createBO(String bo_name) {
            return allowed(CREATOR) ? mgr().createBO(bo_name) : null;
        }

        @Override
        public boolean removeBO(String boID) {
            return allowed(CREATOR) && mgr().removeBO(boID);
        }

        @Override
        public boolean updateBOName(String new_bo_name, String boID) {
            return allowed(CREATOR) && mgr().setBOName(boID, new_bo_name);
        }
    };

    private final IBOAdmin admin = new IBOAdmin() {
        @Override
        public boolean assignNewUserToRunningBO(String userID, String boID) {
            // Assigning accepts only a user with no room yet, and switching (next method) only a
            // user who has one, both while the rooms run. The manager is asked only after these
            // checks pass.
            return allowed(ADMIN) && isBOStarted() && mgr().getUserBOId(userID, false) == null && mgr().assignUser(userID, boID);
        }

        @Override
        public boolean switchAssignedUserToRunningBO(String userID, String boID) {
            return allowed(ADMIN) && isBOStarted() && mgr().getUserBOId(userID, false) != null && mgr().assignUser(userID, boID);
        }

        @Override
        public boolean broadcastMessage(String broadcastMsg) {
            return allowed(ADMIN) && mgr().broadcast(broadcastMsg);
        }

        @Override
        public boolean canStartBO() {
            return allowed(ADMIN) && mgr().canStartBO();
        }

        @Override
        public boolean startBO() {
            return allowed(ADMIN) && mgr().startBO();
        }

        @Override
        public boolean stopBO() {
            return allowed(ADMIN) && mgr().stopBO();
        }

        @Override
        public boolean joinBOByUserRequest(String userID) {
            return allowed(ADMIN) && mgr().joinUserAskingHelp(userID);
        }

        @Override
        public boolean ignoreUserHelpRequest(String userID) {
            return allowed(ADMIN) && mgr().ignoreHelpRequest(userID);
        }

        @Override
        public void setEvent(IBOAdminEvent event) {
            adminEvent = event;
        }
    };

    private final IBOAssistant assistant = new IBOAssistant() {
        @Override
        public boolean joinBO(String boID) {
            return allowed(ASSISTANT) && mgr().joinBO(boID);
        }

        @Override
        public boolean leaveBO() {
            return allowed(ASSISTANT) && mgr().leaveBO();
        }
    };

    private final IBOAttendee attendee = new IBOAttendee() {
        @Override
        public boolean joinBo() {
            // Joins the room this user is assigned to, looked up afresh on each call.
            return allowed(ATTENDEE) && mgr().joinBO(mgr().getUserBOId(mgr().getMyJID(), false));
        }

        @Override
        public boolean leaveBo() {
            return allowed(ATTENDEE) && mgr().leaveBO();
        }

        @Override
        public String getBoName() {
            return allowed(ATTENDEE) ? boName(mgr().getUserBOId(mgr().getMyJID(), false)) : null;
        }
    };

    private final IBOData data = new IBOData() {
        @Override
        public String getBOUserName(String userID) {
            return allowed(DATA) ? mgr().getUserName(userID) : null;
        }

        @Override
        public BOCtrlUserStatus getBOUserStatus(String userID) {
            // No DATA right, or a user the manager has no name for, gives UNKNOWN. Otherwise the
            // room the user is in (true) wins over the assigned one (false), so a user assigned
            // but not yet inside reads ASSIGNED_NOT_JOIN.
            if (!allowed(DATA) || mgr().getUserName(userID) == null) {
                return BOCtrlUserStatus.BO_CTRL_USER_STATUS_UNKNOWN;
            }
            if (mgr().getUserBOId(userID, true) != null) {
                return BOCtrlUserStatus.BO_CTRL_USER_STATUS_IN_BO;
            }
            return mgr().getUserBOId(userID, false) != null ? BOCtrlUserStatus.BO_CTRL_USER_STATUS_ASSIGNED_NOT_JOIN
                    : BOCtrlUserStatus.BO_CTRL_USER_STATUS_UNASSIGNED;
        }

        @Override
        public List<String> getUnassginedUserList() {
            return allowed(DATA) ? mgr().getUnassignedUsers() : null;
        }

        @Override
        public String getCurrentBoName() {
            // Unlike getBoName of the attendee helper, this reads the room this user is in (true),
            // not the one assigned.
            return allowed(DATA) ? boName(mgr().getUserBOId(mgr().getMyJID(), true)) : null;
        }

        @Override
        public List<String> getBOMeetingIDList() {
            return allowed(DATA) ? mgr().getBOIds() : null;
        }

        @Override
        public IBOMeeting getBOMeetingByID(String boID) {
            // Without DATA the handle stays 0, so a missing right and an unknown ID both give
            // null; each call wraps the handle in a new BOMeeting.
            long handle = allowed(DATA) ? mgr().getBOHandle(boID) : 0;
            return handle == 0 ? null : new BOMeeting(handle);
        }

        @Override
        public boolean isBOUserMyself(String userID) {
            // A null ID gives false without calling equals.
            return allowed(DATA) && userID != null && userID.equals(mgr().getMyJID());
        }

        @Override
        public void setEvent(IBODataEvent event) {
            dataEvent = event;
        }
    };
}
