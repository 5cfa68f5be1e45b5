/*
 * Builds the in-meeting "more" bottom sheet. It reads live conference state (connection, own role,
 * audio, recording, breakout rooms, transcription, chat, SDK config and preferences) to decide
 * which option rows to show, and routes taps to meeting actions. Static helpers find the sheet by
 * TAG in a FragmentManager to show, dismiss or refresh it. canShowMoreOptions and hasMoreOptions
 * walk the same checks without views to answer whether any row would appear. onViewCreated binds
 * the views and calls updateMoreOptions, which sends every show/hide through setViewVisibility so
 * hasVisibleItems records whether anything became visible; onResume dismisses the sheet when
 * nothing did, and the refreshing flag turns that same pass into a dry count.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.InMeetingSettingsActivity;
import com.belrozo.videobox.confapp.AudioSessionMgr;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.RecordMgr;
import com.belrozo.videobox.confapp.bo.BOMgr;
import com.belrozo.videobox.conference.helper.BreakoutRoomHelper;
import com.belrozo.videobox.conference.helper.ConfLeaveHelper;
import com.belrozo.videobox.conference.helper.OriginalSoundHelper;
import com.belrozo.videobox.dialog.StopRecordDialog;
import com.belrozo.videobox.fragment.LoginAsHostFragment;
import com.belrozo.videobox.sdk.SdkMinimizeHelper;
import com.belrozo.videobox.sdk.SdkUIConfig;
import com.belrozo.videobox.util.PreferenceUtil;
import com.belrozo.videobox.view.video.MeetingReactionHelper;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMBaseBottomSheetFragment;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.videomeetings.R;

public final class MoreBottomSheetFragment extends ZMBaseBottomSheetFragment implements View.OnClickListener, MeetingReactionView.ReactionListener {
  /**
   * Fragment tag under which the sheet is shown and later looked up; refreshIfShowing,
   * updateRecordStatusIfShowing and dismissSheet all find the sheet by this value.
   */
  private static final String TAG = "MoreBottomSheet";
  /**
   * When true, setViewVisibility and dismiss do nothing, so updateMoreOptions can run purely to
   * count visible rows; refreshCheckingItems sets and clears it around one pass.
   */
  private boolean refreshing;
  /**
   * Cleared at the start of every updateMoreOptions pass and set by any setViewVisibility call
   * with VISIBLE, so after a pass it says whether at least one row would show.
   */
  private boolean hasVisibleItems;
  /**
   * View references are assigned in onViewCreated and stay null until then; updateMoreOptions
   * writes text into several of them directly, so it needs them bound.
   */
  private TextView unreadMessage;
  private View panelUnreadMessage;
  private TextView txtHandAction;
  private View panelHandAction;
  private View panelNonHostAction;
  private View panelClaimHostByHostkey;
  private View panelRecord;
  private View btnStartRecord;
  private View llRecordStatus;
  private ImageView imgRecording;
  private ProgressBar progressStartingRecord;
  private TextView txtRecordStatus;
  private ImageView btnPauseRecord;
  private ImageView btnStopRecord;
  private View btnLoginAsHost;
  private View panelClaimHost;
  private View btnClaimHostByHostkey;
  private View btnClaimHost;
  private View languageInterpretation;
  private View panelEnableLiveTranscript;
  private View panelDisableLiveTranscript;
  private View panelViewFullTranscript;
  private View panelMeetingSettings;
  private TextView txtMeetingSettings;
  private MeetingReactionView viewMeetingReaction;
  private View btnDisconnectAudio;
  private View panelDisconnectAudio;
  private View panelOriginalSound;
  private TextView txtOriginalSound;
  private View panelEndAllBO;
  private View btnEndAllBO;
  private View panelMiniMeeting;
  private View btnMiniMeeting;
  private View panelMeetingReaction;

  /**
   * Creates and shows a new sheet under TAG, gated by the base class's shouldShow check for that
   * tag.
   */
  public static void show(FragmentManager fragmentManager) {
    if (shouldShow(fragmentManager, TAG, null)) {
      new MoreBottomSheetFragment().showNow(fragmentManager, TAG);
    }
  }

  public static boolean dismissSheet(FragmentManager fragmentManager) {
    return dismiss(fragmentManager, TAG);
  }

  /**
   * Re-evaluates the rows of a sheet registered under TAG; a null manager or no such fragment is a
   * no-op. The pass itself may dismiss the sheet when conference state is missing.
   */
  public static void refreshIfShowing(FragmentManager fragmentManager) {
    if (fragmentManager == null) {
      return;
    }
    MoreBottomSheetFragment moreSheet = (MoreBottomSheetFragment) fragmentManager.findFragmentByTag(TAG);
    if (moreSheet != null) {
      moreSheet.updateMoreOptions();
    }
  }

  /**
   * Forwards a recording state change to the showing sheet, if any, touching only the record
   * status strip rather than running the full option pass.
   */
  public static void updateRecordStatusIfShowing(FragmentManager fragmentManager, boolean isRecording, boolean isInDriveMode) {
    if (fragmentManager == null) {
      return;
    }
    MoreBottomSheetFragment moreSheet = (MoreBottomSheetFragment) fragmentManager.findFragmentByTag(TAG);
    if (moreSheet != null) {
      moreSheet.updateRecordStatus(isRecording, isInDriveMode);
    }
  }

  /**
   * Answers, without a sheet instance, whether the sheet would have anything to show. Each check
   * mirrors a row in updateMoreOptions and returns true at the first row that would be visible.
   * Before that, a breakout moderator whose audio type is 2 gets false outright. Any missing
   * conference object (not connected, or no self, audio status, context, status or audio object)
   * also gives false, matching the cases where updateMoreOptions dismisses.
   */
  public static boolean canShowMoreOptions() {
    ConfMgr confMgr = ConfMgr.getInstance();
    CmmUser zoomMyself = confMgr.getMyself();
    CmmConfContext confContext = confMgr.getConfContext();
    if (zoomMyself != null && confContext != null) {
      ConfAppProtos.CmmAudioStatus audioStatus = zoomMyself.getAudioStatusObj();
      if (zoomMyself.isBOModerator() && audioStatus != null && audioStatus.getAudiotype() == 2) {
        return false;
      }
    }

    if (!ConfMgr.getInstance().isConfConnected()) {
      return false;
    }
    CmmUser zoomMyself2 = ConfMgr.getInstance().getMyself();
    if (zoomMyself2 == null) {
      return false;
    }
    ConfAppProtos.CmmAudioStatus audioStatus = zoomMyself2.getAudioStatusObj();
    if (audioStatus == null) {
      return false;
    }
    CmmConfContext confContext2 = ConfMgr.getInstance().getConfContext();
    if (confContext2 == null) {
      return false;
    }
    CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
    if (confStatus == null) {
      return false;
    }
    if (ConfMgr.getInstance().getAudioObj() == null) {
      return false;
    }
    // Reactions enabled, or a minimise button that is allowed and configured, is each enough on
    // its own.
    boolean isInMeetingReactionOn = MeetingReactionHelper.getInstance().isReactionEnabled();
    if (isInMeetingReactionOn) {
      return true;
    }
    if (!ConfLeaveHelper.isMiniMeetingBlocked()) {
      boolean showMinimizeButton = SdkUIConfig.getInstance().isMinimizeButtonShown();
      if (showMinimizeButton) {
        return true;
      }
    }

    //originalHost
    boolean isOriginalHost = confContext2.getOrginalHost();
    //bo
    BOMgr bomgr = ConfMgr.getInstance().getBOMgr();
    boolean isInBoMeeting = (bomgr != null && bomgr.isInBOMeeting());

    // A meeting that isn't view-only shows the meeting settings row, so it returns true here;
    // every check below only decides view-only meetings.
    if (!ConfMgr.getInstance().isViewOnlyMeeting()) {
      return true;
    }
    if (OriginalSoundHelper.isOriginalSoundSupported()) {
      return true;
    }
    //disconnect
    long audioType = audioStatus.getAudiotype();
    // Mirrors the disconnect-audio row: not audio type 2, not hidden by SDK config, not disabled
    // in the front ConfActivity's params, and not audio type 1 while dialled in. For example, type
    // 1 without dial-in returns true, while type 1 with dial-in falls through. With no fragment
    // instance, the front activity stands in for getActivity.
    if (2 != audioType && !SdkUIConfig.getInstance().isDisconnectAudioHidden()) {
      ZMActivity actvity = ZMActivity.getFrontActivity();
      boolean disable_disconnect = (actvity != null && actvity instanceof ConfActivity) && ((ConfActivity) actvity).getConfParams().isDisconnectAudioDisabled();
      if (!disable_disconnect && (1 != audioType || !confStatus.isDialIn())) {
        return true;
      }
    }

    // The non-host, non-moderator branch mirrors the host-key claim row (no host present, outside
    // breakout rooms, preference on); the host/co-host branch mirrors the record row, which a
    // breakout moderator never gets.
    if (!zoomMyself2.isHostCoHost() && !zoomMyself2.isBOModerator()) {
      if (!ConfMgr.getInstance().isViewOnlyMeeting()) {
        return true;
      }
      if (!confStatus.hasHostinMeeting()) {
        if (!isInBoMeeting) {//In breakout room,disable ClaimHostByHostkey
          if (PreferenceUtil.readBooleanValue("sdk_enable_claim_host_with_hostkey", false)) {
            return true;
          }
        }
      }
    } else {
      RecordMgr recordingMgr = ConfMgr.getInstance().getRecordMgr();
      if (!zoomMyself2.isBOModerator() && recordingMgr != null && recordingMgr.canStartCMR()) {
        return true;
      }
    }

    // && binds tighter than ||, so this reads: original host and either (outside breakout rooms
    // and not currently host) or (in a breakout room and not its controller), the same condition
    // as the claim-host row.
    if ((isOriginalHost && (!isInBoMeeting && !zoomMyself2.isHost() || isInBoMeeting && !bomgr.isBOController()))) {
      return true;
    }
    if (ConfLeaveHelper.isInterpretationAvailable(ConfMgr.getInstance().getInterpretationObj())) {
      return true;
    }
    if (!isInBoMeeting && confContext2.isLiveTranscriptionFeatureOn() && zoomMyself2.isHost()) {
      return true;
    }
    if (confContext2.isLiveTranscriptionFeatureOn() || confContext2.isClosedCaptionOn()) {
      return true;
    }
    // Chat row: counts unless the meeting is a view-only webinar, chat is off, or the sdk_no_chat
    // preference is set.
    boolean webinarChatOff = confContext2.isWebinar() && ConfMgr.getInstance().isViewOnlyMeeting();
    boolean chatOff = confContext2.isChatOff();
    if (!webinarChatOff && !chatOff && !PreferenceUtil.readBooleanValue("sdk_no_chat", false)) {
      return true;
    }
    if (ConfLeaveHelper.canEndAllBO()) {
      return true;
    }
    return false;
  }

  @Override
  public View onGetContentView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // attachToRoot is false, so the view is returned unattached for the caller to place.
    return inflater.inflate(R.layout.zm_more_bottom_sheet, container, false);
  }

  @Override
  public void onViewCreated(View v, Bundle savedInstanceState) {
    super.onViewCreated(v, savedInstanceState);
    Context context = getContext();
    if (context == null) {
      return;
    }

    panelMiniMeeting = v.findViewById(R.id.panelMiniMeeting);
    btnMiniMeeting = v.findViewById(R.id.btnMiniMeeting);
    unreadMessage = v.findViewById(R.id.unreadMessage);
    btnStartRecord = v.findViewById(R.id.btnStartRecord);
    llRecordStatus = v.findViewById(R.id.llRecordStatus);
    imgRecording = v.findViewById(R.id.imgRecording);
    progressStartingRecord = v.findViewById(R.id.progressStartingRecord);
    txtRecordStatus = v.findViewById(R.id.txtRecordStatus);
    btnPauseRecord = v.findViewById(R.id.btn_pause_record);
    btnStopRecord = v.findViewById(R.id.btn_stop_record);
    txtHandAction = v.findViewById(R.id.txtHandAction);
    panelUnreadMessage = v.findViewById(R.id.panelUnreadMessage);
    panelNonHostAction = v.findViewById(R.id.panelNonHostAction);
    panelClaimHostByHostkey = v.findViewById(R.id.panelClaimHostByHostkey);
    btnLoginAsHost = v.findViewById(R.id.btnLoginAsHost);
    btnClaimHostByHostkey = v.findViewById(R.id.btnClaimHostByHostkey);
    panelClaimHost = v.findViewById(R.id.panelClaimHost);
    panelEnableLiveTranscript = v.findViewById(R.id.panelEnableLiveTranscript);
    panelDisableLiveTranscript = v.findViewById(R.id.panelDisableLiveTranscript);
    panelViewFullTranscript = v.findViewById(R.id.panelViewFullTranscript);
    panelMeetingReaction = v.findViewById(R.id.panelMeetingReaction);
    btnClaimHost = v.findViewById(R.id.btnClaimHost);
    panelHandAction = v.findViewById(R.id.panelHandAction);
    txtMeetingSettings = v.findViewById(R.id.txtMeetingSettings);
    btnDisconnectAudio = v.findViewById(R.id.btnDisconnectAudio);
    panelDisconnectAudio = v.findViewById(R.id.panelDisconnectAudio);
    btnEndAllBO = v.findViewById(R.id.btnEndAllBO);
    panelEndAllBO = v.findViewById(R.id.panelEndAllBO);
    panelRecord = v.findViewById(R.id.panelRecord);
    languageInterpretation = v.findViewById(R.id.languageInterpretation);
    panelMeetingSettings = v.findViewById(R.id.panelMeetingSettings);
    viewMeetingReaction = v.findViewById(R.id.viewMeetingReaction);
    panelOriginalSound = v.findViewById(R.id.panelOriginalSound);
    txtOriginalSound = v.findViewById(R.id.txtOriginalSound);

    // Must run after every findViewById above, because it sets text on txtMeetingSettings,
    // unreadMessage and others directly. It runs before measuring so the measured width reflects
    // only the rows it left visible.
    updateMoreOptions();

    // Measures the content bounded by the display size, then caps its width at 7/8 of the screen
    // using integer arithmetic. A 1080 px display gives 7*1080/8 = 945, so content measured at
    // 1000 px is set to 945 px, while 900 px content keeps its layout params.
    int screenWidth = ZmUIUtils.getDisplayWidth(context);
    int screenHeight = ZmUIUtils.getDisplayHeight(context);
    v.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
        View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST));
    int contentWidth = v.getMeasuredWidth();
    int maxWidth = 7 * screenWidth / 8;
    if (contentWidth > maxWidth) {
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(maxWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
      v.setLayoutParams(lp);
    }

    // Every clickable row routes to onClick, which matches the view by identity; reactions arrive
    // through the ReactionListener callbacks instead.
    btnMiniMeeting.setOnClickListener(this);
    panelUnreadMessage.setOnClickListener(this);
    btnLoginAsHost.setOnClickListener(this);
    btnClaimHostByHostkey.setOnClickListener(this);
    btnClaimHost.setOnClickListener(this);
    btnStartRecord.setOnClickListener(this);
    btnPauseRecord.setOnClickListener(this);
    btnStopRecord.setOnClickListener(this);
    txtHandAction.setOnClickListener(this);
    txtMeetingSettings.setOnClickListener(this);
    btnDisconnectAudio.setOnClickListener(this);
    viewMeetingReaction.setListener(this);
    languageInterpretation.setOnClickListener(this);
    panelEnableLiveTranscript.setOnClickListener(this);
    panelDisableLiveTranscript.setOnClickListener(this);
    panelViewFullTranscript.setOnClickListener(this);
    panelOriginalSound.setOnClickListener(this);
    btnEndAllBO.setOnClickListener(this);
    // Uses GONE, which never sets hasVisibleItems, so hiding the reaction view doesn't affect
    // whether the sheet counts as empty.
    if (SdkUIConfig.getInstance().isMeetingReactionHidden()) {
      setViewVisibility(viewMeetingReaction, View.GONE);
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    // Re-evaluates on every resume so the rows follow state that changed meanwhile. The sheet
    // closes if the pass left no row visible; an early exit in updateMoreOptions dismisses and
    // also leaves hasVisibleItems false.
    updateMoreOptions();

    if (!hasVisibleItems) {
      dismiss();
    }
  }

  // While refreshing, only records whether any item would become visible.
  private void setViewVisibility(View view, int visibility) {
    // The VISIBLE check comes before the refreshing and null checks, so a dry run or an unbound
    // view still counts as a visible row.
    if (visibility == View.VISIBLE) {
      hasVisibleItems = true;
    }
    if (refreshing) {
      return;
    }
    if (view == null) {
      return;
    }
    view.setVisibility(visibility);
  }

  /**
   * Dry run: with refreshing set, updateMoreOptions only counts rows and cannot dismiss, then the
   * resulting flag is returned.
   */
  private boolean refreshCheckingItems() {
    refreshing = true;
    updateMoreOptions();
    refreshing = false;
    return hasVisibleItems;
  }

  @Override
  public void dismiss() {
    // Blocks dismiss during a dry run, so the early exits in updateMoreOptions can't close the
    // sheet while it is only being counted.
    if (refreshing) {
      return;
    }
    super.dismiss();
  }

  /**
   * Lays out the record status strip from RecordMgr state. A missing record manager or conference
   * status returns before any view is touched, and the helper's hide flag overrides everything by
   * hiding the strip.
   */
  private void updateRecordStatus(boolean isRecording, boolean isInDriveMode) {
    RecordMgr recordMgr = ConfMgr.getInstance().getRecordMgr();
    if (recordMgr == null) {
      return;
    }
    CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatusObj();
    if (confStatusObj == null) {
      return;
    }
    if (ConfLeaveHelper.shouldHideRecordStatus()) {
      setViewVisibility(llRecordStatus, View.GONE);
      return;
    }
    if (isRecording) {
      // The record status controls are hidden while the user is in drive mode.
      setViewVisibility(llRecordStatus, isInDriveMode ? View.GONE : View.VISIBLE);
      // While the cloud recording is still connecting, a spinner and the "preparing" label replace
      // the icon. Pause and stop are INVISIBLE rather than GONE, so they keep their space in the
      // layout.
      if (confStatusObj.isCMRInConnecting()) {
        setViewVisibility(imgRecording, View.GONE);
        setViewVisibility(btnPauseRecord, View.INVISIBLE);
        setViewVisibility(btnStopRecord, View.INVISIBLE);
        setViewVisibility(progressStartingRecord, View.VISIBLE);
        txtRecordStatus.setText(R.string.zm_record_status_preparing);
      } else {
        if (recordMgr.isCMRPaused()) {
          setViewVisibility(imgRecording, View.GONE);
          txtRecordStatus.setText(R.string.zm_record_status_paused);
        } else {
          setViewVisibility(imgRecording, View.VISIBLE);
          txtRecordStatus.setText(R.string.zm_record_status_recording);
        }
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        // When the conference forbids manually stopping auto recording, pause and stop are hidden
        // only while recording runs; once paused, they show again with the resume icon.
        if (confContext != null && confContext.isAutoCMRForbidManualStop() && !recordMgr.isCMRPaused()) {
          setViewVisibility(btnPauseRecord, View.INVISIBLE);
          setViewVisibility(btnStopRecord, View.INVISIBLE);
        } else {
          setViewVisibility(btnPauseRecord, View.VISIBLE);
          setViewVisibility(btnStopRecord, View.VISIBLE);

          // The icon and description name the action a tap would take: resume while paused, pause
          // otherwise.
          btnPauseRecord.setImageResource(
              recordMgr.isCMRPaused() ? R.drawable.zm_record_btn_resume : R.drawable.zm_record_btn_pause);
          btnPauseRecord.setContentDescription(
              getString(recordMgr.isCMRPaused() ? R.string.zm_record_btn_resume : R.string.zm_record_btn_pause));
        }
        setViewVisibility(progressStartingRecord, View.GONE);
      }
    } else {
      setViewVisibility(llRecordStatus, View.GONE);
    }
  }

  /**
   * Same visibility walk as canShowMoreOptions, without the up-front breakout-moderator audio
   * check; its chat check reads only the conference's chat flags, not the sdk_no_chat preference.
   */
  private static boolean hasMoreOptions() {
    if (!ConfMgr.getInstance().isConfConnected()) {
      return false;
    }
    CmmUser zoomMyself = ConfMgr.getInstance().getMyself();
    if (zoomMyself == null) {
      return false;
    }
    ConfAppProtos.CmmAudioStatus audioStatus = zoomMyself.getAudioStatusObj();
    if (audioStatus == null) {
      return false;
    }
    CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
    if (confContext == null) {
      return false;
    }
    CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
    if (confStatus == null) {
      return false;
    }
    if (ConfMgr.getInstance().getAudioObj() == null) {
      return false;
    }

    boolean isInMeetingReactionOn = MeetingReactionHelper.getInstance().isReactionEnabled();
    if (isInMeetingReactionOn) {
      return true;
    }
    if (!ConfLeaveHelper.isMiniMeetingBlocked()) {
      boolean showMinimizeButton = SdkUIConfig.getInstance().isMinimizeButtonShown();
      if (showMinimizeButton) {
        return true;
      }
    }

    //originalHost
    boolean isOriginalHost = confContext.getOrginalHost();
    //bo
    BOMgr bomgr = ConfMgr.getInstance().getBOMgr();
    boolean isInBoMeeting = (bomgr != null && bomgr.isInBOMeeting());

    if (!ConfMgr.getInstance().isViewOnlyMeeting()) {
      return true;
    }
    if (OriginalSoundHelper.isOriginalSoundSupported()) {
      return true;
    }
    //disconnect
    long audioType = audioStatus.getAudiotype();
    if (2 != audioType && !SdkUIConfig.getInstance().isDisconnectAudioHidden()) {
      ZMActivity actvity = ZMActivity.getFrontActivity();
      boolean disable_disconnect = (actvity != null && actvity instanceof ConfActivity) && ((ConfActivity) actvity).getConfParams().isDisconnectAudioDisabled();
      if (!disable_disconnect && (1 != audioType || !confStatus.isDialIn())) {
        return true;
      }
    }

    if (!zoomMyself.isHostCoHost() && !zoomMyself.isBOModerator()) {
      if (!ConfMgr.getInstance().isViewOnlyMeeting()) {
        return true;
      }
      if (!confStatus.hasHostinMeeting()) {
        if (!isInBoMeeting) {//In breakout room,disable ClaimHostByHostkey
          if (PreferenceUtil.readBooleanValue("sdk_enable_claim_host_with_hostkey", false)) {
            return true;
          }
        }
      }
    } else {
      RecordMgr recordingMgr = ConfMgr.getInstance().getRecordMgr();
      if (!zoomMyself.isBOModerator() && recordingMgr != null && recordingMgr.canStartCMR()) {
        return true;
      }
    }

    //host
    if ((isOriginalHost && (!isInBoMeeting && !zoomMyself.isHost() || isInBoMeeting && !bomgr.isBOController()))) {
      return true;
    }
    if (ConfLeaveHelper.isInterpretationAvailable(ConfMgr.getInstance().getInterpretationObj())) {
      return true;
    }
    if (!isInBoMeeting && confContext.isLiveTranscriptionFeatureOn() && zoomMyself.isHost()) {
      return true;
    }
    if (confContext.isLiveTranscriptionFeatureOn() || confContext.isClosedCaptionOn()) {
      return true;
    }
    boolean webinarChatOff = confContext.isWebinar() && ConfMgr.getInstance().isViewOnlyMeeting();
    boolean chatOff = confContext.isChatOff();
    if (!webinarChatOff && !chatOff) {
      return true;
    }

    if (ConfLeaveHelper.canEndAllBO()) {
      return true;
    }
    return false;
  }

  /**
   * Reads the disconnect-audio switch from the hosting activity's conference params; gives false
   * when the fragment has no activity.
   */
  private boolean isDisconnectAudioDisabled2() {
    ConfActivity confActivity = (ConfActivity) getActivity();
    return confActivity != null && confActivity.getConfParams().isDisconnectAudioDisabled();
  }

  private void updateMoreOptions() {
    // Every pass recomputes all rows, so the flag is cleared first. Any missing piece of
    // conference state below dismisses the sheet and returns before any row is touched; during a
    // dry run that dismiss is ignored.
    hasVisibleItems = false;
    if (!ConfMgr.getInstance().isConfConnected()) {
      dismiss();
      return;
    }
    CmmUser zoomMyself = ConfMgr.getInstance().getMyself();
    if (zoomMyself == null) {
      dismiss();
      return;
    }
    ConfAppProtos.CmmAudioStatus audioStatus = zoomMyself.getAudioStatusObj();
    if (audioStatus == null) {
      dismiss();
      return;
    }
    CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
    if (confContext == null) {
      dismiss();
      return;
    }
    CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
    if (confStatus == null) {
      dismiss();
      return;
    }
    if (ConfMgr.getInstance().getAudioObj() == null) {
      dismiss();
      return;
    }

    // The minimise row needs both conditions: minimising not blocked, and the SDK config showing
    // the button.
    if (!ConfLeaveHelper.isMiniMeetingBlocked()) {
      boolean showMinimizeButton = SdkUIConfig.getInstance().isMinimizeButtonShown();
      if (showMinimizeButton) {
        setViewVisibility(panelMiniMeeting, View.VISIBLE);
      } else {
        setViewVisibility(panelMiniMeeting, View.GONE);
      }
    } else {
      setViewVisibility(panelMiniMeeting, View.GONE);
    }
    boolean isInMeetingReactionOn = MeetingReactionHelper.getInstance().isReactionEnabled();
    setViewVisibility(panelMeetingReaction, isInMeetingReactionOn ? View.VISIBLE : View.GONE);

    //originalHost
    boolean isOriginalHost = confContext.getOrginalHost();
    //bo
    BOMgr bomgr = ConfMgr.getInstance().getBOMgr();

    if (ConfMgr.getInstance().isViewOnlyMeeting()) {
      setViewVisibility(panelMeetingSettings, View.GONE);
    } else {
      setViewVisibility(panelMeetingSettings, View.VISIBLE);
    }
    boolean isWebinar = confContext.isWebinar();
    // This and the other setText calls bypass setViewVisibility, so they apply even during a dry
    // run.
    txtMeetingSettings.setText(isWebinar ? R.string.zm_title_setting_webniar_147675 : R.string.zm_title_setting_meeting);

    if (OriginalSoundHelper.isOriginalSoundSupported()) {
      setViewVisibility(panelOriginalSound, View.VISIBLE);
      boolean needMuteFirst = OriginalSoundHelper.isOriginalSoundEnabled();
      // The label names the toggle's next action: the "disable" text while original sound is
      // enabled.
      txtOriginalSound.setText(needMuteFirst ? R.string.zm_lbl_disable_original_sound_145354 : R.string.zm_lbl_enable_original_sound_145354);
    } else {
      setViewVisibility(panelOriginalSound, View.GONE);
    }
    //disconnect
    long audioType = audioStatus.getAudiotype();
    // Examples: audio type 1 with dial-in hides the row, type 1 without dial-in shows it, and type
    // 2 always hides it, as does the SDK hide flag.
    if (2 != audioType && !SdkUIConfig.getInstance().isDisconnectAudioHidden()) {
      boolean disable_disconnect = isDisconnectAudioDisabled2();
      if (disable_disconnect || (1 == audioType && confStatus.isDialIn())) {
        setViewVisibility(panelDisconnectAudio, View.GONE);
      } else {
        setViewVisibility(panelDisconnectAudio, View.VISIBLE);
      }
    } else {
      setViewVisibility(panelDisconnectAudio, View.GONE);
    }

    ConfActivity confActivity = (ConfActivity) getActivity();
    // Hosts, co-hosts and breakout moderators get the record row (never a moderator) and lose the
    // hand and host-key rows; everyone else gets the opposite set.
    if (zoomMyself.isHostCoHost() || zoomMyself.isBOModerator()) {
      RecordMgr recordingMgr = ConfMgr.getInstance().getRecordMgr();
      boolean muteCoHostCmds = zoomMyself.isBOModerator();
      if (!muteCoHostCmds && recordingMgr != null && recordingMgr.canStartCMR()) {
        setViewVisibility(panelRecord, View.VISIBLE);
        boolean isRecording = recordingMgr.isRecordingInProgress();
        setViewVisibility(btnStartRecord, isRecording ? View.GONE : View.VISIBLE);
        // updateRecordStatus runs after this and can override it, hiding the strip in drive mode
        // or when the helper asks to hide record status.
        setViewVisibility(llRecordStatus, isRecording ? View.VISIBLE : View.GONE);
        boolean isRecordingNow = recordingMgr.isRecordingInProgress();
        // Drive mode is read from the hosting ConfActivity; without one it counts as off.
        if (confActivity != null) {
          updateRecordStatus(isRecordingNow, confActivity.isInDriveMode());
        } else {
          updateRecordStatus(isRecordingNow, false);
        }
      } else {
        setViewVisibility(panelRecord, View.GONE);
      }

      setViewVisibility(panelHandAction, View.GONE);
      setViewVisibility(panelNonHostAction, View.GONE);
      setViewVisibility(panelClaimHostByHostkey, View.GONE);
    } else {
      setViewVisibility(panelRecord, View.GONE);
      if (ConfMgr.getInstance().isViewOnlyMeeting()) {
        setViewVisibility(panelHandAction, View.GONE);
      } else {
        setViewVisibility(panelHandAction, View.VISIBLE);
        // Text and accessibility description show the opposite of the current hand state: "lower
        // hand" while raised.
        if (zoomMyself.getRaiseHandState()) {
          txtHandAction.setText(getString(R.string.zm_btn_lower_hand));
          txtHandAction.setContentDescription(getString(R.string.zm_description_msg_myself_lower_hand_17843));
        } else {
          txtHandAction.setText(getString(R.string.zm_btn_raise_hand));
          txtHandAction.setContentDescription(getString(R.string.zm_description_msg_myself_raise_hand_17843));
        }
      }
      // With no host present and outside breakout rooms, the login-as-host button is always
      // hidden, and the host-key panel follows the sdk_enable_claim_host_with_hostkey preference
      // (default false).
      if (!confStatus.hasHostinMeeting() && (bomgr == null || !bomgr.isInBOMeeting())) {
        setViewVisibility(btnLoginAsHost, View.GONE);
        if (PreferenceUtil.readBooleanValue("sdk_enable_claim_host_with_hostkey", false)) {
          setViewVisibility(panelNonHostAction, View.VISIBLE);
          setViewVisibility(panelClaimHostByHostkey, View.VISIBLE);
        } else {
          setViewVisibility(panelNonHostAction, View.GONE);
          setViewVisibility(panelClaimHostByHostkey, View.GONE);
        }
      } else {
        setViewVisibility(panelNonHostAction, View.GONE);
        setViewVisibility(panelClaimHostByHostkey, View.GONE);
      }
    }
    boolean isInBoMeeting = (bomgr != null && bomgr.isInBOMeeting());
    //showClaimHostButton
    if (isOriginalHost) {
      // Example: an original host who currently holds host in the main meeting sees no claim row.
      // In a breakout room the same user sees it unless they are the breakout controller.
      if (!isInBoMeeting && !zoomMyself.isHost() || isInBoMeeting && !bomgr.isBOController()) {
        setViewVisibility(panelClaimHost, View.VISIBLE);
      } else {
        setViewVisibility(panelClaimHost, View.GONE);
      }
    } else {
      setViewVisibility(panelClaimHost, View.GONE);
    }
    boolean showinterpretation = ConfLeaveHelper.isInterpretationAvailable(ConfMgr.getInstance().getInterpretationObj());
    //showLanguageInterpretation
    setViewVisibility(languageInterpretation, showinterpretation ? View.VISIBLE : View.GONE);
    //ShowLiveTranscriptionButton
    setViewVisibility(panelEnableLiveTranscript, View.GONE);
    setViewVisibility(panelDisableLiveTranscript, View.GONE);
    setViewVisibility(panelViewFullTranscript, View.GONE);
    ZMLog.d(TAG, "confContext.isLiveTranscriptionFeatureOn() = " + confContext.isLiveTranscriptionFeatureOn());
    if (!isInBoMeeting && confContext.isLiveTranscriptionFeatureOn() && zoomMyself.isHost()) {
      // A live transcription status of 1 shows the disable row; any other value shows the enable
      // row.
      if (confStatus.getLiveTranscriptionStatus() == 1) {
        setViewVisibility(panelDisableLiveTranscript, View.VISIBLE);
      } else {
        setViewVisibility(panelEnableLiveTranscript, View.VISIBLE);
      }
    }
    ZMLog.d(TAG, "confContext.isClosedCaptionOn() = " + confContext.isClosedCaptionOn());
    // The full-transcript row depends only on these two flags, not on role or breakout rooms.
    if (confContext.isLiveTranscriptionFeatureOn() || confContext.isClosedCaptionOn()) {
      setViewVisibility(panelViewFullTranscript, View.VISIBLE);
    }
    //ShowLiveChat
    boolean chatDisabled = PreferenceUtil.readBooleanValue("sdk_no_chat", false);
    if (confContext.isWebinar() && ConfMgr.getInstance().isViewOnlyMeeting() || confContext.isChatOff() || chatDisabled) {
      setViewVisibility(panelUnreadMessage, View.GONE);
    } else {
      setViewVisibility(panelUnreadMessage, View.VISIBLE);
      int unreadMsgCount = ConfMgr.getInstance().getUnreadCount();
      // Zero unread shows the plain chat label; otherwise the count is formatted into the unread
      // label, so 3 unread fills the format string with 3.
      if (unreadMsgCount == 0) {
        unreadMessage.setText(getString(R.string.zm_btn_chat_109011));
      } else {
        String unReadCountStr = String.format(getString(R.string.zm_lbl_unread_message_147675), unreadMsgCount);
        unreadMessage.setText(unReadCountStr);
      }
    }
    // Decided entirely by ConfLeaveHelper, independent of the role branches above.
    boolean showEndAllBOButton = ConfLeaveHelper.canEndAllBO();
    setViewVisibility(panelEndAllBO, showEndAllBOButton ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onDestroyView() {
    // Detaches the listener before the view is destroyed, so the reaction view no longer calls
    // back into this fragment.
    if (viewMeetingReaction != null) {
      viewMeetingReaction.setListener(null);
    }
    super.onDestroyView();
  }

  @Override
  public void onClick(View v) {
    // Branches that return either dismiss on their own or deliberately stay open; the rest fall
    // through to the dismiss at the end. A view that matches no branch returns without dismissing.
    if (v == btnStartRecord) {
      ConfLeaveHelper.startRecord((ZMActivity) getActivity());
    } else if (v == btnStopRecord) {
      ZMActivity zmActivity = (ZMActivity) getActivity();
      if (zmActivity == null) {
        return;
      }
      StopRecordDialog.show(zmActivity);
      dismiss();
      return;
    } else if (v == btnPauseRecord) {
      // The pause/resume branch keeps the sheet open. When the helper reports the request as
      // posted, it flips the button's icon and description to the opposite action.
      RecordMgr recordMgr = ConfMgr.getInstance().getRecordMgr();
      if (recordMgr == null) {
        return;
      }

      if (recordMgr.isCMRPaused()) {
        boolean posted = ConfLeaveHelper.resumeRecord();
        if (posted) {
          btnPauseRecord.setImageResource(R.drawable.zm_record_btn_pause);
          btnPauseRecord.setContentDescription(getString(R.string.zm_record_btn_pause));
        }
      } else {
        ZMActivity zmActivity = (ZMActivity) getActivity();
        if (zmActivity == null) {
          return;
        }
        boolean posted = ConfLeaveHelper.pauseRecord();
        if (posted) {
          btnPauseRecord.setImageResource(R.drawable.zm_record_btn_resume);
          btnPauseRecord.setContentDescription(getString(R.string.zm_record_btn_resume));
        }
      }
      return;
    } else if (v == txtMeetingSettings) {
      ConfActivity confActivity = (ConfActivity) getActivity();
      InMeetingSettingsActivity.start(confActivity);
    } else if (v == btnDisconnectAudio) {
      ConfLeaveHelper.disconnectAudio();
    } else if (v == txtHandAction) {
      ConfLeaveHelper.toggleRaiseHand((ZMActivity) getActivity(), txtHandAction);
    } else if (v == btnLoginAsHost) {
      // If a host is now present, the rows are refreshed instead of opening the login screen; the
      // sheet is dismissed either way.
      CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
      if (confStatus != null && confStatus.hasHostinMeeting()) {
        updateMoreOptions();
      } else {
        ZMActivity zmActivity = (ZMActivity) getActivity();
        if (zmActivity != null) {
          LoginAsHostFragment.show(zmActivity);
        }
      }
      dismiss();
      return;
    } else if (v == btnClaimHostByHostkey) {
      CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
      // Same host check as the login branch: with a host present it only refreshes; otherwise it
      // starts host-key entry on the hosting ConfActivity.
      if (confStatus != null && confStatus.hasHostinMeeting()) {
        updateMoreOptions();
      } else {
        ConfActivity confActivity = (ConfActivity) getActivity();
        if (confActivity != null) {
          confActivity.enterHostKeyToClaimHost();
        }
      }
      dismiss();
      return;
    } else if (v == btnClaimHost) {
      CmmUser myself = ConfMgr.getInstance().getMyself();
      if (myself != null) {
        // Sends user command 31 with the local user's node id; with no self user nothing is sent,
        // but the sheet still closes.
        ConfMgr.getInstance().handleUserCmd(31, myself.getNodeId());
      }
      dismiss();
      return;
    } else if (v == languageInterpretation) {
      // Here dismiss runs before the dialog is shown, using the same activity.
      dismiss();
      LanguageInterpretationDialog.show((ZMActivity) getActivity());
      return;
    } else if (v == panelEnableLiveTranscript) {
      // The three transcript rows each dismiss first, then either send a conference command (146
      // or 147) or open the full transcript dialog.
      dismiss();
      ConfMgr.getInstance().handleConfCmd(146);
      return;
    } else if (v == panelDisableLiveTranscript) {
      dismiss();
      ConfMgr.getInstance().handleConfCmd(147);
      return;
    } else if (v == panelViewFullTranscript) {
      dismiss();
      FullTranscriptDialog.show((ZMActivity) getActivity());
      return;
    } else if (v == panelUnreadMessage) {
      // Chat opens with this sheet's own arguments and fragment manager before the sheet closes.
      ConfLeaveHelper.openChat(getActivity(), getArguments(), getFragmentManager());
      dismiss();
      return;
    } else if (v == panelOriginalSound) {
      // Original sound, end-all-breakout and minimise fall through to the final dismiss.
      toggleOriginalSound();
    } else if (v == btnEndAllBO) {
      BreakoutRoomHelper.endAllBO(getActivity());
    } else if (v == btnMiniMeeting) {
      minimizeMeeting();
    } else {
      return;
    }

    dismiss();
  }

  @Override
  public void onReaction(int type1, int type2) {
    ConfMgr.getInstance().sendEmojiReaction(type1, type2);
    dismiss();
  }

  @Override
  public void onReaction(String emoji) {
    ConfMgr.getInstance().sendEmojiReaction(emoji);
    dismiss();
  }

  /**
   * Sets the mic's keep-original-input flag to the inverse of the current original-sound state;
   * with no audio object nothing changes.
   */
  private static void toggleOriginalSound() {
    AudioSessionMgr audioObj = ConfMgr.getInstance().getAudioObj();
    if (audioObj != null) {
      audioObj.setEnableMicKeepOriInput(!OriginalSoundHelper.isOriginalSoundEnabled());
    }
  }

  /**
   * Same steps as the chat branch of onClick: open chat with this sheet's arguments, then dismiss.
   */
  private void openChat() {
    ConfLeaveHelper.openChat(getActivity(), getArguments(), getFragmentManager());
    dismiss();
  }

  /**
   * With a host present it only refreshes the rows; otherwise it asks the hosting ConfActivity for
   * host-key entry. It does not dismiss.
   */
  private void claimHostByHostKey() {
    CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
    if (confStatus != null && confStatus.hasHostinMeeting()) {
      updateMoreOptions();
    } else {
      ConfActivity confActivity = (ConfActivity) getActivity();
      if (confActivity != null) {
        confActivity.enterHostKeyToClaimHost();
      }
    }

  }

  /**
   * Sends user command 31 for the local user; returns silently when there is no self user.
   */
  private static void claimHost() {
    CmmUser myself = ConfMgr.getInstance().getMyself();
    if (myself == null) {
      return;
    }
    ConfMgr.getInstance().handleUserCmd(31, myself.getNodeId());
  }

  /**
   * Refreshes rows when a host is present, otherwise shows the login fragment if the fragment is
   * attached to an activity.
   */
  private void loginAsHost() {
    CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
    if (confStatus != null && confStatus.hasHostinMeeting()) {
      updateMoreOptions();
    } else {
      ZMActivity zmActivity = (ZMActivity) getActivity();
      if (zmActivity == null) {
        return;
      }
      LoginAsHostFragment.show(zmActivity);
    }
  }

  private void startRecord() {
    ConfLeaveHelper.startRecord((ZMActivity) getActivity());
  }

  /**
   * Same logic as the pause branch of onClick: resume when paused, else pause, flipping the icon
   * only when the helper reports the request as posted.
   */
  private void toggleRecordPause() {
    RecordMgr recordMgr = ConfMgr.getInstance().getRecordMgr();
    if (recordMgr == null) {
      return;
    }

    if (recordMgr.isCMRPaused()) {
      boolean posted = ConfLeaveHelper.resumeRecord();
      if (posted) {
        btnPauseRecord.setImageResource(R.drawable.zm_record_btn_pause);
        btnPauseRecord.setContentDescription(getString(R.string.zm_record_btn_pause));
      }
    } else {
      ZMActivity zmActivity = (ZMActivity) getActivity();
      if (zmActivity == null) {
        return;
      }
      boolean posted = ConfLeaveHelper.pauseRecord();
      if (posted) {
        btnPauseRecord.setImageResource(R.drawable.zm_record_btn_resume);
        btnPauseRecord.setContentDescription(getString(R.string.zm_record_btn_resume));
      }
    }
  }

  private static void disconnectAudio() {
    ConfLeaveHelper.disconnectAudio();
  }

  /**
   * Minimises through the SDK helper; does nothing when the fragment has no activity.
   */
  private void minimizeMeeting() {
    FragmentActivity activity = getActivity();
    if (activity == null) {
      return;
    }
    SdkMinimizeHelper.getInstance().minimizeMeeting(activity);
  }
}
