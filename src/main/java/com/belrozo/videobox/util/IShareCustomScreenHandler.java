/*
 * Callback contract for a custom share-screen entry: supplies its display name and reacts when
 * sharing starts.
 */
package com.belrozo.videobox.util;

import android.content.Context;

public abstract interface IShareCustomScreenHandler
{
  public abstract String getShareCustomScreenName(Context paramContext);
  
  public abstract void onStartedShareCustomScreen(Context paramContext);
}
