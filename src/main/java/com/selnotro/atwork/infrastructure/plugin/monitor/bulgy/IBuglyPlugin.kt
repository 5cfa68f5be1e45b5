/*
 * Plugin contract that is set up through a single init call with a Context, a key string and a
 * debug flag.
 */
package com.selnotro.atwork.infrastructure.plugin.monitor.bulgy

import android.content.Context

import com.selnotro.atwork.infrastructure.plugin.WorkplusPlugin

interface IBuglyPlugin : WorkplusPlugin{

    fun init(context: Context, key: String, debug: Boolean)

}
