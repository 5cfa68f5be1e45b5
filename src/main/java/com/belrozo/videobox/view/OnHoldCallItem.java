package com.belrozo.videobox.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.sip.PhoneSearchHelper;
import com.belrozo.videobox.sip.server.CmmSIPCallItem;
import com.belrozo.videobox.sip.server.CmmSIPCallManager;

import us.zoom.androidlib.widget.IZMSIPListItem;
import us.zoom.videomeetings.R;

/**
 * Row for a call on hold that can be tapped to merge.
 */
public final class OnHoldCallItem
  implements SipListItem, IZMSIPListItem
{
  @Nullable
  private IMAddrBookItem addrBookItem;
  @NonNull
  private String callId;
  @Nullable
  private String label;
  @Nullable
  private String subLabel;
  
  public OnHoldCallItem(@NonNull String paramString)
  {
    this.callId = paramString;
  }
  
  /**
   * The label and the fixed tap-to-merge sublabel are set even when no call matches the id, so
   * getDisplayName may receive null.
   */
  @Override
  public final void init(@NonNull Context paramContext)
  {
    CmmSIPCallManager localCmmSIPCallManager = CmmSIPCallManager.getInstance();
    CmmSIPCallItem localCmmSIPCallItem = localCmmSIPCallManager.getCallItemByCallId(this.callId);
    this.label = CmmSIPCallManager.getDisplayName(localCmmSIPCallItem);
    this.subLabel = paramContext.getString(R.string.zm_sip_call_on_hold_tap_to_merge_68975);
    if (localCmmSIPCallItem == null) {
      return;
    }
    // The buddy lookup by peer number runs only for a found call and only while addrBookItem is
    // unset.
    if (this.addrBookItem != null) {
      return;
    }
    this.addrBookItem = IMAddrBookItem.fromZoomBuddy(PhoneSearchHelper.getInstance().getZoomBuddyByNumber(localCmmSIPCallItem.getPeerNumber()));
  }
  
  @Override
  @NonNull
  public final String getId()
  {
    return this.callId;
  }
  
  @Override
  @Nullable
  public final String getLabel()
  {
    return this.label;
  }
  
  @Override
  @Nullable
  public final String getSubLabel()
  {
    return this.subLabel;
  }
  
  @Nullable
  public final IMAddrBookItem getAddrBookItem()
  {
    return this.addrBookItem;
  }
  
  private MergeSelectCallListItemView obtainView(Context paramContext, @Nullable View paramView, SipListItem.ActionClickListener paramActionClickListener)
  {
    MergeSelectCallListItemView localMergeSelectCallListItemView;
    if ((paramView instanceof MergeSelectCallListItemView)) {
      localMergeSelectCallListItemView = (MergeSelectCallListItemView)paramView;
    } else {
      localMergeSelectCallListItemView = new MergeSelectCallListItemView(paramContext);
    }
    localMergeSelectCallListItemView.bind(this, paramActionClickListener);
    return localMergeSelectCallListItemView;
  }
  
  /**
   * Rows of this type never report themselves as selected.
   */
  @Override
  public final boolean isSelected()
  {
    return false;
  }
  
  /**
   * Reuses the recycled view only when it is a MergeSelectCallListItemView and rebinds it either
   * way. obtainView repeats this logic.
   */
  @Override
  public final View createView(Context paramContext, @Nullable View paramView, SipListItem.ActionClickListener paramActionClickListener)
  {
    MergeSelectCallListItemView localMergeSelectCallListItemView;
    if ((paramView instanceof MergeSelectCallListItemView)) {
      localMergeSelectCallListItemView = (MergeSelectCallListItemView)paramView;
    } else {
      localMergeSelectCallListItemView = new MergeSelectCallListItemView(paramContext);
    }
    localMergeSelectCallListItemView.bind(this, paramActionClickListener);
    return localMergeSelectCallListItemView;
  }
}
