/*
 * List row for a caller-ID line. The constructor takes the label from the line's friendly name, or
 * else the owner name. It takes the sublabel from the owner number, or else the extension. init
 * then puts that number into the shared caller-ID string.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.PTAppProtos.CmmSipLineInfoForCallerID;

import us.zoom.videomeetings.R;

public final class SipCallerIdItem
  extends SipListItemBase
{
  @Nullable
  private CmmSipLineInfoForCallerID lineInfo;
  
  private SipCallerIdItem(@Nullable CmmSipLineInfoForCallerID lineInfo)
  {
    this.lineInfo = lineInfo;
    this.label = lineInfo.getLineOwnerNumberFriendlyName();
    if (TextUtils.isEmpty(this.label)) {
      this.label = lineInfo.getLineOwnerName();
    }
    this.subLabel = lineInfo.getLineOwnerNumber();
    if (TextUtils.isEmpty(this.subLabel)) {
      this.subLabel = lineInfo.getLineOwnerExtension();
    }
  }
  
  @Override
  public final void init(@NonNull Context context)
  {
    super.init(context);
    // When the sublabel is empty the extension is read again from the line info. The formatted
    // text replaces the sublabel only when line info is present.
    String currentSubLabel = this.subLabel;
    String numberOrExtension = currentSubLabel;
    if (TextUtils.isEmpty(currentSubLabel))
    {
      CmmSipLineInfoForCallerID info = this.lineInfo;
      numberOrExtension = currentSubLabel;
      if (info != null) {
        numberOrExtension = info.getLineOwnerExtension();
      }
    }
    String callerIdText = context.getString(R.string.zm_pbx_caller_id_shared_104244, new Object[] { numberOrExtension });
    if (this.lineInfo != null) {
      this.subLabel = callerIdText;
    }
  }
  
  private String lineId()
  {
    return this.lineInfo.getLineId();
  }
}
