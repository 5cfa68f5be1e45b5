/*
 * Static phone-number helpers that, as written, do no real parsing: the two format methods hand
 * back the input unchanged, or an empty string for null or empty input, and the matching methods
 * compare strings exactly. A process-wide HashMap of formatted numbers is read and written by
 * private get and put methods that build their keys through one shared key function. The map has
 * no synchronization and no eviction, so it grows with each distinct key until the process ends.
 */
package com.belrozo.videobox.util;

import android.text.TextUtils;

import java.util.HashMap;

import us.zoom.androidlib.util.ZMLog;

public class LibPNWrapper
{
  private static final HashMap<String, String> sFormattedNumberCache;
  private static final String TAG = LibPNWrapper.class.getSimpleName();
  private static final String UNKNOWN_REGION = "ZZ";
  
  static
  {
    sFormattedNumberCache = new HashMap();
  }
  
  public static String formatE123(String number, String countryCode, String areaCode)
  {
    if (TextUtils.isEmpty(number)) {
      return "";
    }
    return number;
  }
  
  public static String formatE164(String number, String countryCode, String areaCode)
  {
    if (TextUtils.isEmpty(number)) {
      return "";
    }
    return number;
  }
  
  private static String getCacheKey(String number, String countryCode, String areaCode, boolean paramBoolean)
  {
    // Joins the four parts with commas and maps the flag to 1 or 0. For example, number 5551234,
    // country 1, area 650 and true give "5551234,1,650,1". A null part becomes the text null.
    return String.format("%s,%s,%s,%s", new Object[] { number, countryCode, areaCode, paramBoolean ? "1" : "0" });
  }
  
  private static String getFormattedNumberFromCache(String number, String countryCode, String areaCode, boolean paramBoolean)
  {
    // Empty numbers are never cached, so lookups for them return null without touching the map,
    // and putFormattedNumberToCache skips them the same way.
    if (TextUtils.isEmpty(number)) {
      return null;
    }
    return (String)sFormattedNumberCache.get(getCacheKey(number, countryCode, areaCode, paramBoolean));
  }
  
  public static byte[] getPhoneNumberProto(String number, String countryCode, String areaCode)
  {
    ZMLog.i(TAG, "getPhoneNumberProto, num:%s, cc:%s, ac:%s", new Object[] { number, countryCode, areaCode });
    return null;
  }
  
  public static boolean isEmergencyNumber(String number, String paramString2)
  {
    if (TextUtils.isEmpty(number)) {}
    return false;
  }
  
  /* Returns 0 when both numbers are equal, 2 when they differ and 1 when either one is empty. */
  public static int isNumberMatched(String number1, String number2, boolean paramBoolean)
  {
    if ((!TextUtils.isEmpty(number1)) && (!TextUtils.isEmpty(number2)))
    {
      if (number1.equals(number2)) {
        return 0;
      }
      return 2;
    }
    return 1;
  }
  
  public static int isNumberMatched(String number1, String number2, String paramString3, String paramString4, String paramString5, String paramString6)
  {
    // Unlike the three-argument overload, this never returns 2. It gives 0 only when both numbers
    // are non-empty and equal, the third argument equals the fifth and the fourth equals the
    // sixth; TextUtils.equals treats two nulls as equal. Any other case gives 1.
    if ((!TextUtils.isEmpty(number1)) && (!TextUtils.isEmpty(number2)) && (TextUtils.equals(number1, number2)) && (TextUtils.equals(paramString3, paramString5)) && (TextUtils.equals(paramString4, paramString6))) {
      return 0;
    }
    return 1;
  }
  
  public static boolean isValidPhoneNumber(String number, String countryCode, String areaCode)
  {
    return false;
  }
  
  private static void putFormattedNumberToCache(String number, String countryCode, String areaCode, boolean paramBoolean, String formattedNumber)
  {
    if (TextUtils.isEmpty(number)) {
      return;
    }
    sFormattedNumberCache.put(getCacheKey(number, countryCode, areaCode, paramBoolean), formattedNumber);
  }
}
