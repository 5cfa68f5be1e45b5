/*
 * Stand-in for the BLE door-lock SDK's presenter, which DelingManager loads by this class name as its IDelingPlugin.
 * It knows the locks it is configured with (addLock), which are the ones in range: it opens a configured lock and
 * records each opening, scans to the configured lock ids, and reads and deletes a lock's open records.
 */
package com.workplus.deling.plugin;

import android.content.Context;

import com.selnotro.atwork.infrastructure.model.deling.DelingDeleteRecordsAction;
import com.selnotro.atwork.infrastructure.model.deling.DelingOpenDoorAction;
import com.selnotro.atwork.infrastructure.model.deling.DelingReadRecordsAction;
import com.selnotro.atwork.infrastructure.plugin.deling.IDelingPlugin;
import com.selnotro.atwork.infrastructure.plugin.deling.WorkplusDeleteLockRecordsListener;
import com.selnotro.atwork.infrastructure.plugin.deling.WorkplusGetLockRecordsListener;
import com.selnotro.atwork.infrastructure.plugin.deling.WorkplusOpenDoorCallbackListener;
import com.selnotro.atwork.infrastructure.plugin.deling.WorkplusScanDevicesListener;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DelingPresenter implements IDelingPlugin {

    /** Status of openDoor and result of deleteLockRecords. */
    public static final int STATUS_OK = 0;
    public static final int STATUS_NO_LOCK = -1;

    /** The configured locks by device id, each with its open records, oldest first. */
    private static final Map<String, List<LockRecord>> sLocks = new LinkedHashMap<>();

    public static void addLock(String deviceId) {
        if (!sLocks.containsKey(deviceId)) {
            sLocks.put(deviceId, new ArrayList<>());
        }
    }

    /** One opening of a lock. */
    public static class LockRecord {

        public final String deviceId;

        public final long time;

        LockRecord(String deviceId, long time) {
            this.deviceId = deviceId;
            this.time = time;
        }
    }

    @Override
    public void openDoor(Context context, DelingOpenDoorAction delingOpenDoorAction, WorkplusOpenDoorCallbackListener listener) {
        String deviceId = delingOpenDoorAction.mDeviceId;
        List<LockRecord> records = sLocks.get(deviceId);
        try {
            if (null == records) {
                listener.onOpened(STATUS_NO_LOCK, "lock " + deviceId + " is not in range");
                return;
            }
            records.add(new LockRecord(deviceId, System.currentTimeMillis()));
            listener.onOpened(STATUS_OK, "lock " + deviceId + " opened");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void scanDevices(Context context, WorkplusScanDevicesListener listener) {
        listener.onScanned(sLocks.keySet().toArray(new String[0]));
    }

    @Override
    public void getLockRecords(Context context, DelingReadRecordsAction delingReadRecordsAction, WorkplusGetLockRecordsListener listener) {
        List<LockRecord> records = sLocks.get(delingReadRecordsAction.mDeviceId);
        if (null == records) {
            listener.onRead(0, new ArrayList<>());
            return;
        }
        int from = Math.min(Math.max(0, delingReadRecordsAction.mStartIndex), records.size());
        int to = Math.min(from + Math.max(0, delingReadRecordsAction.mCount), records.size());
        listener.onRead(records.size(), new ArrayList<Object>(records.subList(from, to)));
    }

    @Override
    public void deleteLockRecords(Context context, DelingDeleteRecordsAction delingDeleteRecordsRequest, WorkplusDeleteLockRecordsListener listener) {
        List<LockRecord> records = sLocks.get(delingDeleteRecordsRequest.mDeviceId);
        if (null == records) {
            listener.onDelete(STATUS_NO_LOCK);
            return;
        }
        records.subList(0, Math.min(Math.max(0, delingDeleteRecordsRequest.mCount), records.size())).clear();
        listener.onDelete(STATUS_OK);
    }
}
