/*
 * Listener receiving only the result Intent, which may be null.
 */
package com.selnotro.atwork.infrastructure.lifecycle

import android.content.Intent

interface OnLifecycleListener {

    fun onActivityResult(data: Intent?)

}
