/*
 * Declares a plugin contract whose only required setup step is init with an Android Context.
 */
package com.selnotro.atwork.infrastructure.plugin.deling

import android.content.Context

import com.selnotro.atwork.infrastructure.plugin.WorkplusPlugin

interface IDelingDataPlugin : WorkplusPlugin {

    fun init(context: Context)
}
