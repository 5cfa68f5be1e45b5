/*
 * Stores named environment configs in one preference file. An ordered list of names is kept as a
 * JSON array string. Each config's JSON sits under its own prefixed key, and a separate key
 * records the name in use. setBeeWorksTestApiData rewrites the list and the data together;
 * getCurrentBeeWorksTestApiData resolves the current name to its JSON.
 */
package com.selnotro.atwork.infrastructure.shared;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnotro.atwork.infrastructure.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's environments: named BeeWorks config JSONs, in the order they were added, and the one in use.
 */
public class BeeWorksTestApiData {

    private static final String TAG = "BeeWorksTestApiData";

    private static final String SP_BEEWORKS_TEST_API = "SP_BEEWORKS_TEST_API";

    /**
     * The names are kept as one JSON array string, because SharedPreferences keeps no ordered
     * lists.
     */
    private static final String KEY_LIST = "test_api_key_list";

    private static final String KEY_CURRENT = "current_test_api_key";

    /**
     * A config's JSON is stored under this prefix plus its name, so "dev" is kept under
     * "test_api_data_dev".
     */
    private static final String KEY_DATA_PREFIX = "test_api_data_";

    private static final BeeWorksTestApiData sInstance = new BeeWorksTestApiData();

    public static BeeWorksTestApiData getInstance() {
        return sInstance;
    }

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(SP_BEEWORKS_TEST_API, Context.MODE_PRIVATE);
    }

    public synchronized List<String> getTestApiKeyList(Context context) {
        List<String> keyList = new ArrayList<>();
        String raw = getPreferences(context).getString(KEY_LIST, null);
        // No list was ever saved, so the result is an empty list rather than null.
        if (null == raw) {
            return keyList;
        }
        try {
            JSONArray array = new JSONArray(raw);
            for (int i = 0; i < array.length(); i++) {
                keyList.add(array.getString(i));
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "bad key list: " + raw, e);
        }
        return keyList;
    }

    /**
     * Adds the entry, or replaces the JSON of an entry of the same name.
     */
    public synchronized void setBeeWorksTestApiData(Context context, String key, String beeWorksJson) {
        List<String> keyList = getTestApiKeyList(context);
        // Existing names keep their place. With [dev, test], saving "test" only replaces its JSON,
        // while saving "prod" gives [dev, test, prod].
        if (!keyList.contains(key)) {
            keyList.add(key);
        }
        // The list and the data go through one editor, so both are applied together. Because
        // apply() updates memory at once, the next read inside this lock sees them.
        getPreferences(context).edit()
                .putString(KEY_LIST, new JSONArray(keyList).toString())
                .putString(KEY_DATA_PREFIX + key, beeWorksJson)
                .apply();
    }

    public String getBeeWorksTestApiData(Context context, String key) {
        return getPreferences(context).getString(KEY_DATA_PREFIX + key, null);
    }

    /**
     * The name is stored as given. If no JSON is stored under it, getCurrentBeeWorksTestApiData
     * returns null.
     */
    public void setCurrentTestApiDataKey(Context context, String key) {
        getPreferences(context).edit().putString(KEY_CURRENT, key).apply();
    }

    public String getCurrentTestApiDataKey(Context context) {
        return getPreferences(context).getString(KEY_CURRENT, null);
    }

    /**
     * The JSON of the entry in use, or null when none is chosen.
     */
    public String getCurrentBeeWorksTestApiData(Context context) {
        String key = getCurrentTestApiDataKey(context);
        if (null == key) {
            return null;
        }
        // Also null when the chosen name has no stored JSON.
        return getBeeWorksTestApiData(context, key);
    }
}
