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

/**
 * One row of a merged call. getMergeCallItems orders the rows as the call itself, then an optional
 * supervisor, then each remote member.
 */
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
   * Rows built from a call id get their text from init.
   */
  private MergeCallItem(@NonNull String paramString)
  {
    this.callId = paramString;
  }
  
  /**
   * Rows with fixed text have no call id, and getMergeCallItems never calls init on them.
   */
  public MergeCallItem(@Nullable String paramString1, @Nullable String paramString2)
  {
    this.label = paramString1;
    this.subLabel = paramString2;
  }
  
  @Override
  public final void init(@NonNull Context paramContext)
  {
    // An unknown call id returns early and keeps the current label and sublabel.
    CmmSIPCallItem localCmmSIPCallItem = CmmSIPCallManager.getInstance().getCallItemByCallId(this.callId);
    if (localCmmSIPCallItem == null) {
      return;
    }
    // A monitored call takes its name and id from the monitor params. If the monitor or its params
    // are missing, the text is left as it was.
    if (SipMonitorManager.getInstance().isMonitorCall(localCmmSIPCallItem))
    {
      CallMonitorInfo localCallMonitorInfo = SipCallStateManager.getInstance().getMonitor(this.callId);
      if (localCallMonitorInfo != null)
      {
        CallMonitorInfo.MonitorParams localMonitorParams = localCallMonitorInfo.getParams();
        if (localMonitorParams != null)
        {
          this.label = localMonitorParams.getDisplayName();
          this.subLabel = paramContext.getString(R.string.zm_sip_merged_tap_to_end_call_93257, new Object[] { localMonitorParams.getMonitorId() });
        }
      }
    }
    else
    {
      this.label = CmmSIPCallManager.getDisplayName(localCmmSIPCallItem);
      this.subLabel = paramContext.getString(R.string.zm_sip_merged_tap_to_end_call_93257, new Object[] { localCmmSIPCallItem.getPeerDisplayNumber() });
    }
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
  
  private MergeCallListItemView obtainView(Context paramContext, @Nullable View paramView, SipListItem.ActionClickListener paramActionClickListener)
  {
    MergeCallListItemView localMergeCallListItemView;
    if ((paramView instanceof MergeCallListItemView)) {
      localMergeCallListItemView = (MergeCallListItemView)paramView;
    } else {
      localMergeCallListItemView = new MergeCallListItemView(paramContext);
    }
    localMergeCallListItemView.bind(this, paramActionClickListener);
    return localMergeCallListItemView;
  }
  
  /**
   * A null call gives null. Otherwise the list always starts with the call's own row, initialised
   * with the application context. A null or empty member list adds no member rows.
   */
  @Nullable
  public static List<MergeCallItem> getMergeCallItems(@NonNull Context paramContext, @Nullable CmmSIPCallItem paramCmmSIPCallItem)
  {
    if (paramCmmSIPCallItem == null) {
      return null;
    }
    ArrayList<MergeCallItem> localArrayList = new ArrayList<>();
    Object localObject = paramCmmSIPCallItem.getCallId();
    MergeCallItem localMergeCallItem = new MergeCallItem((String)localObject);
    localMergeCallItem.init(paramContext.getApplicationContext());
    localArrayList.add(localMergeCallItem);
    if (SipMonitorManager.getInstance().isMonitorAvailable((String)localObject))
    {
      localObject = SipCallStateManager.getInstance().getMonitor((String)localObject);
      if ((localObject != null) && (((CallMonitorInfo)localObject).getRemoteInfo() != null))
      {
        localObject = ((CallMonitorInfo)localObject).getRemoteInfo();
        // The supervisor name and number are used as given, while member numbers below go through
        // formatNumber.
        if ((((CmmSIPCallRemoteMonitorInfoProto)localObject).getMonitorType() == 3)) {
          localArrayList.add(new MergeCallItem(((CmmSIPCallRemoteMonitorInfoProto)localObject).getSupervisorName(), ((CmmSIPCallRemoteMonitorInfoProto)localObject).getSupervisorNumber()));
        }
      }
    }
    List<CmmSIPCallRemoteMemberProto> localList = paramCmmSIPCallItem.getRemoteMembers();
    if (localList != null)
    {
      if (localList.isEmpty()) {
        return localArrayList;
      }
      int i = 0;
      while (i < localList.size())
      {
        localObject = localList.get(i);
        String str = CmmSIPCallManager.getInstance().getMemberDisplayName((CmmSIPCallRemoteMemberProto)localObject);
        localObject = NumberFormatUtil.formatNumber(((CmmSIPCallRemoteMemberProto)localObject).getNumber());
        localArrayList.add(new MergeCallItem(str, (String)localObject));
        i += 1;
      }
    }
    return localArrayList;
  }
  
  @Override
  public final boolean isSelected()
  {
    return false;
  }
  
  /**
   * Reuses the recycled view only when it is a MergeCallListItemView and rebinds it either way.
   * obtainView repeats this logic.
   */
  @Override
  public final View createView(Context paramContext, @Nullable View paramView, SipListItem.ActionClickListener paramActionClickListener)
  {
    MergeCallListItemView localMergeCallListItemView;
    if ((paramView instanceof MergeCallListItemView)) {
      localMergeCallListItemView = (MergeCallListItemView)paramView;
    } else {
      localMergeCallListItemView = new MergeCallListItemView(paramContext);
    }
    localMergeCallListItemView.bind(this, paramActionClickListener);
    return localMergeCallListItemView;
  }
}
