/*
 * Forwards door opening, device scanning and lock-record reads and deletes to a plugin that is
 * loaded on first use. Each public method first calls checkPlugin and then passes its arguments
 * unchanged to the loaded plugin, so callers can use this object without touching
 * WorkplusPluginHelper.
 */
package com.selnotro.atwork.modules.deling

import android.content.Context

import com.selnotro.atwork.infrastructure.model.deling.DelingDeleteRecordsAction
import com.selnotro.atwork.infrastructure.model.deling.DelingOpenDoorAction
import com.selnotro.atwork.infrastructure.model.deling.DelingReadRecordsAction
import com.selnotro.atwork.infrastructure.plugin.WorkplusPluginHelper
import com.selnotro.atwork.infrastructure.plugin.deling.IDelingPlugin
import com.selnotro.atwork.infrastructure.plugin.deling.WorkplusDeleteLockRecordsListener
import com.selnotro.atwork.infrastructure.plugin.deling.WorkplusGetLockRecordsListener
import com.selnotro.atwork.infrastructure.plugin.deling.WorkplusOpenDoorCallbackListener
import com.selnotro.atwork.infrastructure.plugin.deling.WorkplusScanDevicesListener
import com.selnotro.atwork.infrastructure.utils.reflect.ReflectException

object DelingManager : IDelingPlugin {

    /**
     * Stays null until a load succeeds; once it is set, it is kept for every later call.
     */
    private var delingPlugin: IDelingPlugin? = null
    /**
     * The class is registered by name before the lookup by interface, so the lookup can find it. A
     * ReflectException is only printed, so a failed load is tried again on the next call.
     */
    private fun checkPlugin() {
        if (null == delingPlugin) {
            try {
                WorkplusPluginHelper.registerPlugin("com.workplus.deling.plugin.DelingPresenter")
                delingPlugin = WorkplusPluginHelper.getPlugin(IDelingPlugin::class.java) as IDelingPlugin?
            } catch (e: ReflectException) {
                e.printStackTrace()
            }
        }

    }


    override fun openDoor(
        context: Context,
        delingOpenDoorAction: DelingOpenDoorAction,
        listener: WorkplusOpenDoorCallbackListener
    ) {
        checkPlugin()
        // If loading failed, the call ends here and the listener is never called, so callers get
        // no result or error from this object.
        delingPlugin?.openDoor(context, delingOpenDoorAction, listener)
    }

    override fun scanDevices(context: Context, listener: WorkplusScanDevicesListener) {
        checkPlugin()
        delingPlugin?.scanDevices(context, listener)
    }

    override fun getLockRecords(
        context: Context,
        delingReadRecordsAction: DelingReadRecordsAction,
        listener: WorkplusGetLockRecordsListener
    ) {
        checkPlugin()
        delingPlugin?.getLockRecords(context, delingReadRecordsAction, listener)
    }

    override fun deleteLockRecords(
        context: Context,
        delingDeleteRecordsRequest: DelingDeleteRecordsAction,
        listener: WorkplusDeleteLockRecordsListener
    ) {
        checkPlugin()
        delingPlugin?.deleteLockRecords(context, delingDeleteRecordsRequest, listener)
    }
}
