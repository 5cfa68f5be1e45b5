package com.belrozo.videobox.view;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.PTAppProtos.CmmSipLineInfoForCallerID;

import us.zoom.videomeetings.R;

/**
 * Caller ID list entry built from one line's owner info.
 */
public final class SipCallerIdItem
  extends SipListItemBase
{
  @Nullable
  private CmmSipLineInfoForCallerID lineInfo;
  
  /**
   * The label prefers the number's friendly name and falls back to the owner name. The sublabel
   * prefers the owner number and falls back to the extension.
   */
  private SipCallerIdItem(@Nullable CmmSipLineInfoForCallerID paramCmmSipLineInfoForCallerID)
  {
    this.lineInfo = paramCmmSipLineInfoForCallerID;
    this.label = paramCmmSipLineInfoForCallerID.getLineOwnerNumberFriendlyName();
    if (TextUtils.isEmpty(this.label)) {
      this.label = paramCmmSipLineInfoForCallerID.getLineOwnerName();
    }
    this.subLabel = paramCmmSipLineInfoForCallerID.getLineOwnerNumber();
    if (TextUtils.isEmpty(this.subLabel)) {
      this.subLabel = paramCmmSipLineInfoForCallerID.getLineOwnerExtension();
    }
  }
  
  /**
   * Replaces the sublabel with the shared caller ID text around the number, or the extension when
   * the number is empty, but only when lineInfo is set.
   */
  @Override
  public final void init(@NonNull Context paramContext)
  {
    super.init(paramContext);
    String str3 = this.subLabel;
    String str1 = str3;
    if (TextUtils.isEmpty(str3))
    {
      CmmSipLineInfoForCallerID localCmmSipLineInfoForCallerID = this.lineInfo;
      str1 = str3;
      if (localCmmSipLineInfoForCallerID != null) {
        str1 = localCmmSipLineInfoForCallerID.getLineOwnerExtension();
      }
    }
    String str2 = paramContext.getString(R.string.zm_pbx_caller_id_shared_104244, new Object[] { str1 });
    if (this.lineInfo != null) {
      this.subLabel = str2;
    }
  }
  
  private String lineId()
  {
    return this.lineInfo.getLineId();
  }
}
