/*
 * Forwards every IBehaviorLogManager call to the manager passed in, through Kotlin delegation.
 */
package com.selnotro.atwork.infrastructure.manager

class BehaviorLogAgency(manager: IBehaviorLogManager) :  IBehaviorLogManager by manager{

}
