/*
 * Contact list entry that carries an optional buddy object next to the base list item state. The
 * constructor and the setter both store the reference as given, null included.
 */
package com.belrozo.videobox.view;

import android.content.Context;

import androidx.annotation.Nullable;

import com.belrozo.videobox.model.ZoomBuddy2;

public class BuddyListItem
  extends ContactListItemBase
{
  @Nullable
  ZoomBuddy2 buddy;
  
  public BuddyListItem(Context paramContext, @Nullable ZoomBuddy2 paramZoomBuddy2)
  {
    super(paramContext);
    this.buddy = paramZoomBuddy2;
  }
  
  @Nullable
  public final ZoomBuddy2 getBuddy()
  {
    return this.buddy;
  }
  
  public final void setBuddy(@Nullable ZoomBuddy2 paramZoomBuddy2)
  {
    this.buddy = paramZoomBuddy2;
  }
}
