/*
 * Singleton holding the agency; call init before reading agency, since the lateinit property
 * throws until set.
 */
package com.selnotro.atwork.infrastructure.manager.bugFix

object W6sBugFixManager {

    lateinit var agency: W6sBugFixManagerAgency
        private set

    fun init(manager: IW6sBugFixManager) {
        agency = W6sBugFixManagerAgency(manager)
    }
}
