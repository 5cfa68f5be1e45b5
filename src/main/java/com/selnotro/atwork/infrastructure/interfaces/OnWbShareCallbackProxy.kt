/*
 * Three callbacks, one each for success, cancellation and failure of a share.
 */
package com.selnotro.atwork.infrastructure.interfaces

/**
 * 代理WbShareCallback的回调
 */
interface OnWbShareCallbackProxy {

    fun onWbShareSuccess()

    fun onWbShareCancel()

    fun onWbShareFail()


}
