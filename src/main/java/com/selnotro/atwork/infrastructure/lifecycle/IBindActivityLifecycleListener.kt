/*
 * Contract for accepting an OnLifecycleListener that receives activity results.
 */
package com.selnotro.atwork.infrastructure.lifecycle

interface IBindActivityLifecycleListener {

    fun bindOnLifecycleListener(onLifecycleListener: OnLifecycleListener)

}
