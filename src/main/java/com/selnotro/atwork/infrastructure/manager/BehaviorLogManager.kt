/*
 * Singleton holding the log agency; init must run before agency is read, and a repeated init
 * replaces it.
 */
package com.selnotro.atwork.infrastructure.manager

object BehaviorLogManager {

    lateinit var agency: BehaviorLogAgency
        private set

    fun init(manager: IBehaviorLogManager) {
        agency = BehaviorLogAgency(manager)
    }
}
