/*
 * Mutable holder with two Boolean flags, and both default to false through the constructor.
 */
package com.selnotro.atwork.infrastructure.support

class ChatRecordCheckConfig(
        var isNeedRemote: Boolean = false,
        var isNeedCalibrateUserSession: Boolean = false)
