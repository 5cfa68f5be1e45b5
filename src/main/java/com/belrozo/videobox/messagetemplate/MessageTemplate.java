package com.belrozo.videobox.messagetemplate;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat message laid out by a template: a head line and the lines of its body, each {"text": ...}.
 */
public class MessageTemplate {

    private String mHead;
    private final List<String> mBody = new ArrayList<>();

    /** The template of the JSON object, or null when it has no head. */
    public static MessageTemplate parse(JsonObject object) {
        JsonElement head = object.get("head");
        if (head == null || !head.isJsonObject() || !head.getAsJsonObject().has("text")) {
            return null;
        }
        MessageTemplate template = new MessageTemplate();
        template.mHead = head.getAsJsonObject().get("text").getAsString();
        JsonElement body = object.get("body");
        if (body != null && body.isJsonArray()) {
            JsonArray lines = body.getAsJsonArray();
            for (JsonElement line : lines) {
                if (line.isJsonObject() && line.getAsJsonObject().has("text")) {
                    template.mBody.add(line.getAsJsonObject().get("text").getAsString());
                }
            }
        }
        return template;
    }

    public String getHead() {
        return mHead;
    }

    public List<String> getBody() {
        return mBody;
    }
}
