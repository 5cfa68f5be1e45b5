/*
 * Plugin contract for Zebra scanners that covers setup, release, and connecting or disconnecting
 * by integer id. Event and scanner-list results come back through listener callbacks, and both
 * generate methods may return null.
 */
package com.selnotro.atwork.infrastructure.plugin.zebra

import android.content.Context

import com.selnotro.atwork.infrastructure.plugin.WorkplusPlugin

interface IZebraPlugin: WorkplusPlugin {

    fun initSetting(context: Context)

    fun init(context: Context)

    fun release()

    fun bindEventListener(onZebraEventListener: OnZebraEventListener)

    fun getScannerList(listener: OnZebraGetScannerListListener)

    fun connect(scannerId: Int)

    fun disconnect(scannerId: Int)

    fun generatePairBarImage(context: Context, barCode: String): String?

    fun generatePairBarcode(context: Context, bluetoothAddress: String): String?
}
