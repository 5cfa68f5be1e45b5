/*
 * Shows the leave-meeting popup as a tip anchored to the leave-cancel panel that is currently
 * shown. show() stores the requested leave action in the assign-host manager singleton, and
 * onCreateTip later reads it to pick the breakout or the normal leave panel. The fragment
 * registers itself as both panel callbacks on attach and clears them on view destroy and on
 * detach. Confirm either closes the tip or swaps the base panel for the assign-host panel when the
 * host must be handed over first; cancel swaps back; assign hands over host and closes. Every
 * dismissal also hides the cancel panel and asks the manager to decline a new incoming call.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.ZmAssignHostMgr;
import com.belrozo.videobox.confapp.component.ZMConfComponentMgr;
import com.belrozo.videobox.conference.helper.ConfLeaveHelper;
import com.belrozo.videobox.view.panel.LeaveMeetingAction;
import com.belrozo.videobox.view.panel.LeaveMeetingType;
import com.belrozo.videobox.view.panel.ZmLeaveAssignHostPanel;
import com.belrozo.videobox.view.panel.ZmLeaveBasePanel;
import com.belrozo.videobox.view.panel.ZmLeaveCancelPanel;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMTipFragment;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmKeyboardUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.androidlib.widget.ZMTip;
import us.zoom.videomeetings.R;

public final class LeaveMeetingTipFragment
  extends ZMTipFragment
  implements ZmLeaveAssignHostPanel.LeaveAssignHostCallback, ZmLeaveBasePanel.LeaveBasePanelCallback
{
  public static final String ANCHOR_ID = "anchorId";
  /**
   * Tag under which the fragment is added and looked up; the static helpers and log calls repeat
   * the literal, so a rename must change every use.
   */
  public static final String TAG = "LeaveMeetingTip";
  @Nullable
  private ZmLeaveAssignHostPanel assignHostPanel;
  @Nullable
  private ZmLeaveBasePanel basePanel;
  /**
   * Non-null only when the fragment is rebuilt from a bundle that holds "tipState"; onResume then
   * closes the tip instead of starting to listen.
   */
  @Nullable
  private SparseArray<Parcelable> savedState = null;
  
  public static void show(@Nullable FragmentManager fragmentManager, @NonNull LeaveMeetingAction leaveMeetingAction)
  {
    // With no fragment manager nothing is shown and the stored leave data is left untouched.
    if (fragmentManager == null) {
      return;
    }
    // Old leave data is cleared before the new action is stored, so the new fragment's onCreateTip
    // reads only this action.
    ZmAssignHostMgr.getInstance().cleanLeaveData();
    ZmAssignHostMgr.getInstance().setmLeaveMeetingParams(leaveMeetingAction);
    LeaveMeetingTipFragment fragment = new LeaveMeetingTipFragment();
    fragment.show(fragmentManager, "LeaveMeetingTip");
  }
  
  public static boolean isShowing(@Nullable FragmentManager fragmentManager)
  {
    if (fragmentManager == null) {
      return false;
    }
    return fragmentManager.findFragmentByTag("LeaveMeetingTip") != null;
  }
  
  public static boolean dismissTip(@Nullable FragmentManager fragmentManager)
  {
    if (fragmentManager == null) {
      return false;
    }
    LeaveMeetingTipFragment fragment = (LeaveMeetingTipFragment)fragmentManager.findFragmentByTag("LeaveMeetingTip");
    if (fragment != null)
    {
      fragment.dismiss();
      return true;
    }
    return false;
  }
  
  public static void dismissForType(@Nullable FragmentManager fragmentManager, @NonNull LeaveMeetingType leaveMeetingType)
  {
    if (fragmentManager == null) {
      return;
    }
    // The tip closes only when a stored action exists and its type equals the given type; with no
    // stored action, or a different type, nothing happens.
    LeaveMeetingAction leaveMeetingAction = ZmAssignHostMgr.getInstance().getmLeaveMeetingParams();
    if (leaveMeetingAction != null)
    {
      if (leaveMeetingType != leaveMeetingAction.getLeaveMeetingType()) {
        return;
      }
      dismissTip(fragmentManager);
      return;
    }
  }
  
  @Override
  @Nullable
  public final ZMTip onCreateTip(@NonNull Context context, LayoutInflater inflater, @Nullable Bundle savedInstanceState)
  {
    View contentView = inflater.inflate(R.layout.zm_leave_tip, null);
    // Reads the action stored by show(); the variable is then reused to hold that action's type,
    // or null when no action is stored.
    Object leaveActionOrType = ZmAssignHostMgr.getInstance().getmLeaveMeetingParams();
    if (leaveActionOrType != null) {
      leaveActionOrType = ((LeaveMeetingAction)leaveActionOrType).getLeaveMeetingType();
    } else {
      leaveActionOrType = null;
    }
    boolean isBreakoutLeave;
    // Only the two breakout leave types select the breakout panel; any other type, or null, falls
    // through to the normal panel.
    if ((leaveActionOrType != LeaveMeetingType.BO_MEETING_NEW_INCOMING_CALL_LEAVE) && (leaveActionOrType != LeaveMeetingType.BO_MEETING_LEAVE)) {
      isBreakoutLeave = false;
    } else {
      isBreakoutLeave = true;
    }
    if (isBreakoutLeave) {
      this.basePanel = contentView.findViewById(R.id.boMeetingLeave);
    } else {
      this.basePanel = contentView.findViewById(R.id.normalMeetingLeave);
    }
    if (savedInstanceState != null) {
      this.savedState = savedInstanceState.getSparseParcelableArray("tipState");
    }
    ZmLeaveBasePanel leavePanel = this.basePanel;
    if (leavePanel != null) {
      leavePanel.setVisibility(View.VISIBLE);
    }
    this.assignHostPanel = contentView.findViewById(R.id.assignHostLeavePanel);
    int margin = getResources().getDimensionPixelSize(R.dimen.zm_margin_medium);
    // Width is the shorter display side minus a margin on each side, so it is the same in either
    // orientation; e.g. a 1080x2340 display with a 32px margin gives 1080 - 64 = 1016px. The
    // height -2 is wrap content.
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Math.min(ZmUIUtils.getDisplayWidth(context), ZmUIUtils.getDisplayHeight(context)) - margin * 2, -2);
    layoutParams.leftMargin = margin;
    layoutParams.rightMargin = margin;
    contentView.setLayoutParams(layoutParams);
    ZMTip tip = new ZMTip(context);
    // Background, border and shadow colors of 0 are fully transparent, so only the inflated layout
    // is drawn.
    tip.setBackgroundColor(0);
    tip.setBorderColor(0);
    tip.addView(contentView);
    tip.setShadowColor(0);
    // If no cancel panel is currently shown, no anchor is set on the tip.
    ZmLeaveCancelPanel cancelPanel = ZMConfComponentMgr.getInstance().getCurrentShowZmLeaveCancelPanel();
    if (cancelPanel != null) {
      tip.setAnchor(cancelPanel, 1);
    }
    tip.setEnterAnimation(R.anim.zm_drop_down_in);
    return tip;
  }
  
  @Override
  public final void dismiss()
  {
    // All closing paths go through here: onConfirm, onAssign, onResume after a restore, and
    // dismissTip. A shown cancel panel is hidden, and the decline call runs only when the host
    // activity is a ZMActivity.
    Object cancelPanel = ZMConfComponentMgr.getInstance().getCurrentShowZmLeaveCancelPanel();
    if (cancelPanel != null)
    {
      FragmentActivity activity = getActivity();
      if ((activity instanceof ZMActivity)) {
        ZmAssignHostMgr.getInstance().declineNewIncomingCall((ZMActivity)activity);
      }
      ((ZmLeaveCancelPanel)cancelPanel).setVisibility(View.GONE);
    }
    super.dismiss();
  }
  
  @Override
  public final void onAttach(@NonNull Context context)
  {
    super.onAttach(context);
    ZMLog.i("LeaveMeetingTip", "onAttach");
    // Registered on attach so the leave panels' callbacks reach this fragment; onDestroyView and
    // onDetach both set the same singleton slots back to null.
    ZmAssignHostMgr.getInstance().setILeaveAssignHostCallBack(this);
    ZmAssignHostMgr.getInstance().setILeavePanelCallBack(this);
  }
  
  @Override
  public final void onResume()
  {
    super.onResume();
    // a tip restored from saved state is closed instead of shown again
    if (this.savedState != null)
    {
      dismiss();
      return;
    }
    // Listening starts only for a tip that is not being closed, and onPause stops it, so the two
    // calls stay paired across resume and pause.
    ZmLeaveAssignHostPanel assignPanel = this.assignHostPanel;
    if (assignPanel != null) {
      assignPanel.startListening();
    }
  }
  
  @Override
  public final void onPause()
  {
    super.onPause();
    ZMLog.i("LeaveMeetingTip", "onPause");
    ZmLeaveAssignHostPanel assignPanel = this.assignHostPanel;
    if (assignPanel != null) {
      assignPanel.stopListening();
    }
  }
  
  @Override
  public final void onDestroyView()
  {
    ZMLog.i("LeaveMeetingTip", "onDestroyView");
    super.onDestroyView();
    ZmAssignHostMgr.getInstance().setILeaveAssignHostCallBack(null);
    ZmAssignHostMgr.getInstance().setILeavePanelCallBack(null);
  }
  
  @Override
  public final void onDetach()
  {
    super.onDetach();
    ZmAssignHostMgr.getInstance().setILeaveAssignHostCallBack(null);
    ZmAssignHostMgr.getInstance().setILeavePanelCallBack(null);
  }
  
  @Override
  public final void onConfirm()
  {
    // When the host must be handed over before leaving, the base panel is swapped for the
    // assign-host panel and the tip stays open; otherwise the tip simply closes.
    if (ConfLeaveHelper.needAssignHostBeforeLeave())
    {
      ZmLeaveBasePanel leavePanel = this.basePanel;
      if (leavePanel != null) {
        leavePanel.setVisibility(View.GONE);
      }
      ZmLeaveAssignHostPanel assignPanel = this.assignHostPanel;
      if (assignPanel != null) {
        assignPanel.setVisibility(View.VISIBLE);
      }
      return;
    }
    dismiss();
  }
  
  @Override
  public final void onCancel()
  {
    // Steps back from the assign-host step: the base panel is shown and refreshed, and the soft
    // keyboard is closed before the assign panel is hidden.
    ZmLeaveBasePanel leavePanel = this.basePanel;
    if (leavePanel != null)
    {
      leavePanel.setVisibility(View.VISIBLE);
      leavePanel.refreshView();
    }
    ZmLeaveAssignHostPanel assignPanel = this.assignHostPanel;
    if (assignPanel != null)
    {
      ZmKeyboardUtils.closeSoftKeyboard(getContext(), assignPanel);
      assignPanel.setVisibility(View.GONE);
    }
  }
  
  @Override
  public final void onAssign()
  {
    // Host hand-over and leave are delegated to the manager with the fragment's context before the
    // tip closes.
    ZmAssignHostMgr.getInstance().assignHostAndLeave(getContext());
    dismiss();
  }
}
