/*
 * Contract of two repair routines; only the session one returns a Boolean result.
 */
package com.selnotro.atwork.infrastructure.manager.bugFix

interface IW6sBugFixManager {

    fun fixedSessionTopAndShieldData(): Boolean

    fun fixedSettingDbPrimaryKeyInMinjieVersion()


}
