/*
 * Builds the meeting screen on top of ConfActivity, with a subclass naming the layout. Once the
 * base class has chosen not to finish, onCreate fills in the meeting number and topic and wires
 * the toolbar buttons. It also starts the raw-video receive channel and registers five ConfUI
 * listeners, which onDestroy removes. Every user event rebuilds a row of tiles; each tile
 * subscribes to one user's raw video and paints its luma plane as a grey bitmap until it is
 * unsubscribed. Sharing goes through one lazily created SDKShareView inside the share panel. Other
 * listeners route chat, waiting-room state, interpretation changes, raised hands, practice
 * sessions and camera control to views, tips and sheets.
 */
package com.belrozo.videobox;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrozo.videobox.conference.helper.ConfLeaveHelper;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ConfUI;
import com.belrozo.videobox.confapp.RecordMgr;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.USER_CMD;
import com.belrozo.videobox.confapp.component.sink.common.ZmFloatPanelLifeMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ShareOptionType;
import com.belrozo.videobox.confapp.param.ZMConfRequestConstant;
import com.belrozo.videobox.dialog.RootedWarningDialog;
import com.belrozo.videobox.kubi.KubiComponent;
import com.belrozo.videobox.view.ChatMessageItem;
import com.belrozo.videobox.view.ConfChatListViewForWaitingRoom;
import com.belrozo.videobox.view.ConfChatViewOld;
import com.belrozo.videobox.view.ConfInterpretationSwitch;
import com.belrozo.videobox.view.InterpretationTip;
import com.belrozo.videobox.view.SimpleAnimCloseView;
import com.belrozo.videobox.view.SnackbarToastUtil;
import com.belrozo.videobox.view.ToastTipFragment;
import com.belrozo.videobox.confapp.SSB_MC_FECC_PTZF_MOTION_TYPE;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;
import com.belrozo.videobox.view.InMeetingInfoSheet;
import com.belrozo.videobox.view.MeetingMoreOptionsSheet;
import com.belrozo.videobox.view.RaiseHandTipFragment;
import com.belrozo.videobox.view.WebinarCardTipFragment;
import com.belrozo.videobox.view.ZMPieView;
import com.belrozo.videobox.view.ShareBottomSheetFragment;
import com.belrozo.videobox.view.bookmark.BookmarkListFragment;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.internal.RTCConference;
import us.zoom.internal.RTCVideoRawDataDelegate;
import us.zoom.internal.RTCVideoRawDataHelper;
import us.zoom.sdk.MobileRTCSDKError;
import us.zoom.sdk.ZoomSDK;
import us.zoom.videomeetings.R;

/**
 * The meeting screen: the meeting's number and topic, a video tile for each user, drawn from the frames the engine
 * sends, and the toolbar. Its layout comes from {@link #getLayout()}.
 */
public abstract class ConfActivityNormal extends ConfActivity implements RootedWarningDialog.RootedWarningListener {

    /**
     * Holds the tiles in the same order as videoList's children. Each tile keeps a live video
     * subscription until clearTiles unsubscribes it.
     */
    private final List<Tile> tiles = new ArrayList<>();
    private LinearLayout videoList;
    private KubiComponent kubiComponent;

    private final ConfUI.SimpleConfUIListener usersListener = new ConfUI.SimpleConfUIListener() {
        @Override
        public boolean onUserEvent(int action, long nodeId, int reason) {
            // Any user event, whatever its action, rebuilds every tile from the current user list.
            showUsers();
            return true;
        }
    };

    /**
     * The layout must hold every id this class looks up, such as the meeting-number and topic
     * texts, videoList, the toolbar buttons, chatView, waitingRoomChat and feccPieView. Most of
     * those lookups are used without a null check.
     */
    protected abstract int getLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base onCreate calls finish when there is no meeting, so none of this screen is built
        // then.
        if (isFinishing()) {
            return;
        }
        setContentView(getLayout());
        ((TextView) findViewById(R.id.txtMeetingNumber)).setText(ConfLeaveHelper.getMeetingNumber());
        ((TextView) findViewById(R.id.txtMeetingTopic)).setText(ConfLeaveHelper.getMeetingTopic());
        videoList = findViewById(R.id.videoList);
        findViewById(R.id.btnLeave).setOnClickListener(v -> onClickLeave());
        findViewById(R.id.btnShare).setOnClickListener(v -> onClickShare());
        // The receive channel starts before showUsers makes the first tiles subscribe.
        RTCConference.getInstance().getVideoRawDataHelper().startReceiveChannel();
        ConfUI.getInstance().addListener(usersListener);
        kubiComponent = new KubiComponent(this);
        showUsers();
        ConfUI.getInstance().addListener(widgetsListener);
        ZmFloatPanelLifeMgr.getmInstance().onConfReady();
        ZmFloatPanelLifeMgr.getmInstance().onVideoSceneChanged(true);
        refreshMyAudio();
        setUpChatAndInterpretation();
        findViewById(R.id.btnMore).setOnClickListener(v -> onClickMore());
        ConfUI.getInstance().addListener(moreSheetListener);
        // Runs after videoList has been found, because it sets a click listener on it.
        initSheetsAndTips();
    }

    @Override
    protected void onDestroy() {
        ConfUI.getInstance().removeListener(usersListener);
        ConfUI.getInstance().removeListener(widgetsListener);
        ConfUI.getInstance().removeListener(chatInterpretationListener);
        ConfUI.getInstance().removeListener(moreSheetListener);
        ConfUI.getInstance().removeListener(tipsListener);
        // Unsubscribes every tile before the screen goes away. clearTiles null-checks videoList,
        // which is unset when onCreate returned early.
        clearTiles();
        // Null when onCreate returned early on a finishing screen.
        if (kubiComponent != null) {
            kubiComponent.unbind();
        }
        super.onDestroy();
    }

    // ---- toolbar widgets: the engine's events reach them through ZmFloatPanelLifeMgr

    private final ConfUI.SimpleConfUIListener widgetsListener = new ConfUI.SimpleConfUIListener() {
        @Override
        public boolean onConfStatusChanged2(int status, long data) {
            // A watermark change announces the video scene to the widgets again.
            if (status == ConfMgr.CONF_STATUS_WATERMARK) {
                ZmFloatPanelLifeMgr.getmInstance().onVideoSceneChanged(true);
            }
            return true;
        }

        @Override
        public boolean onUserStatusChanged(int status, long userId, int value) {
            // Any user's audio-status change refreshes this user's own mute state.
            if (status == USER_CMD.CMD_AUDIO_STATUS) {
                refreshMyAudio();
            }
            return true;
        }
    };

    private void refreshMyAudio() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (myself != null) {
            // Passes this user's current mute flag to the widgets.
            ZmFloatPanelLifeMgr.getmInstance().onAudioStatusChange(myself.getAudioStatusObj().getIsMuted());
        }
    }

    /** One tile per user of the meeting, each subscribed to the user's video. */
    private void showUsers() {
        // Clears first, so no subscription from the previous list is left behind. A null user list
        // leaves the row empty.
        clearTiles();
        CmmUserList users = ConfMgr.getInstance().getUserList();
        for (int i = 0; users != null && i < users.getUserCount(); i++) {
            CmmUser user = users.getUserAt(i);
            Tile tile = new Tile(user);
            tiles.add(tile);
            videoList.addView(tile.view);
        }
    }

    private void clearTiles() {
        for (Tile tile : tiles) {
            tile.unsubscribe();
        }
        tiles.clear();
        if (videoList != null) {
            videoList.removeAllViews();
        }
    }

    /** A user's video: the frames' luma, shown grey. */
    private final class Tile extends RTCVideoRawDataDelegate.SimpleRTCVideoRawDataListener {
        final View view;
        final ImageView video;
        final long userId;
        final RTCVideoRawDataDelegate delegate = new RTCVideoRawDataDelegate(this);

        Tile(CmmUser user) {
            userId = user.getNodeId();
            view = getLayoutInflater().inflate(R.layout.zm_video_tile, videoList, false);
            video = view.findViewById(R.id.videoView);
            ((TextView) view.findViewById(R.id.txtScreenName)).setText(user.getScreenName());
            // Subscribes with the node id narrowed to int and the delegate's receive handle.
            // unsubscribe must pass the same pair to end the subscription.
            helper().subscribe((int) userId, 0, delegate.getRecevHandle());
        }

        private RTCVideoRawDataHelper helper() {
            return RTCConference.getInstance().getVideoRawDataHelper();
        }

        void unsubscribe() {
            helper().unSubscribe((int) userId, delegate.getRecevHandle());
        }

        @Override
        public void onVideoRawDataReceived(ByteBuffer y, ByteBuffer u, ByteBuffer v, boolean isLandscape, int height,
                                           int width, int length, long frame) {
            int[] pixels = new int[width * height];
            // Only the Y plane is read. The loop stops at the smaller of width times height and
            // the buffer's capacity, so any pixels left over stay 0.
            for (int i = 0; i < pixels.length && i < y.capacity(); i++) {
                int luma = y.get(i) & 0xff;
                // Copies the luma byte into red, green and blue with full alpha. For example, luma
                // 0x80 gives 0xff808080, a mid grey.
                pixels[i] = 0xff000000 | luma << 16 | luma << 8 | luma;
            }
            // A new bitmap is created for every frame received.
            video.setImageBitmap(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void onSubscribedVideoUserDataOff() {
            // Blanks the tile when the user's video goes off.
            video.setImageDrawable(null);
        }
    }

    // ---- leave: the host with another user to take over picks the new host in the leave bar's tip; a user in a
    // breakout room leaves the room or the meeting there
    private void onClickLeave() {
        com.belrozo.videobox.view.panel.ZmLeaveCancelPanel leavePanel = findViewById(R.id.leaveCancelPanel);
        // A user in a breakout room gets the cancel panel in breakout-leave mode. Otherwise a host
        // who must hand over gets it in normal-leave mode. Everyone else, or a layout without the
        // panel, leaves at once.
        if (leavePanel != null && com.belrozo.videobox.confapp.bo.BOUtil.isInBOMeeting()) {
            leavePanel.showCancelPanel(new com.belrozo.videobox.view.panel.LeaveMeetingAction(
                    com.belrozo.videobox.view.panel.LeaveMeetingType.BO_MEETING_LEAVE));
        } else if (leavePanel != null && ConfLeaveHelper.needAssignHostBeforeLeave()) {
            leavePanel.showCancelPanel(new com.belrozo.videobox.view.panel.LeaveMeetingAction(
                    com.belrozo.videobox.view.panel.LeaveMeetingType.NORMAL_MEETING_LEAVE));
        } else {
            ConfLeaveHelper.leaveConference(this);
        }
    }

    // ---- share: the share sheet's photo, web page or bookmark, drawn and sent by the share view
    private com.belrozo.videobox.sdk.SDKShareView shareView;

    /** Opens the share sheet, or stops this user's share. */
    private void onClickShare() {
        ShareSessionMgr share = ConfMgr.getInstance().getShareObj();
        // While this user's share is sending, the button stops it and hides the panel. In any
        // other status, or with no share object, it opens the sheet.
        if (share != null && share.getShareStatus() == ShareSessionMgr.SHARE_STATUS_SENDING) {
            ZoomSDK.getInstance().getInMeetingService().getInMeetingShareController().stopShareViewContent();
            findViewById(R.id.panelShare).setVisibility(View.GONE);
        } else {
            ShareBottomSheetFragment.show(getSupportFragmentManager());
        }
    }

    /** A source picked in the share sheet; the photo and the bookmark come back as this screen's results. */
    public void selectShareType(ShareOptionType type) {
        // The sheet is closed before any source is acted on.
        ShareBottomSheetFragment.dismissIfShown(getSupportFragmentManager());
        if (type == ShareOptionType.SHARE_IMAGE) {
            // The picked image comes back through onActivityResult under REQUEST_CHOOSE_PICTURE.
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE), ZMConfRequestConstant.REQUEST_CHOOSE_PICTURE);
        } else if (type == ShareOptionType.SHARE_URL) {
            final EditText url = new EditText(this);
            url.setHint(R.string.zm_hint_share_url);
            // The URL is trimmed before setUrl. setUrl's boolean result tells startShare whether
            // content was set.
            new ZMAlertDialog.Builder(this).setTitle(R.string.zm_btn_share_url).setView(url)
                    .setNegativeButton(R.string.zm_btn_cancel, null).setPositiveButton(R.string.zm_btn_share,
                            (dialog, which) -> startShare(shareView().setUrl(url.getText().toString().trim()))).show();
        } else if (type == ShareOptionType.SHARE_BOOKMARK) {
            // The chosen bookmark's URL comes back as the RESULT_URL extra under
            // REQUEST_CHOOSE_BOOKMARK.
            SimpleActivity.show(this, BookmarkListFragment.class.getName(), null, ZMConfRequestConstant.REQUEST_CHOOSE_BOOKMARK);
        } else if (type == ShareOptionType.SHARE_WHITEBOARD) {
            startShare(shareView().setWhiteboardBackground());
        } else {
            // Any other type is only logged.
            ZMLog.w("ConfActivityNormal", "selectShareType: %s is not shared from this screen", type);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without data, changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == ZMConfRequestConstant.REQUEST_CHOOSE_PICTURE) {
            startShare(shareView().setImageUri(data.getData()));
        } else if (requestCode == ZMConfRequestConstant.REQUEST_CHOOSE_BOOKMARK) {
            startShare(shareView().setUrl(data.getStringExtra(BookmarkListFragment.RESULT_URL)));
        }
    }

    private com.belrozo.videobox.sdk.SDKShareView shareView() {
        // Created and added to panelShare on first use; later calls reuse the same view.
        if (shareView == null) {
            shareView = new com.belrozo.videobox.sdk.SDKShareView(this);
            ((ViewGroup) findViewById(R.id.panelShare)).addView(shareView);
        }
        return shareView;
    }

    /** Shares the share view's content, once set; a notice when it can't be set or shared now. */
    private void startShare(boolean contentSet) {
        View panel = findViewById(R.id.panelShare);
        panel.setVisibility(View.VISIBLE);
        // shareView is already set at this point, because every caller evaluates shareView() for
        // the argument. When the content is unset or the share controller does not return success,
        // the view stops, the panel hides again and a toast shows.
        if (!contentSet || ZoomSDK.getInstance().getInMeetingService().getInMeetingShareController()
                .startShareViewContent(shareView) != MobileRTCSDKError.SDKERR_SUCCESS) {
            shareView.stop();
            panel.setVisibility(View.GONE);
            Toast.makeText(this, R.string.zm_msg_share_failed, Toast.LENGTH_SHORT).show();
        }
    }

    public int zm_checkSelfPermission(String permission) {
        // Passes through to the platform's own permission check.
        return checkSelfPermission(permission);
    }

    /** Asks the user for a permission after delay ms; requestCode tells the answer's reader. */
    public void requestPermission(final String permission, final int requestCode, long delay) {
        // The request is posted on the decor view after delay ms. The answer arrives in
        // onRequestPermissionsResult under requestCode.
        getWindow().getDecorView().postDelayed(() -> requestPermissions(new String[]{permission}, requestCode), delay);
    }

    /** Warned of a rooted device, the user stays in the meeting. */
    @Override
    public void onContinue() {
    }

    /** Warned of a rooted device, the user leaves the meeting. */
    @Override
    public void onQuit() {
        // Leaves through the same helper that the leave button uses.
        ConfLeaveHelper.leaveConference(this);
    }

    // ---- chat, waiting-room chat, interpretation badge, switch and tip, and their toasts

    // a screen that is closing (its meeting ended) shows none of them
    private final ConfUI.SimpleConfUIListener chatInterpretationListener = new ConfUI.SimpleConfUIListener() {
        @Override
        public boolean onChatMessageReceived(String fromJid, long fromNodeId, String fromName, long toNodeId,
                                             String toName, String text, long time) {
            // A closing screen returns false for every message.
            if (isFinishing()) {
                return false;
            }
            // the engine's newest message this user may read, if it is this one
            ConfMgr confMgr = ConfMgr.getInstance();
            // Reads the engine's last message and passes it on only if sender, receiver and text
            // all match the callback, so the engine's own message id is used. Any mismatch drops
            // the message from this screen.
            ConfAppProtos.ChatMessage msg = confMgr.getChatMessageAt(confMgr.getChatMessageCount() - 1);
            if (msg != null && msg.getSender() == fromNodeId && msg.getReceiver() == toNodeId
                    && msg.getContent().equals(text)) {
                onChatMessage(msg.getId(), fromName, fromNodeId, toNodeId, text);
            }
            return true;
        }

        @Override
        public boolean onUserEvent(int action, long nodeId, int reason) {
            if (isFinishing()) {
                return false;
            }
            // Any user event re-checks whether this user is still waiting.
            refreshWaitingRoomChat();
            return true;
        }

        @Override
        public boolean onConfStatusChanged2(int status, long data) {
            // Only interpretation status changes are acted on, and not while the screen is
            // closing; true is returned for all statuses.
            if (status == ConfMgr.CONF_STATUS_INTERPRETATION && !isFinishing()) {
                refreshInterpretation();
            }
            return true;
        }
    };

    private void setUpChatAndInterpretation() {
        ConfChatViewOld chatView = findViewById(R.id.chatView);
        SimpleAnimCloseView closeView = findViewById(R.id.btnCloseChat);
        // The chat view closes itself through the same path as the close button.
        chatView.setListener(this::closeChat);
        closeView.setText(R.string.zm_btn_close_chat);
        closeView.setOnClickListener(v -> closeChat());
        findViewById(R.id.btnChat).setOnClickListener(v -> openChat());
        ConfUI.getInstance().addListener(chatInterpretationListener);
        // Clears the shown flag, so the interpretation tip may appear again for this screen.
        InterpretationTip.clearShownFlag();
        // Sets the waiting-room and interpretation views to the meeting's current state before the
        // first event arrives.
        refreshWaitingRoomChat();
        refreshInterpretation();
    }

    /** The chat with everyone; its close button shrinks to its round size after a while. */
    private void openChat() {
        ConfChatViewOld chatView = findViewById(R.id.chatView);
        SimpleAnimCloseView closeView = findViewById(R.id.btnCloseChat);
        chatView.setVisibility(View.VISIBLE);
        chatView.setChatUser(0);
        closeView.setVisibility(View.VISIBLE);
        closeView.open();
        // After 3000 ms the button animates to its round size, unless it was closed in the
        // meantime.
        closeView.postDelayed(closeView::animateCloseIfNotClosed, 3000);
    }

    private void closeChat() {
        findViewById(R.id.chatView).setVisibility(View.GONE);
        findViewById(R.id.btnCloseChat).setVisibility(View.GONE);
    }

    /** A new message goes to the open chat, else shows in a toast; and to the waiting-room chat. */
    private void onChatMessage(String msgId, String fromName, long fromNodeId, long toNodeId, String text) {
        ConfChatViewOld chatView = findViewById(R.id.chatView);
        // With the chat open, the view loads the message by its id. With the chat closed, other
        // users' messages toast as "name: text", and this user's own messages show nothing.
        if (chatView.getVisibility() == View.VISIBLE) {
            chatView.onMessageReceived(msgId, fromNodeId, toNodeId);
        } else if (!ConfLeaveHelper.isMyself(fromNodeId)) {
            SnackbarToastUtil.makeToast(this, fromName + ": " + text,
                    Toast.LENGTH_SHORT).show();
        }
        ViewGroup waitingRoomChat = findViewById(R.id.waitingRoomChat);
        // The waiting-room list exists only as the single child added by refreshWaitingRoomChat.
        if (waitingRoomChat.getChildCount() > 0) {
            ((ConfChatListViewForWaitingRoom) waitingRoomChat.getChildAt(0))
                    .addChatMessage(msgId, fromNodeId);
        }
    }

    /** While this user waits in the waiting room, its chat shows, from the messages sent to it so far; then a tip. */
    private void refreshWaitingRoomChat() {
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        // The context's silent mode is read as this user waiting; with no context, the user is not
        // waiting.
        boolean waiting = context != null && context.inSilentMode();
        ViewGroup waitingRoomChat = findViewById(R.id.waitingRoomChat);
        if (!waiting) {
            // Leaving the waiting state while the list is still present, that is on admission,
            // shows the tip. Removing the list afterwards means later refreshes don't show the tip
            // again.
            if (waitingRoomChat.getChildCount() > 0) {
                showAdmittedTip();
            }
            waitingRoomChat.removeAllViews();
        } else if (waitingRoomChat.getChildCount() == 0) {
            waitingRoomChat.addView(new ConfChatListViewForWaitingRoom(this));
        }
        waitingRoomChat.setVisibility(waiting ? View.VISIBLE : View.GONE);
    }

    /** A tip bar at the top tells this user, for 5 seconds, that they left the waiting room for the meeting. */
    private void showAdmittedTip() {
        ToastTipFragment.show(getSupportFragmentManager(),
                getString(R.string.zm_msg_admitted_to_meeting), 0, true);
        // The dismissal is posted on videoList, 5000 ms after the tip shows.
        videoList.postDelayed(() -> ToastTipFragment.dismiss(getSupportFragmentManager()), 5000);
    }

    /** The badge of the language heard, the interpreter's switch, and the tip of the languages offered. */
    private void refreshInterpretation() {
        // Tells the widgets first, then toggles the switch and checks whether the tip should
        // appear next to the More button.
        ZmFloatPanelLifeMgr.getmInstance().onInterpretationChange();
        ((ConfInterpretationSwitch) findViewById(R.id.interpretationSwitch)).toggleSwitch();
        if (InterpretationTip.shouldShow(getSupportFragmentManager())) {
            InterpretationTip.show(getSupportFragmentManager(), R.id.btnMore);
        }
    }

    /** What accessibility services say of a chat message. */
    public static String getConfChatAccessibilityDescription(Context context, ChatMessageItem item) {
        // Private messages use the private-chat string; both strings take the sender's name and
        // the message text.
        return context.getString(item.messageType == ChatMessageItem.TYPE_PRIVATE
                ? R.string.zm_accessibility_private_chat_from : R.string.zm_accessibility_chat_from, item.senderName, item.content);
    }

    // ---- the "More" sheet: opened from the toolbar, its rows follow the engine's state while it shows

    private void onClickMore() {
        // The sheet opens only when MoreBottomSheetFragment allows it; otherwise the tap does
        // nothing.
        if (com.belrozo.videobox.view.MoreBottomSheetFragment.canShowMoreOptions()) {
            com.belrozo.videobox.view.MoreBottomSheetFragment.show(getSupportFragmentManager());
        }
    }

    private final ConfUI.SimpleConfUIListener moreSheetListener = new ConfUI.SimpleConfUIListener() {
        @Override
        public boolean onConfStatusChanged2(int status, long data) {
            // Every conference and user status change asks the sheet to refresh, and
            // refreshIfShowing does so only while it shows.
            com.belrozo.videobox.view.MoreBottomSheetFragment.refreshIfShowing(getSupportFragmentManager());
            return true;
        }

        @Override
        public boolean onUserStatusChanged(int status, long userId, int value) {
            com.belrozo.videobox.view.MoreBottomSheetFragment.refreshIfShowing(getSupportFragmentManager());
            return true;
        }
    };

    // ---- participants' and info sheets, raise-hand tip, webinar card, camera pad

    /** The camera motion of each pad direction: none, down, up, left, right. */
    private static final int[] FECC_MOTIONS = {0, SSB_MC_FECC_PTZF_MOTION_TYPE.SSB_MC_FECC_PTZF_MOTION_TITL_D,
            SSB_MC_FECC_PTZF_MOTION_TYPE.SSB_MC_FECC_PTZF_MOTION_TITL_U, SSB_MC_FECC_PTZF_MOTION_TYPE.SSB_MC_FECC_PTZF_MOTION_PAN_L,
            SSB_MC_FECC_PTZF_MOTION_TYPE.SSB_MC_FECC_PTZF_MOTION_PAN_R};

    private final ConfUI.SimpleConfUIListener tipsListener = new ConfUI.SimpleConfUIListener() {
        @Override
        public boolean onUserStatusChanged(int status, long userId, int value) {
            // An unknown user gives a null name, and showRaiseHandTip then shows nothing.
            if (status == USER_CMD.CMD_USER_RAISE_HAND) {
                CmmUser user = ConfMgr.getInstance().getUserById(userId);
                showRaiseHandTip(user == null ? null : user.getScreenName());
            } else if (status == USER_CMD.CMD_USER_LOWER_HAND && !getSupportFragmentManager().isStateSaved()) {
                RaiseHandTipFragment.dismissIfShowing(getSupportFragmentManager());
            } else if (status == USER_CMD.CMD_VIDEO_FECC_UPDATE) {
                refreshCameraPad();
            }
            // Every user status change, whichever branch ran, refreshes the options sheet if it is
            // showing.
            MeetingMoreOptionsSheet.refreshIfShowing(getSupportFragmentManager());
            return true;
        }

        @Override
        public void onWebinarAttendeeRaisedHand(long nodeId) {
            ZoomQAComponent qa = new ZoomQAComponent();
            // The attendee's name is found in two steps: node id to JID, then JID to name.
            showRaiseHandTip(qa.getUserNameByJID(qa.getUserJIDByNodeID(nodeId)));
        }

        @Override
        public boolean onConfStatusChanged2(int status, long data) {
            CmmUser myself = ConfMgr.getInstance().getMyself();
            // Shows the webinar card when a practice session's status arrives with data 1, this
            // user is host or co-host, and the card is not already showing.
            if (status == ConfMgr.CONF_STATUS_PRACTICE_SESSION && data == 1 && myself != null && myself.isHostCoHost()
                    && !WebinarCardTipFragment.isShowing(getSupportFragmentManager())) {
                WebinarCardTipFragment.show(getSupportFragmentManager(), 0);
            }
            return true;
        }
    };

    private void initSheetsAndTips() {
        findViewById(R.id.btnParticipants).setOnClickListener(v -> startActivity(new Intent(this, PListActivity.class)));
        findViewById(R.id.btnInfo).setOnClickListener(v -> InMeetingInfoSheet.show(getSupportFragmentManager()));
        // Tapping the video row shows the toolbar, which also cancels any queued hide.
        videoList.setOnClickListener(v -> showToolbar(true, false));
        ZMPieView pad = findViewById(R.id.feccPieView);
        pad.setListener((action, direction) -> {
            VideoSessionMgr video = ConfMgr.getInstance().getVideoObj();
            if (video != null) {
                // direction indexes FECC_MOTIONS, so it must lie within 0 to 4. For example, 3
                // sends pan left, and 0 or below sends motion 0.
                video.handleFECCCmd(action, video.getCameraControlUserId(), direction > 0 ? FECC_MOTIONS[direction] : 0);
            }
        });
        // Registered last, after the pad and buttons are wired.
        ConfUI.getInstance().addListener(tipsListener);
    }

    /** Hosts and co-hosts hear of each raised hand. */
    private void showRaiseHandTip(String name) {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        // A tip shows only for a known name, to a host or co-host, while raised-hand tips are not
        // blocked and the state is not saved.
        if (name != null && myself != null && myself.isHostCoHost() && !RaiseHandTipFragment.isRaiseHandBlocked(null)
                && !getSupportFragmentManager().isStateSaved()) {
            RaiseHandTipFragment.showWithMessage(getSupportFragmentManager(), getString(R.string.zm_msg_raised_hand, name));
        }
    }

    private void refreshCameraPad() {
        VideoSessionMgr video = ConfMgr.getInstance().getVideoObj();
        // The pad shows only while the video object reports a non-zero camera-control user id;
        // otherwise it is gone.
        findViewById(R.id.feccPieView).setVisibility(video != null && video.getCameraControlUserId() != 0 ? View.VISIBLE : View.GONE);
    }
}
