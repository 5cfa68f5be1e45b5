/*
 * Turns a JSON string into a MessageTemplate, returning null instead of throwing.
 */
package com.belrozo.videobox.messagetemplate;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.belrozo.videobox.messagetemplate.MessageTemplate;

import us.zoom.androidlib.util.ZMLog;

public final class MessageTemplateParser {
  private static final String TAG = "MessageTemplateParse";
  
  public static MessageTemplate parse2(String data) {
    // Null or empty input returns null without parsing.
    if (TextUtils.isEmpty(data)) {
      return null;
    } else {
      try {
        JsonParser parse = new JsonParser();
        JsonElement jsonElement = parse.parse(data);
        // Valid JSON that is an array or a primitive is not an object and yields null.
        if (jsonElement.isJsonObject()) {
          return MessageTemplate.parse(jsonElement.getAsJsonObject());
        }
      } catch (Exception e) {
        // Any parse or conversion failure is logged and ends in a null result.
        ZMLog.e(TAG, e.getMessage());
      }
    }
    return null;
  }
}
