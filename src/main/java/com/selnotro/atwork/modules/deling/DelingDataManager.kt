/*
 * Forwards data-plugin setup to an implementation loaded by reflection through
 * WorkplusPluginHelper, and the loading is retried on each init while it has not yet succeeded.
 */
package com.selnotro.atwork.modules.deling

import android.content.Context

import com.selnotro.atwork.infrastructure.plugin.WorkplusPluginHelper
import com.selnotro.atwork.infrastructure.plugin.deling.IDelingDataPlugin
import com.selnotro.atwork.infrastructure.utils.reflect.ReflectException

object DelingDataManager : IDelingDataPlugin {

    private var delingDataPlugin: IDelingDataPlugin? = null

    /**
     * On ReflectException the field stays null, so the following init call does nothing and the
     * next call tries loading again.
     */
    private fun checkPlugin() {
        if (null == delingDataPlugin) {
            try {
                WorkplusPluginHelper.registerPlugin("com.workplus.deling.plugin.DelingDataPresenter")
                delingDataPlugin = WorkplusPluginHelper.getPlugin(IDelingDataPlugin::class.java) as IDelingDataPlugin?
            } catch (e: ReflectException) {
                e.printStackTrace()
            }
        }

    }

    override fun init(context: Context) {
        checkPlugin()
        delingDataPlugin?.init(context)
    }
}
