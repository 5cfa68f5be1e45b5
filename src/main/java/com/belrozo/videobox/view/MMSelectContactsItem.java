/*
 * Contact list entry that pairs the base contact row with an optional select-contacts list item.
 * The reference may be null, and the setter replaces it in place.
 */
package com.belrozo.videobox.view;

import android.content.Context;

import androidx.annotation.Nullable;

import com.belrozo.videobox.view.mm.MMSelectContactsListItem;

public class MMSelectContactsItem
  extends ContactListItemBase
{
  @Nullable
  private MMSelectContactsListItem contactItem;
  
  public MMSelectContactsItem(Context paramContext, @Nullable MMSelectContactsListItem paramMMSelectContactsListItem)
  {
    super(paramContext);
    this.contactItem = paramMMSelectContactsListItem;
  }
  
  @Nullable
  public final MMSelectContactsListItem getContactItem()
  {
    return this.contactItem;
  }
  
  public final void setContactItem(@Nullable MMSelectContactsListItem paramMMSelectContactsListItem)
  {
    this.contactItem = paramMMSelectContactsListItem;
  }
}
