/*
 * Defines the action strings that ZebraCordovaPlugin.execute matches. JvmName sets the Java class
 * that holds these top-level constants.
 */
@file:JvmName("ZebraCordovaPluginKt")

package com.selnotro.atwork.cordova.plugin.zebra

const val ACTION_BIND_EVENT_LISTENER = "bindEventListener"

const val ACTION_GENERATE_RESET_BARCODE = "generateResetBarcode"

const val ACTION_GENERATE_PAIR_BARCODE = "generatePairBarcode"

const val ACTION_CONNECT = "connect"

const val ACTION_DISCONNECT = "disconnect"

const val ACTION_GET_SCANNER_LIST = "getScannerList"
