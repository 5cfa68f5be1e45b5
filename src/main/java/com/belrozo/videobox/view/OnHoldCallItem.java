/*
 * List row model for a held SIP call, identified by its call id. init fills the label from the
 * call's display name and sets a fixed tap-to-merge sublabel. It resolves a contact by peer number
 * only once. createView binds the item to a reused or new MergeSelectCallListItemView.
 */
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
  
  public OnHoldCallItem(@NonNull String callId)
  {
    this.callId = callId;
  }
  
  /**
   * The label and the fixed tap-to-merge sublabel are set even when no call matches the id, so
   * getDisplayName may receive null.
   */
  @Override
  public final void init(@NonNull Context context)
  {
    CmmSIPCallManager callManager = CmmSIPCallManager.getInstance();
    CmmSIPCallItem callItem = callManager.getCallItemByCallId(this.callId);
    this.label = CmmSIPCallManager.getDisplayName(callItem);
    this.subLabel = context.getString(R.string.zm_sip_call_on_hold_tap_to_merge_68975);
    if (callItem == null) {
      return;
    }
    // The contact lookup runs only while none is stored, so a repeated init keeps the first
    // contact found.
    if (this.addrBookItem != null) {
      return;
    }
    this.addrBookItem = IMAddrBookItem.fromZoomBuddy(PhoneSearchHelper.getInstance().getZoomBuddyByNumber(callItem.getPeerNumber()));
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
  
  private MergeSelectCallListItemView obtainView(Context context, @Nullable View convertView, SipListItem.ActionClickListener listener)
  {
    MergeSelectCallListItemView itemView;
    if ((convertView instanceof MergeSelectCallListItemView)) {
      itemView = (MergeSelectCallListItemView)convertView;
    } else {
      itemView = new MergeSelectCallListItemView(context);
    }
    itemView.bind(this, listener);
    return itemView;
  }
  
  @Override
  public final boolean isSelected()
  {
    // Held-call rows are never shown as selected.
    return false;
  }
  
  @Override
  public final View createView(Context context, @Nullable View convertView, SipListItem.ActionClickListener listener)
  {
    MergeSelectCallListItemView itemView;
    // A convert view of another type is replaced by a new MergeSelectCallListItemView; the chosen
    // view is rebound to this item and listener either way.
    if ((convertView instanceof MergeSelectCallListItemView)) {
      itemView = (MergeSelectCallListItemView)convertView;
    } else {
      itemView = new MergeSelectCallListItemView(context);
    }
    itemView.bind(this, listener);
    return itemView;
  }
}
