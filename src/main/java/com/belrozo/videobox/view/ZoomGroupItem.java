/*
 * Contact list entry holding an optional group object next to the base list state. The constructor
 * and the setter store the reference as given, null included, and the getter returns it unchanged.
 */
package com.belrozo.videobox.view;

import android.content.Context;

import androidx.annotation.Nullable;

import com.belrozo.videobox.view.mm.MMZoomGroup;

public class ZoomGroupItem
  extends ContactListItemBase
{
  @Nullable
  private MMZoomGroup group;
  
  public ZoomGroupItem(Context paramContext, @Nullable MMZoomGroup paramMMZoomGroup)
  {
    super(paramContext);
    this.group = paramMMZoomGroup;
  }
  
  @Nullable
  public final MMZoomGroup getGroup()
  {
    return this.group;
  }
  
  public final void setGroup(@Nullable MMZoomGroup paramMMZoomGroup)
  {
    this.group = paramMMZoomGroup;
  }
}
