package com.belrozo.videobox.util;

import android.text.TextUtils;

import java.util.HashMap;

import us.zoom.androidlib.util.ZMLog;

public class LibPNWrapper
{
  /**
   * Formatted numbers keyed by getCacheKey. Empty numbers are never stored or looked up, and
   * nothing here removes entries.
   */
  private static final HashMap<String, String> sFormattedNumberCache;
  private static final String TAG = LibPNWrapper.class.getSimpleName();
  private static final String UNKNOWN_REGION = "ZZ";
  
  static
  {
    sFormattedNumberCache = new HashMap();
  }
  
  /**
   * Returns the number unchanged, or an empty string for null or empty input. The other two
   * arguments are ignored.
   */
  public static String formatE123(String paramString1, String paramString2, String paramString3)
  {
    if (TextUtils.isEmpty(paramString1)) {
      return "";
    }
    return paramString1;
  }
  
  public static String formatE164(String paramString1, String paramString2, String paramString3)
  {
    if (TextUtils.isEmpty(paramString1)) {
      return "";
    }
    return paramString1;
  }
  
  private static String getCacheKey(String paramString1, String paramString2, String paramString3, boolean paramBoolean)
  {
    // Example: ("5551234", "1", "650", true) gives "5551234,1,650,1"; a null part prints as
    // "null".
    return String.format("%s,%s,%s,%s", new Object[] { paramString1, paramString2, paramString3, paramBoolean ? "1" : "0" });
  }
  
  private static String getFormattedNumberFromCache(String paramString1, String paramString2, String paramString3, boolean paramBoolean)
  {
    if (TextUtils.isEmpty(paramString1)) {
      return null;
    }
    return (String)sFormattedNumberCache.get(getCacheKey(paramString1, paramString2, paramString3, paramBoolean));
  }
  
  public static byte[] getPhoneNumberProto(String paramString1, String paramString2, String paramString3)
  {
    ZMLog.i(TAG, "getPhoneNumberProto, num:%s, cc:%s, ac:%s", new Object[] { paramString1, paramString2, paramString3 });
    // Always null after logging, so callers must handle a missing proto.
    return null;
  }
  
  public static boolean isEmergencyNumber(String paramString1, String paramString2)
  {
    if (TextUtils.isEmpty(paramString1)) {}
    // Returns false for every input.
    return false;
  }
  
  /* Returns 0 when both numbers are equal, 2 when they differ and 1 when either one is empty. */
  public static int isNumberMatched(String paramString1, String paramString2, boolean paramBoolean)
  {
    // The boolean argument does not affect the result.
    if ((!TextUtils.isEmpty(paramString1)) && (!TextUtils.isEmpty(paramString2)))
    {
      if (paramString1.equals(paramString2)) {
        return 0;
      }
      return 2;
    }
    return 1;
  }
  
  public static int isNumberMatched(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6)
  {
    // A match needs both numbers non-empty and equal, the third equal to the fifth and the fourth
    // equal to the sixth. Two nulls count as equal. Never returns 2, unlike the three-argument
    // overload.
    if ((!TextUtils.isEmpty(paramString1)) && (!TextUtils.isEmpty(paramString2)) && (TextUtils.equals(paramString1, paramString2)) && (TextUtils.equals(paramString3, paramString5)) && (TextUtils.equals(paramString4, paramString6))) {
      return 0;
    }
    return 1;
  }
  
  public static boolean isValidPhoneNumber(String paramString1, String paramString2, String paramString3)
  {
    // Rejects every number.
    return false;
  }
  
  private static void putFormattedNumberToCache(String paramString1, String paramString2, String paramString3, boolean paramBoolean, String paramString4)
  {
    if (TextUtils.isEmpty(paramString1)) {
      return;
    }
    sFormattedNumberCache.put(getCacheKey(paramString1, paramString2, paramString3, paramBoolean), paramString4);
  }
}
