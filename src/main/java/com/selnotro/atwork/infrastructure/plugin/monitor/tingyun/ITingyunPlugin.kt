/*
 * Plugin contract written in a chained-builder style, where each setter returns the interface type
 * so that the calls can be chained. A final call to start or startInApplication then takes a
 * Context.
 */
package com.selnotro.atwork.infrastructure.plugin.monitor.tingyun

import android.content.Context

import com.selnotro.atwork.infrastructure.plugin.WorkplusPlugin

interface ITingyunPlugin : WorkplusPlugin {

    fun withLocationServiceEnabled(enable: Boolean): ITingyunPlugin

    fun setHttpEnabled(httpEnabled: Boolean): ITingyunPlugin

    fun setRedirectHost(host: String): ITingyunPlugin

    fun setLicenseKey(appKey: String): ITingyunPlugin

    fun setDefaultCert(isDefaultCert: Boolean): ITingyunPlugin

    fun start(context: Context)

    fun startInApplication(context: Context)
}
