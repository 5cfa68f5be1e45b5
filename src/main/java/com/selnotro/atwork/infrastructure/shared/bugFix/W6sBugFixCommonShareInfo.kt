/*
 * Singleton CommonShareInfo instance that declares no members beyond those of its base class.
 */
package com.selnotro.atwork.infrastructure.shared.bugFix

import com.selnotro.atwork.infrastructure.shared.CommonShareInfo

object W6sBugFixCommonShareInfo : CommonShareInfo()
