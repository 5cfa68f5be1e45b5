/*
 * Contract of the door-lock plugin. Because it extends WorkplusPlugin, WorkplusPluginHelper
 * registers an implementation under this interface, and getPlugin with this type finds it. No
 * method returns a value, so callers receive every outcome only through the listener they pass in.
 */
package com.selnotro.atwork.infrastructure.plugin.deling

import android.content.Context
import com.selnotro.atwork.infrastructure.model.deling.DelingDeleteRecordsAction
import com.selnotro.atwork.infrastructure.model.deling.DelingOpenDoorAction
import com.selnotro.atwork.infrastructure.model.deling.DelingReadRecordsAction
import com.selnotro.atwork.infrastructure.plugin.WorkplusPlugin

/**
 * Plugin contract for the door locks: opening a door, finding locks nearby, and their records.
 */
interface IDelingPlugin : WorkplusPlugin {

    fun openDoor(context: Context, delingOpenDoorAction: DelingOpenDoorAction, listener: WorkplusOpenDoorCallbackListener)

    fun scanDevices(context: Context, listener: WorkplusScanDevicesListener)

    fun getLockRecords(context: Context, delingReadRecordsAction: DelingReadRecordsAction, listener: WorkplusGetLockRecordsListener)

    fun deleteLockRecords(context: Context, delingDeleteRecordsRequest: DelingDeleteRecordsAction, listener: WorkplusDeleteLockRecordsListener)
}
