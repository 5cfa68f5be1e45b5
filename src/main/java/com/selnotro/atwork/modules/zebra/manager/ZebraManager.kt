/*
 * Exposes the Zebra scanner plugin as a singleton that forwards every IZebraPlugin call to an
 * implementation loaded by class name on first use. Each method first runs checkPlugin and then
 * delegates through a safe call. If loading fails, the calls do nothing and the String-returning
 * ones yield null. The loaded instance is cached in zebraPlugin and shared by all callers.
 */
package com.selnotro.atwork.modules.zebra.manager

import android.content.Context
import com.selnotro.atwork.infrastructure.plugin.WorkplusPluginHelper
import com.selnotro.atwork.infrastructure.plugin.zebra.IZebraPlugin
import com.selnotro.atwork.infrastructure.plugin.zebra.OnZebraEventListener
import com.selnotro.atwork.infrastructure.plugin.zebra.OnZebraGetScannerListListener
import com.selnotro.atwork.infrastructure.utils.reflect.ReflectException

object ZebraManager : IZebraPlugin {

    /**
     * Stays null until a load succeeds, and while it is null every call retries loading.
     */
    private var zebraPlugin: IZebraPlugin? = null

    private fun checkPlugin() {
        if(zebraPlugin == null) {
            try {
                WorkplusPluginHelper.registerPlugin("com.velbevan.workplus.zebra.ZebraPresenter")
                zebraPlugin = WorkplusPluginHelper.getPlugin(IZebraPlugin::class.java) as IZebraPlugin?
            }catch (e: ReflectException) {
                e.printStackTrace()
            }
        }
    }

    override fun init(context: Context) {
        checkPlugin()
        zebraPlugin?.init(context)
    }

    override fun initSetting(context: Context) {
        checkPlugin()
        zebraPlugin?.initSetting(context)
    }

    override fun generatePairBarcode(context: Context, bluetoothAddress: String): String? {
        checkPlugin()
        return zebraPlugin?.generatePairBarcode(context, bluetoothAddress)
    }

    override fun generatePairBarImage(context: Context, barCode: String): String?{
        checkPlugin()
        return zebraPlugin?.generatePairBarImage(context, barCode)
    }

    override fun disconnect(scannerId: Int) {
        checkPlugin()
        zebraPlugin?.disconnect(scannerId)
    }

    override fun connect(scannerId: Int) {
        checkPlugin()
        zebraPlugin?.connect(scannerId)
    }

    override fun getScannerList(listener: OnZebraGetScannerListListener) {
        checkPlugin()
        zebraPlugin?.getScannerList(listener)
    }

    override fun bindEventListener(onZebraEventListener: OnZebraEventListener) {
        checkPlugin()
        zebraPlugin?.bindEventListener(onZebraEventListener)
    }

    /**
     * release does not clear zebraPlugin, so later calls reuse the same instance.
     */
    override fun release() {
        checkPlugin()
        zebraPlugin?.release()
    }
}
