/*
 * Contract for recording two local email events: writing and login click.
 */
package com.selnotro.atwork.infrastructure.manager

interface IBehaviorLogManager {


    fun logLocalEmailWrite()
    fun logLocalEmailLoginClick()

}
