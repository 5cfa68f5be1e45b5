package com.selnotro.atwork.modules.dev.fragment

/**
 * Request code identifying results coming back from the scanner.
 */
private const val SCANNER_REQUEST_CODE = 1
