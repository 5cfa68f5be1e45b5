/*
 * Reads optional fields from org.json objects, turning an absent or JSON-null field into a
 * default: an empty list, the given fallback value, or null for nested objects and arrays.
 */
package com.youdao.sdk.app;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {
	public static List<String> parseList(JSONObject data, String column) throws JSONException {
		List<String> list;
		if (data.isNull(column)) {
			list = new ArrayList<String>();
			return list;
		}

		// A present value that is not an array throws JSONException rather than yielding an empty
		// list.
		JSONArray jsonList = data.getJSONArray(column);
		list = new ArrayList<String>();
		for (int i = 0; i < jsonList.length(); i++) {
			// String.valueOf stringifies every element, so [1, "a", true] yields "1", "a", "true".
			list.add(String.valueOf(jsonList.get(i)));
		}

		return list;
	}
	
	public static String parseValue(JSONObject data,String column,String def) throws JSONException{
		if(data.isNull(column)){
			return def;
		}
		return data.getString(column);
	}
	
	public static int parseValue(JSONObject data,String column,int def) throws JSONException{
		if(data.isNull(column)){
			return def;
		}
		return data.getInt(column);
	}
	
	public static JSONObject parseJSONObject(JSONObject data,String column) throws JSONException{
		if(data.isNull(column)){
			return null;
		}
		return data.getJSONObject(column);
	}
	
	public static JSONArray parseJSONArray(JSONObject data,String column) throws JSONException{
		if(data.isNull(column)){
			return null;
		}
		return data.getJSONArray(column);
	}
}
