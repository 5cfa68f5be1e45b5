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

/**
 * Tip for leaving a meeting. It starts on a leave panel and can switch to an assign-host panel. It
 * is registered as both ZmAssignHostMgr callbacks while attached.
 */
public final class LeaveMeetingTipFragment
  extends ZMTipFragment
  implements ZmLeaveAssignHostPanel.LeaveAssignHostCallback, ZmLeaveBasePanel.LeaveBasePanelCallback
{
  public static final String ANCHOR_ID = "anchorId";
  public static final String TAG = "LeaveMeetingTip";
  @Nullable
  private ZmLeaveAssignHostPanel assignHostPanel;
  @Nullable
  private ZmLeaveBasePanel basePanel;
  @Nullable
  private SparseArray<Parcelable> savedState = null;
  
  /**
   * Stale leave data is cleared and the new action stored before the fragment is created, because
   * onCreateTip reads the leave type back from ZmAssignHostMgr. A null manager leaves that state
   * untouched and shows nothing.
   */
  public static void show(@Nullable FragmentManager paramFragmentManager, @NonNull LeaveMeetingAction paramLeaveMeetingAction)
  {
    if (paramFragmentManager == null) {
      return;
    }
    ZmAssignHostMgr.getInstance().cleanLeaveData();
    ZmAssignHostMgr.getInstance().setmLeaveMeetingParams(paramLeaveMeetingAction);
    LeaveMeetingTipFragment localLeaveMeetingTipFragment = new LeaveMeetingTipFragment();
    localLeaveMeetingTipFragment.show(paramFragmentManager, "LeaveMeetingTip");
  }
  
  public static boolean isShowing(@Nullable FragmentManager paramFragmentManager)
  {
    if (paramFragmentManager == null) {
      return false;
    }
    return (LeaveMeetingTipFragment)paramFragmentManager.findFragmentByTag("LeaveMeetingTip") != null;
  }
  
  public static boolean dismissTip(@Nullable FragmentManager paramFragmentManager)
  {
    if (paramFragmentManager == null) {
      return false;
    }
    LeaveMeetingTipFragment localLeaveMeetingTipFragment = (LeaveMeetingTipFragment)paramFragmentManager.findFragmentByTag("LeaveMeetingTip");
    if (localLeaveMeetingTipFragment != null)
    {
      localLeaveMeetingTipFragment.dismiss();
      return true;
    }
    return false;
  }
  
  /**
   * Dismisses only when the stored action has the given type. With no stored action, nothing
   * happens.
   */
  public static void dismissForType(@Nullable FragmentManager paramFragmentManager, @NonNull LeaveMeetingType paramLeaveMeetingType)
  {
    if (paramFragmentManager == null) {
      return;
    }
    LeaveMeetingAction localLeaveMeetingAction = ZmAssignHostMgr.getInstance().getmLeaveMeetingParams();
    if (localLeaveMeetingAction != null)
    {
      if (paramLeaveMeetingType != localLeaveMeetingAction.getLeaveMeetingType()) {
        return;
      }
      dismissTip(paramFragmentManager);
      return;
    }
  }
  
  @Override
  @Nullable
  public final ZMTip onCreateTip(@NonNull Context paramContext, LayoutInflater paramLayoutInflater, @Nullable Bundle paramBundle)
  {
    View localView = paramLayoutInflater.inflate(R.layout.zm_leave_tip, null);
    Object localObject = ZmAssignHostMgr.getInstance().getmLeaveMeetingParams();
    if (localObject != null) {
      localObject = ((LeaveMeetingAction)localObject).getLeaveMeetingType();
    } else {
      localObject = null;
    }
    boolean bool;
    // Both breakout-room leave types use the boMeetingLeave panel. Every other type, including no
    // stored action, uses normalMeetingLeave.
    if ((localObject != LeaveMeetingType.BO_MEETING_NEW_INCOMING_CALL_LEAVE) && (localObject != LeaveMeetingType.BO_MEETING_LEAVE)) {
      bool = false;
    } else {
      bool = true;
    }
    if (bool) {
      this.basePanel = localView.findViewById(R.id.boMeetingLeave);
    } else {
      this.basePanel = localView.findViewById(R.id.normalMeetingLeave);
    }
    // Only whether state was restored matters; onResume closes the tip when savedState is set.
    if (paramBundle != null) {
      this.savedState = paramBundle.getSparseParcelableArray("tipState");
    }
    ZmLeaveBasePanel localZmLeaveBasePanel = this.basePanel;
    if (localZmLeaveBasePanel != null) {
      localZmLeaveBasePanel.setVisibility(View.VISIBLE);
    }
    this.assignHostPanel = localView.findViewById(R.id.assignHostLeavePanel);
    int i = getResources().getDimensionPixelSize(R.dimen.zm_margin_medium);
    // The width is the shorter display side minus a margin on each side, so it does not change
    // with orientation. For example, a 1080x2340 display with a 16px margin gives 1080 - 32 =
    // 1048. A height of -2 wraps the content.
    FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(Math.min(ZmUIUtils.getDisplayWidth(paramContext), ZmUIUtils.getDisplayHeight(paramContext)) - i * 2, -2);
    localLayoutParams.leftMargin = i;
    localLayoutParams.rightMargin = i;
    localView.setLayoutParams(localLayoutParams);
    ZMTip localZMTip = new ZMTip(paramContext);
    // Background, border and shadow are transparent, so only the inflated panels draw.
    localZMTip.setBackgroundColor(0);
    localZMTip.setBorderColor(0);
    localZMTip.addView(localView);
    localZMTip.setShadowColor(0);
    ZmLeaveCancelPanel localZmLeaveCancelPanel = ZMConfComponentMgr.getInstance().getCurrentShowZmLeaveCancelPanel();
    // Anchored to the cancel panel only while one is shown; otherwise no anchor is set.
    if (localZmLeaveCancelPanel != null) {
      localZMTip.setAnchor(localZmLeaveCancelPanel, 1);
    }
    localZMTip.setEnterAnimation(R.anim.zm_drop_down_in);
    return localZMTip;
  }
  
  @Override
  public final void dismiss()
  {
    // While the cancel panel is shown, the pending incoming call is declined (only when the host
    // is a ZMActivity) and the panel is hidden before the tip closes.
    Object localObject = ZMConfComponentMgr.getInstance().getCurrentShowZmLeaveCancelPanel();
    if (localObject != null)
    {
      FragmentActivity localFragmentActivity = getActivity();
      if ((localFragmentActivity instanceof ZMActivity)) {
        ZmAssignHostMgr.getInstance().declineNewIncomingCall((ZMActivity)localFragmentActivity);
      }
      ((ZmLeaveCancelPanel)localObject).setVisibility(View.GONE);
    }
    super.dismiss();
  }
  
  @Override
  public final void onAttach(@NonNull Context paramContext)
  {
    super.onAttach(paramContext);
    ZMLog.i("LeaveMeetingTip", "onAttach");
    // Both callbacks are cleared again in onDestroyView and in onDetach.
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
    // Listening runs only between onResume and onPause.
    ZmLeaveAssignHostPanel localZmLeaveAssignHostPanel = this.assignHostPanel;
    if (localZmLeaveAssignHostPanel != null) {
      localZmLeaveAssignHostPanel.startListening();
    }
  }
  
  @Override
  public final void onPause()
  {
    super.onPause();
    ZMLog.i("LeaveMeetingTip", "onPause");
    ZmLeaveAssignHostPanel localZmLeaveAssignHostPanel = this.assignHostPanel;
    if (localZmLeaveAssignHostPanel != null) {
      localZmLeaveAssignHostPanel.stopListening();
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
    // When a host must be assigned first, the tip swaps to the assign-host panel instead of
    // closing.
    if (ConfLeaveHelper.needAssignHostBeforeLeave())
    {
      ZmLeaveBasePanel localZmLeaveBasePanel = this.basePanel;
      if (localZmLeaveBasePanel != null) {
        localZmLeaveBasePanel.setVisibility(View.GONE);
      }
      ZmLeaveAssignHostPanel localZmLeaveAssignHostPanel = this.assignHostPanel;
      if (localZmLeaveAssignHostPanel != null) {
        localZmLeaveAssignHostPanel.setVisibility(View.VISIBLE);
      }
      return;
    }
    dismiss();
  }
  
  @Override
  public final void onCancel()
  {
    // Returns to a refreshed base panel. The keyboard is closed before the assign-host panel is
    // hidden.
    ZmLeaveBasePanel localZmLeaveBasePanel = this.basePanel;
    if (localZmLeaveBasePanel != null)
    {
      localZmLeaveBasePanel.setVisibility(View.VISIBLE);
      localZmLeaveBasePanel.refreshView();
    }
    ZmLeaveAssignHostPanel localZmLeaveAssignHostPanel = this.assignHostPanel;
    if (localZmLeaveAssignHostPanel != null)
    {
      ZmKeyboardUtils.closeSoftKeyboard(getContext(), localZmLeaveAssignHostPanel);
      localZmLeaveAssignHostPanel.setVisibility(View.GONE);
    }
  }
  
  @Override
  public final void onAssign()
  {
    // The tip closes right after assigning the host and leaving.
    ZmAssignHostMgr.getInstance().assignHostAndLeave(getContext());
    dismiss();
  }
}
