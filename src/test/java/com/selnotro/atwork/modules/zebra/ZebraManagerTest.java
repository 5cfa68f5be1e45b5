/*
 * Checks ZebraManager over ZebraPresenter. A scanner registered on the presenter is listed as
 * inactive, connect and disconnect calls report through the bound listener, a Bluetooth address
 * becomes a pairing code, and that code becomes a Base64-encoded PNG barcode. Every call goes
 * through the one INSTANCE, so the listener bound first receives the events of the calls after it.
 * GraphicsMode NATIVE gives Robolectric real bitmap decoding and pixels, which the width and pixel
 * checks need.
 */
package com.selnotro.atwork.modules.zebra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;

import com.selnotro.atwork.infrastructure.model.zebra.DCSScannerBasicInfo;
import com.selnotro.atwork.infrastructure.model.zebra.ZebraEventResult;
import com.selnotro.atwork.modules.zebra.manager.ZebraManager;
import com.velbevan.workplus.zebra.ZebraPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZebraManagerTest {

    @Test
    public void scannersAreListedConnectedAndPairedByBarcode() {
        // Only scanner ID 7 is registered, so connecting ID 8 below is expected to fail.
        ZebraPresenter.addScanner(7, "Dock scanner", "BT-1", "SN7");
        List<DCSScannerBasicInfo> listed = new ArrayList<>();
        // The list is read straight after the call, so the test relies on the callback having run
        // by then.
        ZebraManager.INSTANCE.getScannerList(listed::addAll);
        assertEquals("Dock scanner", listed.get(0).scannerName);
        assertFalse(listed.get(0).active);

        List<ZebraEventResult> events = new ArrayList<>();
        ZebraManager.INSTANCE.bindEventListener(events::add);
        ZebraManager.INSTANCE.connect(7);
        ZebraManager.INSTANCE.connect(8);
        ZebraManager.INSTANCE.disconnect(7);
        // A failed connect still produces an event, so three calls give three events in call
        // order.
        assertEquals(3, events.size());
        assertEquals(ZebraPresenter.EVENT_CONNECTED, events.get(0).event);
        assertEquals(7, events.get(0).scannerInfo.scannerId);
        assertEquals(ZebraPresenter.EVENT_CONNECT_FAILED, events.get(1).event);
        assertEquals(8, events.get(1).scannerInfo.scannerId);
        assertEquals(ZebraPresenter.EVENT_DISCONNECTED, events.get(2).event);
        assertFalse(events.get(2).scannerInfo.active);

        Context context = RuntimeEnvironment.getApplication();
        // Colons are dropped and letters upper-cased, so 00:1a:2b:3c:4d:5e gives 001A2B3C4D5E;
        // text that is not an address gives null.
        String code = ZebraManager.INSTANCE.generatePairBarcode(context, "00:1a:2b:3c:4d:5e");
        assertEquals("001A2B3C4D5E", code);
        assertNull(ZebraManager.INSTANCE.generatePairBarcode(context, "not an address"));

        byte[] png = Base64.decode(ZebraManager.INSTANCE.generatePairBarImage(context, code), Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        // Width in modules is a quiet zone and a guard on each side plus eight modules per
        // character, 8 × 12 = 96 for this code, and each module is MODULE_WIDTH pixels wide.
        int modules = 2 * ZebraPresenter.QUIET_MODULES + 2 * ZebraPresenter.GUARD.length() + 8 * code.length();
        assertEquals(modules * ZebraPresenter.MODULE_WIDTH, bitmap.getWidth());
        // '0' is 00110000: after the guard "101", the code's first bit is white and its third black.
        int first = (ZebraPresenter.QUIET_MODULES + ZebraPresenter.GUARD.length()) * ZebraPresenter.MODULE_WIDTH + 1;
        // Each sample is taken one pixel into its module, at y 5; the first guard module, just
        // after the quiet zone, must be black.
        assertEquals(Color.BLACK, bitmap.getPixel(ZebraPresenter.QUIET_MODULES * ZebraPresenter.MODULE_WIDTH + 1, 5));
        assertEquals(Color.WHITE, bitmap.getPixel(first, 5));
        assertEquals(Color.BLACK, bitmap.getPixel(first + 2 * ZebraPresenter.MODULE_WIDTH, 5));
    }
}
