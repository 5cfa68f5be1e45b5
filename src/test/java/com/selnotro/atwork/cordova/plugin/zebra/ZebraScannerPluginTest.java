package com.selnotro.atwork.cordova.plugin.zebra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.selnotro.atwork.modules.app.WebAppScreen;
import com.selnotro.atwork.modules.zebra.manager.ZebraManager;
import com.velbevan.workplus.zebra.ZebraPresenter;

import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZebraScannerPluginTest {

    private PluginManager mHost;

    @Before
    public void openWebApp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION);
        mHost = WebAppScreen.open().getPluginManager();
    }

    @After
    public void reset() {
        ZebraManager.INSTANCE.release();
    }

    private JSONObject reply(String action, String rawArgs) throws Exception {
        return new JSONObject(WebAppScreen.exec(mHost, "Zebra", action, rawArgs).get(0).getMessage());
    }

    @Test
    public void scannerIsListedConnectedWithEventsAndPairedByBarcode() throws Exception {
        // The scanner of ZebraManagerTest: the stand-in keeps its scanners for the whole run.
        ZebraPresenter.addScanner(7, "Dock scanner", "BT-1", "SN7");
        mHost.exec("Zebra", "bindEventListener", "events", "[]");
        assertTrue(WebAppScreen.exec(mHost, "Zebra", "connect", "[{\"scanner_id\":7}]").isEmpty());
        assertTrue(WebAppScreen.exec(mHost, "Zebra", "disconnect", "[{\"scanner_id\":7}]").isEmpty());

        List<PluginResult> events = mHost.getResults("events");
        assertEquals(2, events.size());
        assertTrue(events.get(1).getKeepCallback());
        JSONObject connected = new JSONObject(events.get(0).getMessage());
        assertEquals(ZebraPresenter.EVENT_CONNECTED, connected.getString("event"));
        assertEquals(7, connected.getJSONObject("scanner_info").getInt("scanner_id"));
        assertEquals(ZebraPresenter.EVENT_DISCONNECTED, new JSONObject(events.get(1).getMessage()).getString("event"));

        JSONArray scanners = reply("getScannerList", "[]").getJSONArray("scanner_info_result");
        assertEquals("Dock scanner", scanners.getJSONObject(0).getString("scanner_name"));

        JSONObject pair = reply("generatePairBarcode", "[{\"bluetooth_address\":\"00:1a:2b:3c:4d:5e\"}]");
        assertEquals("001A2B3C4D5E", pair.getString("result"));
        assertTrue(pair.getString("result_image").matches("base64://.+"));
        JSONObject reset = reply("generateResetBarcode", "[]");
        assertEquals("\u000392", reset.getString("result"));
        assertTrue(reset.getString("result_image").matches("base64://.+"));
    }

    @Test
    public void badArgumentsAreErrorsAndAnUnknownAddressHasNoBarcode() throws Exception {
        for (String action : new String[]{"connect", "disconnect", "generatePairBarcode"}) {
            assertEquals(action, PluginResult.Status.ERROR,
                    WebAppScreen.exec(mHost, "Zebra", action, "[]").get(0).getStatus());
        }
        assertEquals(PluginResult.Status.ERROR, WebAppScreen.exec(mHost, "Zebra", "connect", "not json").get(0).getStatus());
        assertEquals(0, reply("generatePairBarcode", "[{\"bluetooth_address\":\"door 4\"}]").length());
    }
}
