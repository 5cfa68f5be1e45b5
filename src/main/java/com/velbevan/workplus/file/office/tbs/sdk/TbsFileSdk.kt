/*
 * Wraps the Tencent TBS reader engine in top-level functions. init sets the license key and starts
 * asynchronous engine loading only when the engine is not yet loaded. The other functions pass
 * file-type checks, open, close and resize calls to the TbsFileInterfaceImpl singleton.
 */
package com.velbevan.workplus.file.office.tbs.sdk

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout

import com.selnotro.atwork.infrastructure.utils.Logger
import com.tencent.tbs.reader.ITbsReaderCallback
import com.tencent.tbs.reader.TbsFileInterfaceImpl

fun init(context: Context, licenseKey: String) {
    Logger.i("[tbs]", "[tbs] start init and isEngineLoaded: ${TbsFileInterfaceImpl.isEngineLoaded()}")
    // The key is set before the loaded check, so a repeated init still passes the new key to the
    // engine.
    TbsFileInterfaceImpl.setLicenseKey(licenseKey)

    if (TbsFileInterfaceImpl.isEngineLoaded()) {
        // 如果内核被加载进来了，则不再初始化，避免二次加载（或者如果内核已经初始化成功了，也不需要再次初始化）
        return
    }

    // Nothing here waits for loading to finish, and the callback only logs the action type,
    // arguments and result, so callers get no completion signal from this function.
    TbsFileInterfaceImpl.initEngineAsync(context) { actionType, args, result ->
        Logger.i("[tbs]", "[tbs] init actionType=$actionType，args=$args，result=$result")
    }
}

fun canOpenFileExt(fileExt: String): Boolean {
    return TbsFileInterfaceImpl.canOpenFileExt(fileExt)
}

/**
 * Returns the engine's Int result unchanged. The engine call takes the callback before the view,
 * which is the reverse of this function's parameter order.
 */
fun openFileReader(context: Context, bundle: Bundle?, flReaderView: FrameLayout?, callback: ITbsReaderCallback): Int {
    return TbsFileInterfaceImpl.getInstance().openFileReader(context, bundle, callback, flReaderView)
}

fun closeFileReader() {
    TbsFileInterfaceImpl.getInstance().closeFileReader()
}

fun onSizeChanged(screenWidth: Int, screenHeight: Int) {
    TbsFileInterfaceImpl.getInstance().onSizeChanged(screenWidth, screenHeight)
}
