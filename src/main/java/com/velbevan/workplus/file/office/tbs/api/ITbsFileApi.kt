/*
 * Declares the file-reader operations the app calls: engine setup, a legality check, opening a
 * file into an optional FrameLayout (null by default), and screen-size updates.
 */
package com.velbevan.workplus.file.office.tbs.api

import android.content.Context
import android.widget.FrameLayout

interface ITbsFileApi {

    fun checkAndInit(context: Context)

    fun init(context: Context, licenseKey: String)

    fun isLegal(): Boolean

    fun openFileReader(context: Context, filePath: String, tempPath: String, flReaderView: FrameLayout? = null)

    fun onSizeChanged(screenWidth: Int, screenHeight: Int)

}
