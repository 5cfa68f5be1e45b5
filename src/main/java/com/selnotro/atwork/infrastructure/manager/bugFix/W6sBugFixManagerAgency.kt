/*
 * Delegates every IW6sBugFixManager member to the manager supplied at construction.
 */
package com.selnotro.atwork.infrastructure.manager.bugFix

class W6sBugFixManagerAgency(manager: IW6sBugFixManager): IW6sBugFixManager by manager {


}
