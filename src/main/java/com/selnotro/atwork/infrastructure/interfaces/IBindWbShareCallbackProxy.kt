/*
 * Lets a component accept an OnWbShareCallbackProxy to hear share outcomes.
 */
package com.selnotro.atwork.infrastructure.interfaces

interface IBindWbShareCallbackProxy {

    fun bindWbShareCallbackProxy(onWbShareCallbackProxy: OnWbShareCallbackProxy)

}
