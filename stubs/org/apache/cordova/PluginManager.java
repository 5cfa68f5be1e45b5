/*
 * Stand-in for the web module's Cordova fork (not served): the host that runs the page's plugin calls; see the
 * class comment.
 */
package org.apache.cordova;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in of the Cordova fork's host: it reads the plugins (features) of the app's res/xml/config.xml, hands each
 * call of the page ({@link #exec}) to its plugin, made when first called, and keeps each callback's results until the
 * page takes them ({@link #takeResults}).
 */
public class PluginManager {

    private final CordovaInterface cordova;
    private final Map<String, String> pluginClasses = new HashMap<>();
    private final Map<String, CordovaPlugin> plugins = new HashMap<>();
    private final Map<String, List<PluginResult>> results = new HashMap<>();

    public PluginManager(CordovaInterface cordova, Context context) {
        this.cordova = cordova;
        int config = context.getResources().getIdentifier("config", "xml", context.getPackageName());
        try (XmlResourceParser parser = context.getResources().getXml(config)) {
            String feature = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("feature".equals(parser.getName())) {
                    feature = parser.getAttributeValue(null, "name");
                } else if ("param".equals(parser.getName()) && null != feature
                        && "android-package".equals(parser.getAttributeValue(null, "name"))) {
                    pluginClasses.put(feature, parser.getAttributeValue(null, "value"));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("config.xml cannot be read", e);
        }
    }

    /** The plugin of the service, made and initialised on first use; null for an unknown service. */
    public synchronized CordovaPlugin getPlugin(String service) {
        CordovaPlugin plugin = plugins.get(service);
        if (null == plugin && pluginClasses.containsKey(service)) {
            try {
                plugin = (CordovaPlugin) Class.forName(pluginClasses.get(service)).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                return null;
            }
            plugin.privateInitialize(cordova);
            plugins.put(service, plugin);
        }
        return plugin;
    }

    /** A call of the page: the plugin's action with its arguments as JSON text. */
    @JavascriptInterface
    public void exec(String service, String action, String callbackId, String rawArgs) {
        CallbackContext callbackContext = new CallbackContext(callbackId, this);
        CordovaPlugin plugin = getPlugin(service);
        if (null == plugin) {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.CLASS_NOT_FOUND_EXCEPTION));
            return;
        }
        try {
            if (!plugin.execute(action, rawArgs, callbackContext)) {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION));
            }
        } catch (JSONException e) {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION, e.getMessage()));
        }
    }

    synchronized void sendPluginResult(String callbackId, PluginResult result) {
        List<PluginResult> list = results.get(callbackId);
        if (null == list) {
            list = new ArrayList<>();
            results.put(callbackId, list);
        }
        list.add(result);
    }

    /**
     * The page's take of its callback's results, oldest first, as a JSON array of {status, message, keepCallback};
     * taken results are not kept.
     */
    @JavascriptInterface
    public synchronized String takeResults(String callbackId) {
        List<PluginResult> taken = results.remove(callbackId);
        return new Gson().toJson(null == taken ? new ArrayList<>() : taken);
    }

    /** The results sent so far to the callback and not yet taken, oldest first. */
    public synchronized List<PluginResult> getResults(String callbackId) {
        List<PluginResult> list = results.get(callbackId);
        return null == list ? new ArrayList<>() : new ArrayList<>(list);
    }
}
