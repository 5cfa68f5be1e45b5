/*
 * Keeps client settings in memory as JSON trees addressed by dotted keys. Keys that start with
 * "settings." resolve inside a per-server object in mSettingMap, chosen by the current global_url
 * value in mGlobalMap, so setGlobalValue(GLOBAL_URL_KEY, ...) must run before any settings read or
 * write has an effect. Keys that start with "twfid." resolve inside the single mTwfidMap. set
 * creates missing intermediate objects and, when adding a new server entry at the limit, first
 * calls removeFirstSetting to drop an older entry. getHistoryUrls lists the server keys with the
 * newest login first.
 */
package com.garsadex.ssl.service.setting;

import com.garsadex.bugreport.logger.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingManager {
    public static final String TWFID_TWFID = "twfid.twfid";
    public static final String TWFID_HOST = "twfid.host";
    public static final String TWFID_LOGOUT = "twfid.logout";
    public static final String TWFID_TEL = "twfid.tel";
    public static final String TWFID_NOTE = "twfid.note";
    public static final String TWFID_REALLINE = "twfid.realLine";

    public static final String SETTING_USERNAME = "settings.userName";
    public static final String SETTING_NOWIFITIPS = "settings.noWifiTips";
    public static final String SETTING_SHOWKEYBOARD = "settings.rdpAutoShowKeyBoard";
    public static final String SETTING_HISTORY = "settings.history";
    public static final String SETTING_FAVORITE = "settings.favorite";
    public static final String SETTING_PASSWORD = "settings.password";
    public static final String SETTING_PWDSAVE = "settings.pwdSave";
    public static final String SETTING_AUTOLOGIN = "settings.autoLogin";
    public static final String SETTING_STARTAUTH = "settings.startAuth";
    public static final String SETTING_AUTO_ROTATE = "settings.rdpAutoRotate";
    public static final String SETTING_CERTNAME = "settings.certName";
    public static final String SETTING_RDPAUTO_RESOLUTION = "settings.rdpAutoResolution";
    public static final String SETTING_RDPWIDTH = "settings.rdpWidth";
    public static final String SETTING_RDPHEIGHT = "settings.rdpHeight";
    public static final String SETTING_RDP_ANIMATION = "settings.rdpAnimation";
    public static final String SETTING_RDP_THEMING = "settings.rdpTheming";
    public static final String SETTING_RDP_DRAG_WINDOW = "settings.rdpDragWindow";
    public static final String SETTING_RDP_SMOOTH_FONT = "settings.rdpSmoothFont";
    public static final String SETTING_RDPRECONNECT = "settings.rdpReconnect";
    public static final String SETTING_LASTLOGINTIME = "settings.lastLoginTime";
    public static final String SETTING_ICON_MODE = "settings.iconMode";
    public static final String SETTING_RDRCOLOR = "settings.rdpBpp";
    public static final String SETTING_RDPAR_SIZE = "settings.rdpARSize";
    public static final String SETTING_SND_PALY = "settings.rdpSndPlay";
    public static final String SETTING_SND_RECORD = "settings.rdpSndRecord";
    public static final String SETTING_STREAM_MERGE = "settings.streamMerge";
    public static final String SETTING_LOSSY_COMPRESSION = "settings.lossCompressor";

    public static final String RDP_DEFAULTHOST = "defaultHost";
    public static final String RDP_HOSTNAME = "hostName";
    public static final String RDP_DOMAIN = "domain";
    public static final String RDP_HOST = "host";
    public static final String RDP_PORT = "port";
    public static final String RDP_USER = "user";
    public static final String RDP_PASS = "pass";
    public static final String RDP_AUTORESOLUTION = "autoResolution";
    public static final String RDP_WIDTH = "width";
    public static final String RDP_HEIGHT = "height";
    public static final String RDP_AR_SIZE = "arSize";
    public static final String RDP_CONTROLMODEL = "controlModel";

    public static final int RDP_AR_SMALL = 1;
    public static final int RDP_AR_LARGE = 2;

    public static final int DEFAULT_RDP_COLOR = 16;

    public static final int STATE_ONLINE = 0;
    public static final int STATE_OFFLINE = 1;
    public static final int STATE_CONNECT = 2;

    public static final String GLOBAL_HOST_KEY = "global_host";
    public static final String GLOBAL_URL_KEY = "global_url";
    public static final String GLOBAL_LASTUSERNAME = "last_username";
    public static final String GLOBAL_TIMEQRY_UPDATE = "timeqry_update";
    public static final String GLOBAL_PPTP_ENABLE = "pptp_enable";
    public static final String GLOBAL_CURRENT_STATE = "cur_state";

    private static final String SETTINGS_FILE_FILE_NAME = "settings.json";

    private static final String DESKTOP_FILE_FILE_NAME = "desktop.json";

    private static final String TWFID_FILE_FILE_NAME = "twfid.json";

    /**
     * Upper bound on server entries in mSettingMap: set calls removeFirstSetting when a new URL
     * arrives while 10 or more entries exist, so after an 11th URL is added the count is back at
     * 10.
     */
    public static final int MAX_SETTING_COUNT = 10;

    public static final int TIMEQRY_UPDATE = 0;

    public static final int TIMEQRY_QUERY = 1;

    /**
     * Maps a server URL to a JSONObject holding that server's settings; set adds entries, while
     * removeFirstSetting and removeSetting drop them.
     */
    private JSONObject mSettingMap = new JSONObject();

    /**
     * Root for all "twfid." keys; it is not keyed by URL, so its values are shared across servers.
     */
    private JSONObject mTwfidMap = new JSONObject();

    /**
     * Plain in-memory values such as the current URL; get and set for "settings." keys depend on
     * its GLOBAL_URL_KEY entry.
     */
    private HashMap<String, Object> mGlobalMap = new HashMap<>();

    private static SettingManager msInstance = null;

    public static boolean isAbleWork = true;

    private SettingManager() {

    }

    /**
     * Lazily creates the single instance; synchronized on the class so two threads cannot each
     * create one.
     */
    synchronized public static SettingManager getInstance() {
        if (msInstance == null) {
            msInstance = new SettingManager();
        }
        return msInstance;
    }

    /**
     * Replaces the instance with an empty one, dropping all settings, twfid and global values;
     * callers that cached the old reference keep seeing the old data.
     */
    synchronized public static void destoryObject() {
        msInstance = new SettingManager();
    }

    /**
     * Finds the entry with the smallest lastLoginTime, where a missing time counts as 0, and
     * removes it. If an entry whose value is not a JSONObject is met first, that entry is removed
     * instead and the scan stops.
     */
    private void removeFirstSetting() {
        long lruTime = Long.MAX_VALUE;
        String lruKey = null;

        boolean isEmptyObjExisted = false;

        Iterator<String> it = mSettingMap.keys();
        while (it.hasNext()) {
            String key = it.next();
            JSONObject settingObj =  mSettingMap.optJSONObject(key);

            // clear empty objs in mSettingMap
            if (settingObj == null) {
                mSettingMap.remove(key);
                isEmptyObjExisted = true;
                break;
            }

            long lastLoginTime = settingObj.optLong("lastLoginTime", 0);
            if (lastLoginTime < lruTime) {
                lruTime = lastLoginTime;
                lruKey = key;
            }
        }

        // Skipped when a non-object entry was already removed, so at most one entry goes per call;
        // with an empty map lruKey stays null and nothing is removed.
        if (lruKey != null && !isEmptyObjExisted) {
            mSettingMap.remove(lruKey);
        }
    }

    public String getString(String key, String defaultValue) {
        Object obj = get(key, defaultValue);
        if (!(obj instanceof String)) {
            return defaultValue;
        }
        return (String)obj;
    }

    /**
     * Only a stored Integer is returned; a Long, a String such as "800" or a missing key all yield
     * defaultValue.
     */
    public int getInt(String key, int defaultValue) {
        Object obj = get(key, defaultValue);
        if (!(obj instanceof Integer)) {
            return defaultValue;
        }
        return (Integer)obj;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object obj = get(key, defaultValue);
        if (!(obj instanceof Boolean)) {
            return defaultValue;
        }
        return (Boolean)obj;
    }

    /**
     * A null from the path walk, whether from a bad key, no current URL or a missing segment, is
     * replaced by defaultValue.
     */
    public Object get(String key, Object defaultValue) {
        Object obj = get(key);
        if (obj == null) {
            return defaultValue;
        }
        return obj;
    }

    /**
     * Splits the key on dots: the first part picks the root and the rest are walked one level at a
     * time. For "settings.rdpWidth" with global_url set to U, it returns
     * mSettingMap[U]["rdpWidth"]. A one-part key, an unknown prefix or a missing step gives null.
     * Every segment before the last must resolve to a JSONObject for the cast to hold.
     */
    public Object get(String key) {
        if (key == null || key.trim().equals(""))
            return null;

        String[] args = key.split("\\.");

        if (args.length < 2) {
            return null;
        }

        Object root = null;
        String rootKey = args[0];
        int len = args.length;

        if (rootKey.equals("settings")) {
            String url = (String) getGlobalValue(SettingManager.GLOBAL_URL_KEY);
            if (url == null) {
                return null;
            }
            root = mSettingMap.opt(url);
        }
        else if (rootKey.equals("twfid")) {
            root = mTwfidMap;
        }

        if (root == null) {
            return null;
        }

        int index = 1;

        while (index < len) {
            JSONObject rootObj = ((JSONObject) root);
            root = rootObj.opt(args[index]);
            if (root == null)
                return null;

            index++;
        }

        return root;
    }

    /**
     * Writes value under the dotted key, creating missing intermediate JSONObjects. Null keys,
     * null values, one-part keys and a missing global URL are ignored. Example: set("twfid.a.b",
     * v) creates mTwfidMap["a"] if it is absent and puts "b"=v in it. A JSONException from put is
     * swallowed, so a failed write leaves no trace.
     */
    public void set(String key, Object value) {
        if (key == null || key.trim().equals(""))
            return;

        if (value == null) {
            return;
        }

        String[] args = key.split("\\.");
        if (args.length < 2) {
            return;
        }
        String rootKey = args[0];

        JSONObject root = null;
        // Locks on the class so eviction, creation of the per-URL object and the put run as one
        // step relative to other set and removeSetting calls.
        synchronized (SettingManager.class) {
            try {
                if (rootKey.equals("settings")) {
                    String url = (String) getGlobalValue(SettingManager.GLOBAL_URL_KEY);

                    if (url == null) {
                        return;
                    }

                    root = (JSONObject) mSettingMap.opt(url);
                    if (root == null) {
                        // Eviction runs only when a new URL entry is about to be added, never on
                        // writes to an existing entry.
                        if (mSettingMap.length() >= MAX_SETTING_COUNT) {
                            removeFirstSetting();
                        }

                        root = new JSONObject();
                        mSettingMap.put(url, root);
                    }
                } else if (rootKey.equals("twfid")) {
                    root = mTwfidMap;
                }

                int index = 1;
                // Stops before the last segment, which is the leaf name written below; an
                // intermediate segment holding a non-object value is replaced by a new empty
                // JSONObject.
                while (index < args.length - 1) {
                    String ket = args[index];

                    JSONObject obj = root.optJSONObject(ket);

                    if (obj == null) {
                        obj = new JSONObject();
                        root.put(ket, obj);
                    }

                    root = obj;

                    index++;
                }

                if (root != null)
                    root.put(args[args.length - 1], value);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Returns the server URLs in mSettingMap, most recent lastLoginTime first, with entries
     * lacking a time sorted as 0. Each key is first inserted in ascending time order, and the list
     * is then sorted descending, which sets the final order. Example: times A=100, B=300, C=200
     * give [B, C, A].
     */
    public ArrayList<String> getHistoryUrls() {
        ArrayList<String> result = new ArrayList<>();

        if (mSettingMap == null) {
            return result;
        }

        // Local pair of URL and login time, used only for ordering.
        class rec {
            public String url;
            public long time;

            public rec(String url, long time) {
                this.url = url;
                this.time = time;
            }

            @Override
            public String toString() {
                return String.format("{url=\"%s\", time=%d}", url, time);
            }
        }

        ArrayList<rec> list = new ArrayList<>(mSettingMap.length());
        int count = 0;

        Iterator<String> it = mSettingMap.keys();
        while (it.hasNext()) {
            String key = it.next();
            JSONObject obj =  mSettingMap.optJSONObject(key);
            long lastLoginTime = obj.optLong("lastLoginTime", 0);

            int k = 0;
            while (k < count && list.get(k).time < lastLoginTime) {
                k++;
            }
            list.add(k, new rec(key, lastLoginTime));
            count++;
        }

        Collections.sort(list, new Comparator<rec>() {
            @Override
            public int compare(rec a, rec b) {
                return Long.compare(b.time, a.time);
            }
        });

        for (int i = 0; i < count; i++) {
            result.add(list.get(i).url);
        }

        return result;
    }

    /**
     * Recreates the map if it is null before storing; a null object is stored as a key mapped to
     * null, which getGlobalValue(key, default) treats as absent.
     */
    public void setGlobalValue(String key, Object object) {
        if (mGlobalMap == null) {
            mGlobalMap = new HashMap<>();
        }

        mGlobalMap.put(key, object);
    }

    public Object getGlobalValue(String key, Object defaultValue) {
        Object obj = mGlobalMap.get(key);
        if (obj == null) {
            return defaultValue;
        }
        return obj;
    }

    /**
     * Logs and returns null when the map is null; otherwise returns the raw stored value, or null
     * when the key is absent.
     */
    public Object getGlobalValue(String key) {
        if (mGlobalMap == null) {
            Log.debug("setting", "globalMap has been cleanup when logged out");
            return null;
        }

        return mGlobalMap.get(key);
    }

    /**
     * Drops one server's settings, taking the same class lock as set.
     */
    public void removeSetting(String url) {
        synchronized(SettingManager.class) {
            mSettingMap.remove(url);
        }
    }

    public int getSettingCount() {
        return mSettingMap.length();
    }
}
