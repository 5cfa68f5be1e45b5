/*
 * Wraps the Tbs reader SDK. checkAndInit passes the license string from getLicenseConfig to the
 * SDK's init, and isLegal reports whether that string is non-empty. openFileReader packs the file
 * path, an optional fallback extension and a temp directory into a Bundle. It hands that Bundle to
 * the SDK with a callback that can finish the host Activity. When the reader is embedded in a
 * FrameLayout owned by a LifecycleOwner, an observer closes the SDK reader on ON_DESTROY.
 */
package com.velbevan.workplus.file.office.tbs

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.velbevan.workplus.file.office.tbs.sdk.canOpenFileExt
import com.velbevan.workplus.file.office.tbs.sdk.closeFileReader
import com.velbevan.workplus.file.office.tbs.sdk.init
import com.velbevan.workplus.file.office.tbs.sdk.openFileReader as sdkOpenFileReader
import com.selnotro.atwork.infrastructure.model.file.FileData
import com.selnotro.atwork.infrastructure.utils.Logger
import com.tencent.tbs.reader.ITbsReaderCallback

/**
 *
 * 检查并初始化 TbsFile SDK
 */
fun checkAndInit(context: Context) {
    // A null license skips SDK init entirely.
    getLicenseConfig()?.let {
        init(context, it)
    }
}

fun isLegal(): Boolean {
    // True only for a non-null, non-empty license string.
    return getLicenseConfig()?.let { it.isNotEmpty() } ?: false
}

/**
 *
 * 打开文件
 */
fun openFileReader(context: Context, filePath: String, tempPath: String, flReaderView: FrameLayout? = null) {
    val bundle = Bundle()
    bundle.putString("filePath", filePath)

    // Extensions the SDK rejects are forced to "txt", so such files open as plain text instead of
    // failing.
    if (canOpenFileExt(FileData.getFileExtension(filePath)).not()) {
        bundle.putString("fileExt", "txt")
    }

    // 临时目录，用于临时存储解析文件用的目录，需要用户自行提供
    bundle.putString("tempPath", tempPath);
    Logger.e("[tbs]", "openFileReader filePath: $filePath tempPath: $tempPath bundle: $bundle")

    val result = sdkOpenFileReader(context, bundle, flReaderView, object :  ITbsReaderCallback {
        override fun onCallBackAction(integer: Int?, o: Any?, o1: Any?) {
            Logger.e("[tbs]", "preview actionType=$integer，args=$o，result=$o1")
            // Only a Bundle argument whose "typeId" is 1 closes the screen, and only when the
            // context is an Activity.
            o?.takeIf { it is Bundle }?.let {
                (it as Bundle).getInt("typeId").takeIf { t -> t == 1 }?.let {
                    if (context is Activity) {
                        context.finish()
                    }
                }
            }
        }
    })
    Logger.e("[tbs]", "result $result" )

    // A null view or a context without a lifecycle means the reader is never closed here.
    if (flReaderView != null && context is LifecycleOwner) {
        registerLifecycle(context)
    }
}

private fun registerLifecycle(context: LifecycleOwner) {
    context.lifecycle.addObserver(object : LifecycleObserver {

        private var isDestroyed = false

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause(){
            val isExit = context is Activity && context.isFinishing
            if (isExit) {
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy(){
            destroy()
        }

        private fun destroy() {
            // Guards against calling closeFileReader more than once per observer.
            if (isDestroyed) return
            closeFileReader()
            isDestroyed = true
        }
    })
}

fun getLicenseConfig(): String? {
    return "YOUR_TBS_LICENSE_KEY"
}
