/*
 * Holds server configuration parsed from XML and answers typed queries about it. parse turns a
 * document into one of three maps chosen by type: Conf and Auth take the top-level element of that
 * name, while the module map takes the "Android Phone" entry under Modules/Module. Most getters go
 * through get(type, key), which walks dotted paths for Conf but does plain lookups for Auth and
 * module data, so the matching parse call must happen first or getters fall back to defaults or
 * null. Some getters read twfid values from SettingManager, and the clipboard rules depend on the
 * module version number.
 */
package com.garsadex.ssl.service.setting;

import android.os.Build;

import com.garsadex.bugreport.logger.Log;
import com.garsadex.ssl.rdp.utils.crypto.Crypto;
import com.garsadex.ssl.service.utils.Common;
import com.garsadex.ssl.service.utils.xml.XmlReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SystemConfiguration {
    public static final int CONFIG_TYPE_PHONEMODULE = 1;
    public static final int CONFIG_TYPE_LONGINAUTH = 2;
    public static final int CONFIG_TYPE_CONF = 3;
    public static boolean isAbleWork = true;
    public static String ON = "1";
    public static String OFF = "0";
    private static final String TAG = SystemConfiguration.class.getSimpleName();

    private static SystemConfiguration instance = null;

    /**
     * Parsed Auth, Conf and module maps. Each starts empty, and parse replaces it, falling back to
     * a new empty map when parsing fails.
     */
    private HashMap<String, Object> authMap = new HashMap<String, Object>();
    private HashMap<String, Object> confMap = new HashMap<String, Object>();
    private HashMap<String, Object> moduleMap = new HashMap<String, Object>();
    /**
     * Caches the result of Common.versionToInt for each version string, so repeated getVersionInt
     * calls skip the conversion.
     */
    private HashMap<String, Integer> versionIntMap = new HashMap<String, Integer>();
    /**
     * Zero means the type has not been derived yet; getVersionType fills it once and keeps it for
     * the life of this instance.
     */
    private int mVersionType;

    /**
     * Bits of the RemoteApp.MapClipboard value: 1 turns clipboard mapping on, 2 allows the
     * incoming direction and 4 allows the outgoing direction.
     */
    private static final int CLIPBOARD_ENABLED_FLAG = 1;

    private static final int CLIPBOARD_INCOMING_FLAG = 2;

    private static final int CLIPBOARD_OUTGOING_FLAG = 4;

    private SystemConfiguration() {

    }

    synchronized public static SystemConfiguration getInstance() {
        if (instance == null) {
            instance = new SystemConfiguration();
        }
        return instance;
    }

    /**
     * Replaces the singleton with an empty configuration; references obtained earlier still point
     * to the old maps.
     */
    synchronized public static void destoryObject() {
        instance = new SystemConfiguration();
    }

    @SuppressWarnings("unchecked")
    private HashMap<String, Object> buildModuleMap(String xmlContent) {
        if (xmlContent == null || xmlContent.equals("")) {
            return null;
        }
        Map<String, Object> data = XmlReader.parse(xmlContent);
        if (data == null) {
            return null;
        } else {
            HashMap<String, Object> modulesMap = (HashMap<String, Object>) data.get("Modules");
            if (modulesMap == null) {
                return null;
            }
            ArrayList<Object> modules = (ArrayList<Object>) modulesMap.get("Module");
            HashMap<String, Object> m = null;
            if (modules != null) {
                Iterator<Object> iter = modules.iterator();
                while (iter.hasNext()) {
                    m = (HashMap<String, Object>) iter.next();
                    String name = (String) (m.get("ModuleName"));
                    if ("Android Phone".equals(name)) {
                        return m;
                    }
                }

            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private HashMap<String, Object> buildComMap(String xmlContent, String keyName) {
        if (xmlContent == null || xmlContent.equals("")) {
            return null;
        }
        Map<String, Object> data = XmlReader.parse(xmlContent);
        if (data == null) {
            return null;
        } else {
            Object value = null;
            try {
                value = data.get(keyName);
            } catch (Exception e) {
                return null;
            }

            if (value == null) {
                return null;
            }

            return (HashMap<String, Object>) value;
        }
    }

    /**
     * Parses xmlContent into the map selected by type and returns whether it produced data. On
     * failure the target map is reset to empty, so data from an earlier successful parse of that
     * type is lost. Null content or an unknown type returns false and changes nothing.
     */
    public boolean parse(int type, String xmlContent) {
        if (xmlContent == null) {
            return false;
        }
        switch (type) {
        case CONFIG_TYPE_CONF:
            confMap = buildComMap(xmlContent, "Conf");
            if (confMap == null) {
                confMap = new HashMap<String, Object>();
                return false;
            } else {
                return true;
            }

        case CONFIG_TYPE_LONGINAUTH:
            authMap = buildComMap(xmlContent, "Auth");
            if (authMap == null) {
                authMap = new HashMap<String, Object>();
                return false;
            } else {
                return true;
            }
        case CONFIG_TYPE_PHONEMODULE:
            moduleMap = buildModuleMap(xmlContent);
            if (moduleMap == null) {
                moduleMap = new HashMap<String, Object>();
                return false;
            } else {
                return true;
            }
        default:
            return false;
        }
    }

    public String getString(int type, String key, String defaultValue) {
        Object obj = get(type, key, defaultValue);
        if (!(obj instanceof String)) {
            return defaultValue;
        }
        return (String) obj;
    }

    public Object get(int type, String key, Object defaultValue) {
        Object obj = get(type, key);
        if (obj == null) {
            return defaultValue;
        }
        return obj;
    }

    // version types: 1 = SSL (default), 2 = VSP, 3 = VDI
    public int getVersionType() {
        // The Auth DeviceType is read only on the first call after creation, so later Auth parses
        // do not change the result. Matching ignores case, so "VDI" gives 3; a missing, empty or
        // unrecognised type gives 1.
        if (mVersionType == 0) {
            String deviceType = (String) get(CONFIG_TYPE_LONGINAUTH, "DeviceType");
            if (deviceType == null || deviceType.isEmpty()) {
                mVersionType = 1;
                return mVersionType;
            }

            deviceType = deviceType.toLowerCase();
            if (deviceType.equals("vsp")) {
                mVersionType = 2;
            } else if (deviceType.equals("vdi")) {
                mVersionType = 3;
            } else {
                mVersionType = 1;
            }
        }

        return mVersionType;
    }

    /**
     * Reads the "EC" entry of the Auth SSLCipherSuite map. If the element is missing or not a map,
     * or EC is null or empty, "AES128-SHA" is returned.
     */
    public String getAuthCipher() {
        String result = null;
        Object obj = get(CONFIG_TYPE_LONGINAUTH, "SSLCipherSuite");
        if (obj instanceof Map<?, ?>) {
            result = (String) ((Map<?, ?>) obj).get("EC");
        }

        if (result == null || result.isEmpty()) {
            result = new String("AES128-SHA");
        }

        return result;
    }

    public String getGMOpensslVersion() {
        String result = (String) get(CONFIG_TYPE_LONGINAUTH, "GMVERSION");
        if (result == null) {
            result = "1.0";
        }

        return result;
    }

    /**
     * Returns the Auth SSLALGOR value, or "0" when it is missing or empty.
     */
    public String getSSLAlogor() {
        String ret = (String) get(CONFIG_TYPE_LONGINAUTH, "SSLALGOR");
        return ret == null || ret.equals("") ? "0" : ret;
    }

    /**
     * Looks up link as a key inside the Conf SSLCipherSuite map; gives null when the element is
     * missing or not a map, or has no entry for link.
     */
    public String getLinkCipher(String link) {

        Object obj = get(CONFIG_TYPE_CONF, "SSLCipherSuite");
        if (obj == null)
            return null;
        String result = null;
        if (obj instanceof Map<?, ?>) {
            result = (String) ((Map<?, ?>) obj).get(link);
        }

        return result;
    }

    /**
     * Same lookup as getLinkCipher, but inside the Conf SSLEigenvalue map.
     */
    public String getEnginValue(String link) {

        Object obj = get(CONFIG_TYPE_CONF, "SSLEigenvalue");
        if (obj == null)
            return null;
        String result = null;
        if (obj instanceof Map<?, ?>) {
            result = (String) ((Map<?, ?>) obj).get(link);
        }

        return result;
    }

    @SuppressWarnings("unchecked")
    public Object get(int type, String key) {
        if (key == null)
            return null;
        Object obj = null;
        switch (type) {
        case CONFIG_TYPE_CONF:
            if (confMap == null)
                break;
            obj = confMap;

            if (key.trim().equals("")) {
                break;
            }

            String[] subs = key.split("\\.");
            for (int i = 0; i < subs.length; i++) {
                if (!(obj instanceof Map<?, ?>)) {
                    break;
                }
                obj = ((Map<String, Object>) obj).get(subs[i]);
                if (obj == null) {
                    break;
                }
            }
            break;
        case CONFIG_TYPE_LONGINAUTH:
            if (authMap == null)
                break;
            obj = authMap.get(key);
            break;
        case CONFIG_TYPE_PHONEMODULE:
            if (moduleMap == null)
                break;
            obj = moduleMap.get(key);
            break;
        default:
            return null;
        }
        return obj;
    }

    /**
     * True when the module map is empty, which is its state before any module parse and after a
     * failed one.
     */
    public boolean isCrashed() {
        return moduleMap != null && moduleMap.size() == 0;
    }

    public String getBugReportUrl() {
        return (String) moduleMap.get("BugReport");
    }

    public String getVersion() {
        return (String) moduleMap.get("Version");
    }

    /**
     * Converts the module Version through Common.versionToInt, storing the result per string so
     * each distinct version is converted once.
     */
    public int getVersionInt() {
        String version = getVersion();
        Integer result;

        if (versionIntMap.containsKey(version)) {
            result = versionIntMap.get(version);
        } else {
            result = Common.versionToInt(version);
            versionIntMap.put(version, result);
        }

        return result;
    }

    /**
     * Compares the major and minor numbers of the module Version: a major below 6 gives false, a
     * major of 6 needs a minor of at least 2, and 7 or above gives true. "6.1.3" gives false and
     * "6.2" gives true. Requires a non-null version with a numeric major and, when the major is 6,
     * a numeric minor.
     */
    public boolean sslProtocalSupported() {
        String version = getVersion();
        String[] nums = version.split("\\.");
        if (Integer.valueOf(nums[0]) < 6)
            return false;
        return Integer.valueOf(nums[0]) == 6 ? Integer.valueOf(nums[1]) >= 2 : true;
    }

    /**
     * Reads twfid.twfid from SettingManager; the cast expects it to have been stored as a String.
     */
    public String getSessionId() {
        return (String) SettingManager.getInstance().get(SettingManager.TWFID_TWFID);
    }

    /**
     * Returns Conf Other.sslctx, treating a missing or blank value as null; the raw value is
     * logged at debug level.
     */
    public String getSslctx() {
        String sslctx = (String) get(CONFIG_TYPE_CONF, "Other.sslctx");
        Log.debug("setting", "sslContext:" + sslctx);
        if (sslctx == null || sslctx.trim().length() == 0)
            return null;
        return sslctx;
    }

    /**
     * Decodes the Conf Other.sslctx hex string with Crypto.hexToByte and returns its last 16
     * bytes, or null when the value is missing or blank. The decoded array must hold at least 16
     * bytes for the copy to succeed.
     */
    public byte[] getRandomBytes() {
        String sslctx = (String) get(CONFIG_TYPE_CONF, "Other.sslctx");
        Log.debug("setting", "sslContext:" + sslctx);
        if (sslctx == null || sslctx.trim().length() == 0)
            return null;
        byte[] src = Crypto.hexToByte(sslctx);

        byte[] sslRandom = new byte[16];
        System.arraycopy(src, src.length - 16, sslRandom, 0, 16);

        return sslRandom;
    }

    /**
     * Immutable host and port pair returned by getVpnInfo.
     */
    public static class VpnInfo {
        private String host;
        private int port;

        public String getHost() {
            return host;
        }

        public int getPort() {
            return port;
        }

        public VpnInfo(String host, int port) {
            this.host = host;
            this.port = port;
        }
    }

    /**
     * Builds the host and port from the twfid.realLine setting: the first 8 characters are
     * dropped, and the rest is trimmed and split on ':'. Without a port part the port is 443; a
     * non-numeric port throws NumberFormatException. The value must be at least 8 characters long.
     */
    public VpnInfo getVpnInfo() {
        String realLine = (String) SettingManager.getInstance().get(SettingManager.TWFID_REALLINE);
        if (realLine == null) {
            return null;
        }
        realLine = realLine.substring(8);
        realLine = realLine.trim();

        if (realLine.equals(""))
            return null;

        String[] args = realLine.split(":");
        int port = 443;

        if (args.length > 1) {
            port = Integer.parseInt(args[1]);
        }

        String vpnHost = args[0];

        return new VpnInfo(vpnHost, port);
    }

    /**
     * True only when Conf Other.isPubUser equals "1", ignoring case.
     */
    public boolean isPublicUser() {
        String isPublic = (String) get(CONFIG_TYPE_CONF, "Other.isPubUser");
        if (isPublic == null) {
            return false;
        }
        return isPublic.equalsIgnoreCase(ON);
    }

    /**
     * Returns RemoteApp.session_keeptime as a number only when isPubUser is present and not "1",
     * account_policy is present and not "0", and a time exists; otherwise returns 0. Example:
     * isPubUser "0", account_policy "1" and session_keeptime "300" give 300. A non-numeric time is
     * logged and gives 0.
     */
    public long getRetainSessionTime() {
        String isPublic = (String) get(CONFIG_TYPE_CONF, "Other.isPubUser");
        String strAccountPolicy = (String) get(CONFIG_TYPE_CONF, "RemoteApp.account_policy");
        String strTime = (String) get(CONFIG_TYPE_CONF, "RemoteApp.session_keeptime");
        long result = 0;

        if (isPublic != null && !isPublic.equals(ON) && strAccountPolicy != null
                && !strAccountPolicy.equals(OFF) && strTime != null) {

            try {
                result = Long.parseLong(strTime);
            } catch (NumberFormatException e) {
                Log.error(TAG, e.getMessage());
            }
        }

        return result;
    }

    /**
     * Defaults to true when RemoteApp.rapp_resuse is absent; when it is present, only "1" gives
     * true.
     */
    public boolean getRappReuse() {
        String mRappReuse = (String) get(CONFIG_TYPE_CONF, "RemoteApp.rapp_resuse");
        if (mRappReuse == null) {
            return true;
        }
        Log.debug(TAG, "rapp_reuse = " + mRappReuse);
        return mRappReuse.equals(ON);
    }

    /**
     * Needs a version number of at least 5. The MapClipboard value must parse as an int, so a
     * missing value makes parseInt throw and the method returns false. Both the enabled and
     * incoming bits must be set: 3 gives true, 5 gives false.
     */
    public boolean isClipboardIncomingEnabled() {

        if (getVersionInt() < 5) {

            return false;
        }

        String strClipBoard = (String) get(CONFIG_TYPE_CONF, "RemoteApp.MapClipboard");
        int flag = 1;

        try {
            flag = Integer.parseInt(strClipBoard);
        } catch (NumberFormatException e) {
            Log.warn(TAG, "Invalid clipboard configuration: " + strClipBoard);
            return false;
        }

        return (((flag & CLIPBOARD_ENABLED_FLAG)) != 0 && ((flag & CLIPBOARD_INCOMING_FLAG)) != 0);
    }
    /**
     * True on Android API level 14 and above.
     */
    public boolean isL3vpnServiceSupported() {
               if (Build.VERSION.SDK_INT < 14) {
                       return false;
               }

               return true;
       }

    /**
     * Version numbers below 2 allow outgoing copies without reading the config. From 2 to 4 only
     * the enabled bit counts. From 5 the outgoing bit is also required, so 5 gives true and 3
     * gives false. A missing or non-numeric value returns false once the version is 2 or more.
     */
    public boolean isClipboardOutgoingEnabled() {
        int versionInt = getVersionInt();
        if (versionInt < 2) {
            return true;
        }

        String strClipBoard = (String) get(CONFIG_TYPE_CONF, "RemoteApp.MapClipboard");
        int flag = 1;

        try {
            flag = Integer.parseInt(strClipBoard);
        } catch (NumberFormatException e) {
            Log.warn(TAG, "Invalid clipboard configuration: " + strClipBoard);
            return false;
        }

        if (versionInt < 5) {
            return (flag & CLIPBOARD_ENABLED_FLAG) != 0;
        }
        return (((flag & CLIPBOARD_ENABLED_FLAG)) != 0 && ((flag & CLIPBOARD_OUTGOING_FLAG)) != 0);
    }

}
