/*
 * List row model for the members of a merged SIP call. getMergeCallItems builds the list in order.
 * The first row is for the call itself, and init fills its labels from the call manager. An
 * optional supervisor row follows for a monitored call, then one row per remote member. The rows
 * after the first are built from a label and sublabel alone. createView reuses or creates a
 * MergeCallListItemView and binds the item to it.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.util.phone.NumberFormatUtil;
import com.belrozo.videobox.ptapp.PTAppProtos.CmmSIPCallRemoteMemberProto;
import com.belrozo.videobox.ptapp.PhoneProtos.CmmSIPCallRemoteMonitorInfoProto;
import com.belrozo.videobox.sip.PhoneSearchHelper;
import com.belrozo.videobox.sip.monitor.CallMonitorInfo;
import com.belrozo.videobox.sip.monitor.SipMonitorManager;
import com.belrozo.videobox.sip.server.CmmSIPCallItem;
import com.belrozo.videobox.sip.server.CmmSIPCallManager;
import com.belrozo.videobox.sip.server.SipCallStateManager;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.widget.IZMSIPListItem;
import us.zoom.videomeetings.R;

public final class MergeCallItem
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
  
  /**
   * Used by getMergeCallItems for the call's own row; init must follow to fill the label, sublabel
   * and contact.
   */
  private MergeCallItem(@NonNull String callId)
  {
    this.callId = callId;
  }
  
  /**
   * Builds a row with fixed text for a supervisor or a remote member; getMergeCallItems does not
   * call init on these rows.
   */
  public MergeCallItem(@Nullable String label, @Nullable String subLabel)
  {
    this.label = label;
    this.subLabel = subLabel;
  }
  
  @Override
  public final void init(@NonNull Context context)
  {
    // An unknown call id leaves label, sublabel and contact unchanged.
    CmmSIPCallItem callItem = CmmSIPCallManager.getInstance().getCallItemByCallId(this.callId);
    if (callItem == null) {
      return;
    }
    // A monitored call shows the monitor's display name and monitor id; if the monitor or its
    // params are missing, the labels keep their old values. Other calls show the peer's display
    // name and peer number in the same tap-to-end string.
    if (SipMonitorManager.getInstance().isMonitorCall(callItem))
    {
      CallMonitorInfo monitorInfo = SipCallStateManager.getInstance().getMonitor(this.callId);
      if (monitorInfo != null)
      {
        CallMonitorInfo.MonitorParams monitorParams = monitorInfo.getParams();
        if (monitorParams != null)
        {
          this.label = monitorParams.getDisplayName();
          this.subLabel = context.getString(R.string.zm_sip_merged_tap_to_end_call_93257, new Object[] { monitorParams.getMonitorId() });
        }
      }
    }
    else
    {
      this.label = CmmSIPCallManager.getDisplayName(callItem);
      this.subLabel = context.getString(R.string.zm_sip_merged_tap_to_end_call_93257, new Object[] { callItem.getPeerDisplayNumber() });
    }
    // The contact lookup by peer number runs only while no contact is stored, so a repeated init
    // keeps the first contact found.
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
  
  private MergeCallListItemView obtainView(Context context, @Nullable View convertView, SipListItem.ActionClickListener listener)
  {
    MergeCallListItemView itemView;
    if ((convertView instanceof MergeCallListItemView)) {
      itemView = (MergeCallListItemView)convertView;
    } else {
      itemView = new MergeCallListItemView(context);
    }
    itemView.bind(this, listener);
    return itemView;
  }
  
  @Nullable
  public static List<MergeCallItem> getMergeCallItems(@NonNull Context context, @Nullable CmmSIPCallItem callItem)
  {
    if (callItem == null) {
      return null;
    }
    ArrayList<MergeCallItem> items = new ArrayList<>();
    Object localObject = callItem.getCallId();
    MergeCallItem ownItem = new MergeCallItem((String)localObject);
    // init only reads string resources from this context, using the application context.
    ownItem.init(context.getApplicationContext());
    items.add(ownItem);
    // A supervisor row is added only when monitoring is available for this call and the remote
    // monitor type equals 3; it shows the supervisor's name as label and number as sublabel.
    if (SipMonitorManager.getInstance().isMonitorAvailable((String)localObject))
    {
      localObject = SipCallStateManager.getInstance().getMonitor((String)localObject);
      if ((localObject != null) && (((CallMonitorInfo)localObject).getRemoteInfo() != null))
      {
        localObject = ((CallMonitorInfo)localObject).getRemoteInfo();
        if ((((CmmSIPCallRemoteMonitorInfoProto)localObject).getMonitorType() == 3)) {
          items.add(new MergeCallItem(((CmmSIPCallRemoteMonitorInfoProto)localObject).getSupervisorName(), ((CmmSIPCallRemoteMonitorInfoProto)localObject).getSupervisorNumber()));
        }
      }
    }
    // Each remote member adds a row with its display name and formatted number, in list order. A
    // null or empty member list leaves only the first one or two rows. E.g. a monitored type-3
    // call with two members yields 1 + 1 + 2 = 4 rows.
    List<CmmSIPCallRemoteMemberProto> remoteMembers = callItem.getRemoteMembers();
    if (remoteMembers != null)
    {
      if (remoteMembers.isEmpty()) {
        return items;
      }
      int index = 0;
      while (index < remoteMembers.size())
      {
        localObject = remoteMembers.get(index);
        String displayName = CmmSIPCallManager.getInstance().getMemberDisplayName((CmmSIPCallRemoteMemberProto)localObject);
        localObject = NumberFormatUtil.formatNumber(((CmmSIPCallRemoteMemberProto)localObject).getNumber());
        items.add(new MergeCallItem(displayName, (String)localObject));
        index += 1;
      }
    }
    return items;
  }
  
  /**
   * Merge rows are never shown as selected.
   */
  @Override
  public final boolean isSelected()
  {
    return false;
  }
  
  /**
   * A recycled view of another type is not reused and a new MergeCallListItemView is created;
   * either way the view is rebound to this item and listener.
   */
  @Override
  public final View createView(Context context, @Nullable View convertView, SipListItem.ActionClickListener listener)
  {
    MergeCallListItemView itemView;
    if ((convertView instanceof MergeCallListItemView)) {
      itemView = (MergeCallListItemView)convertView;
    } else {
      itemView = new MergeCallListItemView(context);
    }
    itemView.bind(this, listener);
    return itemView;
  }
}
