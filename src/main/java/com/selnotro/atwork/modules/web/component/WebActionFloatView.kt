/*
 * Declares two file-private Long timing constants, one for long clicks and one for the closing
 * phase.
 */
package com.selnotro.atwork.modules.web.component

private const val LONG_CLICK_CRITICAL_TIME = 400L
private const val BEING_CLOSE_DURATION = 600L
