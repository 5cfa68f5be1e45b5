/*
 * Contract for building invitation text for each channel: copied link, email body, email subject
 * and SMS. Every method takes the same Context, a long and four strings, so one implementation can
 * serve all four channels from the same inputs.
 */
package com.belrozo.videobox.util;

import android.content.Context;

public abstract interface InviteContentGenerator
{
  public abstract String genCopyUrlText(Context paramContext, long paramLong, String paramString1, String paramString2, String paramString3, String paramString4);
  
  public abstract String genEmailContent(Context paramContext, long paramLong, String paramString1, String paramString2, String paramString3, String paramString4);
  
  public abstract String genEmailTopic(Context paramContext, long paramLong, String paramString1, String paramString2, String paramString3, String paramString4);
  
  public abstract String genSmsContent(Context paramContext, long paramLong, String paramString1, String paramString2, String paramString3, String paramString4);
}
