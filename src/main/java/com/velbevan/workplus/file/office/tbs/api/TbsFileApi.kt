/*
 * Implements ITbsFileApi by forwarding each call to top-level functions. init and onSizeChanged go
 * to the sdk package, while checkAndInit, isLegal and openFileReader go to functions in the parent
 * tbs package.
 */
package com.velbevan.workplus.file.office.tbs.api

import android.content.Context
import android.widget.FrameLayout

class TbsFileApi: ITbsFileApi {

    override fun init(context: Context, licenseKey: String) {
        com.velbevan.workplus.file.office.tbs.sdk.init(context, licenseKey)
    }

    override fun checkAndInit(context: Context) {
        com.velbevan.workplus.file.office.tbs.checkAndInit(context)
    }

    override fun isLegal(): Boolean {
        return com.velbevan.workplus.file.office.tbs.isLegal()
    }

    /**
     * Kotlin does not let an override restate a default, so callers using the interface type still
     * get null for flReaderView when they leave it out.
     */
    override fun openFileReader(
        context: Context,
        filePath: String,
        tempPath: String,
        flReaderView: FrameLayout?
    ) {
        com.velbevan.workplus.file.office.tbs.openFileReader(context, filePath, tempPath, flReaderView)
    }

    override fun onSizeChanged(screenWidth: Int, screenHeight: Int) {
        com.velbevan.workplus.file.office.tbs.sdk.onSizeChanged(screenWidth, screenHeight)
    }
}
