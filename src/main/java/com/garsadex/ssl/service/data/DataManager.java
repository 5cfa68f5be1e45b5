/*
 * Builds request URLs for portal endpoints on the configured host, sends them through HttpConnect
 * with the stored authentication value as the cookie, and returns the response body. The instance
 * is a lazily created singleton and holds no state of its own. The static localRclist field is
 * shared: once getLocalRclist(true) switches it to saved mode, each later getRclist call replaces
 * it with the fetched list.
 */
package com.garsadex.ssl.service.data;

import com.garsadex.ssl.service.setting.SettingManager;
import com.garsadex.ssl.service.setting.SystemConfiguration;
import com.garsadex.ssl.service.utils.network.HttpConnect;

import java.util.HashMap;
import java.util.Map;

public class DataManager {
    public static final String CONF_URL = "/por/conf.csp?type=cs";
    public static final String RC_URL = "/por/rclist.csp?type=cs";
    public static final String CHANGE_PASSWORD_URL = "/por/changepwd.csp?cknote=0&type=cs";
    public static final String CHANGE_NOTE_URL = "/por/changepwd.csp?cknote=1&type=cs";
    public static final String SSO_INFO_URL = "/por/perssoinfo.csp?type=cs";
    public static final String SSO_CHANGE_URL = "/por/chgSsoInfo.csp?type=cs";
    public static final String CHANGE_TEL_URL = "/por/changetelnum.csp?type=cs";
    /**
     * Starts as the NOT_SAVE_RCLIST marker. While it holds that marker, getRclist leaves it alone;
     * once it holds any other value, each fetched response overwrites it.
     */
    public static String localRclist = "NOT_SAVE_RCLIST";
    private static DataManager instance;

    public static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    public Object getConf() {
        Map<String, String> map = new HashMap<String, String>();
        return request(CONF_URL, map);
    }

    public Object getRclist() {
        Map<String, String> map = new HashMap<String, String>();
        Object r = request(RC_URL, map);
        if (!"NOT_SAVE_RCLIST".equals(localRclist)){
            localRclist = (String)r;
        }
        return r;
    }

    public String getLocalRclist(boolean isSave) {

        if (isSave)
        {
            localRclist ="SAVE_RCLIST";
        }
        
        return localRclist;
    }

    public Object request(String path, Map<String, String> param) {
        return request(path, param, "POST");
    }

    public Object request(String path, Map<String, String> param, String method) {
        String urlStr;
        if (path.startsWith("https://")) {
            urlStr = path;
        } else {
            String address = getVpnAddress();
            if (address == null) {
                return "";
            }
            // Drops one trailing slash from the host so that joining it with a path beginning with
            // / does not give a double slash.
            if (address.lastIndexOf("/") == address.length() - 1) {
                address = address.substring(0, address.length() - 1);
            }
            urlStr = address + path;
        }
        String cookie = SystemConfiguration.getInstance().getAuthCipher();

        try {
            return new HttpConnect().requestStringWithURL(urlStr, param, method.toUpperCase(), cookie);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private String getVpnAddress() {
        return (String) SettingManager.getInstance().getGlobalValue("global_host");
    }

}
