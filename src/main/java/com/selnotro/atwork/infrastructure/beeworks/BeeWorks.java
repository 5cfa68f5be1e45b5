/*
 * Loads the app's BeeWorks config once into a process-wide instance. It takes the JSON of the
 * current environment setting when that is non-blank and otherwise the bundled asset, then parses
 * it into nested Config, Share and ShareItem objects. getInstance builds the instance lazily and
 * init rebuilds it, both under the class lock. Read failures and bad JSON are logged rather than
 * thrown, so callers always get an object whose string fields default to "".
 */
package com.selnotro.atwork.infrastructure.beeworks;

import android.content.Context;

import com.selnotro.atwork.infrastructure.BaseApplicationLike;
import com.selnotro.atwork.infrastructure.shared.BeeWorksTestApiData;
import com.selnotro.atwork.infrastructure.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The app's BeeWorks config: the JSON of the current environment setting, or the asset BeeWorks.json without one.
 */
public class BeeWorks {

    private static final String TAG = "BeeWorks";

    private static final String ASSET_NAME = "BeeWorks.json";

    /**
     * Written only inside the synchronized getInstance and init, so two threads cannot build two
     * instances at once.
     */
    private static BeeWorks sInstance;

    public Config config = new Config();

    public static synchronized BeeWorks getInstance() {
        if (null == sInstance) {
            sInstance = parse(getBeeWorksJson());
        }
        return sInstance;
    }

    /**
     * Reads the config again, e.g. after the environment setting changed.
     */
    public static synchronized BeeWorks init(Context context) {
        sInstance = parse(getBeeWorksJson(context));
        return sInstance;
    }

    public static String getBeeWorksJson() {
        // Uses the context that BaseApplicationLike.onCreate stores, so this form works only after
        // that has run.
        return getBeeWorksJson(BaseApplicationLike.baseContext);
    }

    public static String getBeeWorksJson(Context context) {
        String json = BeeWorksTestApiData.getInstance().getCurrentBeeWorksTestApiData(context);
        // A blank environment value, such as "  ", counts as absent and falls through to the
        // asset.
        if (null != json && json.trim().length() > 0) {
            return json;
        }
        return readAsset(context);
    }

    private static String readAsset(Context context) {
        try (InputStream in = context.getAssets().open(ASSET_NAME)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // Copies the stream 4096 bytes at a time until read returns -1, then decodes the whole
            // buffer as UTF-8 in one go. This keeps a multi-byte character from being split across
            // two chunks.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            LogUtil.e(TAG, "no " + ASSET_NAME, e);
            // A missing or unreadable asset gives "", which parse turns into the default config.
            return "";
        }
    }

    private static BeeWorks parse(String json) {
        BeeWorks beeWorks = new BeeWorks();
        // Null or blank JSON returns a BeeWorks whose config holds only defaults, so the result is
        // never null.
        if (null == json || json.trim().length() == 0) {
            return beeWorks;
        }
        try {
            JSONObject root = new JSONObject(json);
            // If "config" is absent, optJSONObject gives null and createInstance returns defaults.
            // For example, {"config":{"domainId":"d1","share":{"wx":{"appId":"a1"}}}} gives
            // domainId "d1", mShareWX.appId "a1" and apiUrl "".
            beeWorks.config = Config.createInstance(root.optJSONObject("config"));
        } catch (JSONException e) {
            // Malformed JSON is logged and the default config is kept.
            LogUtil.e(TAG, "bad BeeWorks json", e);
        }
        return beeWorks;
    }

    public static class Config {

        public String apiUrl = "";

        public String domainId = "";

        public Share beeWorksShare = new Share();

        public BeeWorksEmail beeWorksEmail;

        public BeeWorksDeling beeWorksDeling;

        public BeeWorksPointNumStoreConfig beeWorksPointNumStoreConfig;

        /** The meeting SDK's app key and secret, which sign its JWT. */
        public String zoomAppKey = "";

        public String zoomAppSecret = "";

        static Config createInstance(JSONObject jsonObject) {
            Config config = new Config();
            // The string fields keep "" and beeWorksShare keeps an empty Share, while the three
            // objects declared without a default stay null.
            if (null == jsonObject) {
                return config;
            }
            config.apiUrl = jsonObject.optString("apiUrl", "");
            config.domainId = jsonObject.optString("domainId", "");
            config.beeWorksShare = Share.createInstance(jsonObject.optJSONObject("share"));
            config.beeWorksEmail = BeeWorksEmail.createInstance(jsonObject.optJSONObject("email"));
            config.beeWorksDeling = BeeWorksDeling.createInstance(jsonObject.optJSONObject("deling"));
            config.beeWorksPointNumStoreConfig = BeeWorksPointNumStoreConfig.Companion.createInstance(jsonObject.optJSONObject("pointNumStore"));
            JSONObject zoom = jsonObject.optJSONObject("zoom");
            // Both zoom values are set only when a "zoom" object exists; otherwise they keep "".
            if (null != zoom) {
                config.zoomAppKey = zoom.optString("appKey", "");
                config.zoomAppSecret = zoom.optString("appSecret", "");
            }
            return config;
        }
    }

    public static class Share {

        public ShareItem mShareWX = new ShareItem();

        static Share createInstance(JSONObject jsonObject) {
            Share share = new Share();
            // Without a "share" object, mShareWX keeps its empty ShareItem, so
            // getInstance().config.beeWorksShare.mShareWX.appId is always readable.
            if (null != jsonObject) {
                share.mShareWX = ShareItem.createInstance(jsonObject.optJSONObject("wx"));
            }
            return share;
        }
    }

    public static class ShareItem {

        public String appId = "";

        static ShareItem createInstance(JSONObject jsonObject) {
            ShareItem item = new ShareItem();
            if (null != jsonObject) {
                item.appId = jsonObject.optString("appId", "");
            }
            return item;
        }
    }
}
