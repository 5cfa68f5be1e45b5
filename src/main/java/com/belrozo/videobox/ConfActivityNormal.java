package com.belrozo.videobox;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrozo.stub.ConfEngine;
import com.belrozo.videobox.conference.helper.ConfLeaveHelper;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ConfUI;
import com.belrozo.videobox.confapp.RecordMgr;
import com.belrozo.videobox.confapp.USER_CMD;
import com.belrozo.videobox.confapp.component.sink.common.ZmFloatPanelLifeMgr;
import com.belrozo.videobox.dialog.RootedWarningDialog;
import com.belrozo.videobox.kubi.KubiComponent;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import us.zoom.internal.RTCConference;
import us.zoom.internal.RTCVideoRawDataDelegate;
import us.zoom.internal.RTCVideoRawDataHelper;
import us.zoom.videomeetings.R;

/**
 * The meeting screen: the meeting's number and topic, a video tile for each user, drawn from the frames the engine
 * sends, and the toolbar. Its layout comes from {@link #getLayout()}.
 */
public abstract class ConfActivityNormal extends ConfActivity implements RootedWarningDialog.RootedWarningListener {

    private final List<Tile> tiles = new ArrayList<>();
    private LinearLayout videoList;
    private KubiComponent kubiComponent;

    private final ConfUI.SimpleConfUIListener usersListener = new ConfUI.SimpleConfUIListener() {
        @Override
        public boolean onUserEvent(int action, long nodeId, int reason) {
            showUsers();
            return true;
        }
    };

    protected abstract int getLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(getLayout());
        ((TextView) findViewById(R.id.txtMeetingNumber)).setText(ConfLeaveHelper.getMeetingNumber());
        ((TextView) findViewById(R.id.txtMeetingTopic)).setText(ConfLeaveHelper.getMeetingTopic());
        videoList = findViewById(R.id.videoList);
        findViewById(R.id.btnLeave).setOnClickListener(v -> onClickLeave());
        RTCConference.getInstance().getVideoRawDataHelper().startReceiveChannel();
        ConfUI.getInstance().addListener(usersListener);
        kubiComponent = new KubiComponent(this);
        showUsers();
        ConfUI.getInstance().addListener(widgetsListener);
        ZmFloatPanelLifeMgr.getmInstance().onConfReady();
        ZmFloatPanelLifeMgr.getmInstance().onVideoSceneChanged(true);
        refreshRecording();
        refreshMyAudio();
    }

    @Override
    protected void onDestroy() {
        ConfUI.getInstance().removeListener(usersListener);
        ConfUI.getInstance().removeListener(widgetsListener);
        clearTiles();
        if (kubiComponent != null) {
            kubiComponent.unbind();
        }
        super.onDestroy();
    }

    // ---- toolbar widgets: the engine's events reach them through ZmFloatPanelLifeMgr

    private final ConfUI.SimpleConfUIListener widgetsListener = new ConfUI.SimpleConfUIListener() {
        @Override
        public boolean onConfStatusChanged2(int status, long data) {
            if (status == ConfEngine.CONF_STATUS_RECORD) {
                refreshRecording();
            } else if (status == ConfEngine.CONF_STATUS_WATERMARK) {
                ZmFloatPanelLifeMgr.getmInstance().onVideoSceneChanged(true);
            }
            return true;
        }

        @Override
        public boolean onUserStatusChanged(int status, long userId, int value) {
            if (status == USER_CMD.CMD_AUDIO_STATUS) {
                refreshMyAudio();
            }
            return true;
        }
    };

    /** Cloud recording starts at once here: it is never connecting. */
    private void refreshRecording() {
        RecordMgr recordMgr = ConfMgr.getInstance().getRecordMgr();
        if (recordMgr != null) {
            ZmFloatPanelLifeMgr.getmInstance().refreshPanelRecording(recordMgr.isRecordingInProgress(),
                    recordMgr.theMeetingisBeingRecording(), isInDriveMode(), false, recordMgr.isCMRPaused());
        }
    }

    private void refreshMyAudio() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (myself != null) {
            ZmFloatPanelLifeMgr.getmInstance().onAudioStatusChange(myself.getAudioStatusObj().getIsMuted());
        }
    }

    /** One tile per user of the meeting, each subscribed to the user's video. */
    private void showUsers() {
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
            for (int i = 0; i < pixels.length && i < y.capacity(); i++) {
                int luma = y.get(i) & 0xff;
                pixels[i] = 0xff000000 | luma << 16 | luma << 8 | luma;
            }
            video.setImageBitmap(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void onSubscribedVideoUserDataOff() {
            video.setImageDrawable(null);
        }
    }

    // ---- leave: the host with another user to take over picks the new host in the leave bar's tip
    private void onClickLeave() {
        com.belrozo.videobox.view.panel.ZmLeaveCancelPanel leavePanel = findViewById(R.id.leaveCancelPanel);
        if (leavePanel != null && ConfLeaveHelper.needAssignHostBeforeLeave()) {
            leavePanel.showCancelPanel(new com.belrozo.videobox.view.panel.LeaveMeetingAction(
                    com.belrozo.videobox.view.panel.LeaveMeetingType.NORMAL_MEETING_LEAVE));
        } else {
            ConfLeaveHelper.leaveConference(this);
        }
    }

    public int zm_checkSelfPermission(String permission) {
        return checkSelfPermission(permission);
    }

    /** Asks the user for a permission after delay ms; requestCode tells the answer's reader. */
    public void requestPermission(final String permission, final int requestCode, long delay) {
        getWindow().getDecorView().postDelayed(() -> requestPermissions(new String[]{permission}, requestCode), delay);
    }

    /** Warned of a rooted device, the user stays in the meeting. */
    @Override
    public void onContinue() {
    }

    /** Warned of a rooted device, the user leaves the meeting. */
    @Override
    public void onQuit() {
        ConfLeaveHelper.leaveConference(this);
    }
}
