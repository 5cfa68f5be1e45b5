package com.garsadex.ssl.service.setting;

import com.garsadex.bugreport.logger.Log;
import com.garsadex.ssl.service.utils.xml.XmlReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the resource list parsed from the server's rclist XML. Every Rc element becomes one
 * resource map, and the Dns element gives the DNS settings.
 */
public class ResourceManager {
    private static final String TAG = ResourceManager.class.getSimpleName();

    public static boolean isAbleWork = true;

    private static ResourceManager instance = null;

    private ArrayList<Map<String, Object>> mResources = new ArrayList<Map<String, Object>>();
    private Map<String, String> mDnsInfo = null;

    private ResourceManager() {

    }

    synchronized public static ResourceManager getInstance() {
        if (instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }

    synchronized public static void destoryObject() {
        instance = new ResourceManager();
    }

    /**
     * Replaces the stored resources. A resource keeps the Rc element's own entries (type, proto,
     * svc, ...) and gets "ips" and "ports": lists of host_from/host_to and port_from/port_to maps
     * built from its "host" and "port" values, which hold ';'-separated items, each a single
     * value or a "from~to" range. Returns false when the XML cannot be parsed.
     */
    public boolean parseRcXml(String xml) {
        mResources = new ArrayList<Map<String, Object>>();
        mDnsInfo = null;
        Map<String, Object> root = XmlReader.parse(xml);
        if (root == null) {
            Log.warn(TAG, "Invalid resource list.");
            return false;
        }
        collect(root);
        Log.info(TAG, "resource count: " + mResources.size());
        return true;
    }

    @SuppressWarnings("unchecked")
    private void collect(Object node) {
        if (node instanceof List) {
            for (Object item : (List<Object>) node) {
                collect(item);
            }
        } else if (node instanceof Map) {
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) node).entrySet()) {
                String name = entry.getKey();
                Object value = entry.getValue();
                if (name.equals("Rc")) {
                    addResources(value);
                } else if (name.equals("Dns") && value instanceof Map) {
                    mDnsInfo = new HashMap<String, String>();
                    for (Map.Entry<String, Object> dns : ((Map<String, Object>) value).entrySet()) {
                        if (dns.getValue() instanceof String) {
                            mDnsInfo.put(dns.getKey(), (String) dns.getValue());
                        }
                    }
                } else {
                    collect(value);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void addResources(Object value) {
        if (value instanceof List) {
            for (Object item : (List<Object>) value) {
                addResources(item);
            }
        } else if (value instanceof Map) {
            Map<String, Object> rc = (Map<String, Object>) value;
            rc.put("ips", splitRanges((String) rc.get("host"), "host_from", "host_to"));
            rc.put("ports", splitRanges((String) rc.get("port"), "port_from", "port_to"));
            mResources.add(rc);
        }
    }

    private static ArrayList<Map<String, String>> splitRanges(String value, String fromKey, String toKey) {
        ArrayList<Map<String, String>> ranges = new ArrayList<Map<String, String>>();
        if (value == null) {
            return ranges;
        }
        for (String item : value.split(";")) {
            item = item.trim();
            if (item.isEmpty()) {
                continue;
            }
            String[] bounds = item.split("~", 2);
            Map<String, String> range = new HashMap<String, String>();
            range.put(fromKey, bounds[0].trim());
            range.put(toKey, bounds.length > 1 ? bounds[1].trim() : bounds[0].trim());
            ranges.add(range);
        }
        return ranges;
    }

    /**
     * The stored resource maps whose "type" is the given number, in list order; empty when there
     * are none.
     */
    public ArrayList<Map<String, Object>> getResouceByType(int type) {
        ArrayList<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        String typeStr = String.valueOf(type);
        for (Map<String, Object> rc : mResources) {
            if (typeStr.equals(rc.get("type"))) {
                result.add(rc);
            }
        }
        return result;
    }

    /**
     * True when there is at least one L3VPN (type 2) resource.
     */
    public boolean containL3vpnRc() {
        return !getResouceByType(2).isEmpty();
    }

    /**
     * The Dns element's values (for example dnsserver, filter, data), or null when the list had
     * none.
     */
    public Map<String, String> getDnsInof() {
        return mDnsInfo;
    }
}
