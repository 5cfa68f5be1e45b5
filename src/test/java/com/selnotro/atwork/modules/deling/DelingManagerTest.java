/*
 * Exercises DelingManager against DelingPresenter's lock registry. A lock is registered, found by
 * a scan, and opened twice, which must leave two records for that device; deleting then leaves
 * one. The helpers read their result from lists filled by callbacks before the call returns, so
 * they depend on DelingManager invoking those callbacks synchronously.
 */
package com.selnotro.atwork.modules.deling;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.selnotro.atwork.infrastructure.model.deling.DelingDeleteRecordsAction;
import com.selnotro.atwork.infrastructure.model.deling.DelingOpenDoorAction;
import com.selnotro.atwork.infrastructure.model.deling.DelingReadRecordsAction;
import com.workplus.deling.plugin.DelingPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DelingManagerTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * Returns the first status the callback reports. If the callback has not run when openDoor
     * returns, get(0) throws.
     */
    private int open(String deviceId) {
        List<Integer> status = new ArrayList<>();
        DelingManager.INSTANCE.openDoor(mContext, new DelingOpenDoorAction(deviceId, "key"), (s, msg) -> status.add(s));
        return status.get(0);
    }

    private List<Object> read(String deviceId) {
        List<Object> read = new ArrayList<>();
        // Each callback must report a total equal to the number of records it delivers. All
        // delivered records are collected in order.
        DelingManager.INSTANCE.getLockRecords(mContext, new DelingReadRecordsAction(deviceId, 0, 10), (total, records) -> {
            assertEquals(total, records.size());
            read.addAll(records);
        });
        return read;
    }

    @Test
    public void configuredDoorOpensAndItsRecordsAreReadAndDeleted() {
        // Registers gate-1 so that the scan reports it as the single device found.
        DelingPresenter.addLock("gate-1");
        List<String[]> scanned = new ArrayList<>();
        DelingManager.INSTANCE.scanDevices(mContext, scanned::add);
        assertArrayEquals(new String[]{"gate-1"}, scanned.get(0));

        assertEquals(DelingPresenter.STATUS_OK, open("gate-1"));
        assertEquals(DelingPresenter.STATUS_OK, open("gate-1"));
        // Two successful opens leave two records for gate-1, and each record carries the device
        // id.
        assertEquals(2, read("gate-1").size());
        assertEquals("gate-1", ((DelingPresenter.LockRecord) read("gate-1").get(0)).deviceId);

        List<Integer> deleted = new ArrayList<>();
        DelingManager.INSTANCE.deleteLockRecords(mContext, new DelingDeleteRecordsAction("gate-1", 1), deleted::add);
        assertEquals(DelingPresenter.STATUS_OK, (int) deleted.get(0));
        // After the delete, one of the two records remains.
        assertEquals(1, read("gate-1").size());

        // An unregistered device reports STATUS_NO_LOCK on open and returns no records.
        assertEquals(DelingPresenter.STATUS_NO_LOCK, open("gate-9"));
        assertEquals(0, read("gate-9").size());
    }
}
