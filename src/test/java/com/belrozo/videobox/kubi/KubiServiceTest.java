/*
 * Checks the stand-control service bound over its interface without auto-connect. Before any
 * device is set, a connect attempt leaves it disconnected and moves are ignored. After a found
 * device is set and connected, relative moves add up within clamped limits and absolute targets
 * are clamped too.
 */
package com.belrozo.videobox.kubi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.belrozo.stub.KubiService;
import com.revolverobotics.kubisdk.KubiSearchResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KubiServiceTest {

    @Test
    public void standMovesWithinItsRangeOnceConnectedToTheFoundDevice() throws Exception {
        // The bind intent asks for no automatic connection, so the first connect() has no device
        // to reach and the service stays disconnected.
        IKubiService kubi = IKubiService.KubiServiceStub.asInterface(Robolectric.setupService(KubiService.class)
                .onBind(new Intent(KubiContract.ACTION_START_SERVICE_NO_AUTO_CONNECT)));
        kubi.connect();
        assertFalse(kubi.isConnected());
        // A move while disconnected leaves the pan at zero.
        kubi.moveBy(30, 5);
        assertEquals(0, kubi.getPan(), 0);

        KubiSearchResult found = new KubiSearchResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"), -48);
        kubi.setDevice(KubiDevice.fromSearchResult(found));
        kubi.connect();
        assertTrue(kubi.isConnected());
        assertEquals(KubiService.STATE_CONNECTED, kubi.getState());
        // Relative moves add up, but the pan stops at a limit: 200 then 0 gives a pan of 150,
        // while the tilt reaches 10 plus 10, which is 20.
        kubi.moveBy(200, 10);
        kubi.moveBy(0, 10);
        assertEquals(150, kubi.getPan(), 0);
        assertEquals(20, kubi.getTilt(), 0);
        // An absolute target is clamped as well: the requested tilt of -90 ends at -45.
        kubi.setTarget(-20, -90);
        assertEquals(-45, kubi.getTilt(), 0);
        assertEquals("00:11:22:33:44:55", kubi.getDevice().getAddress());
    }
}
