/*
 * Offers an openSession hook with an empty body, plus a lateinit shared instance that must be
 * assigned before it is read.
 */
package com.velbevan.workplus.inter

import android.content.Context

class UpsInterceptor {

    fun openSession(context: Context, sessionId: String) {

    }

    companion object {
        lateinit var upsInterceptor: UpsInterceptor
    }
}
