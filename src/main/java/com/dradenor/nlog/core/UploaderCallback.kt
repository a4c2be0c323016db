/*
 * Relays upload start and finish events to one registered IUploadCallback by posting them to the
 * main looper. Until setUploadCallback runs, the handler is null and events are dropped.
 */
package com.dradenor.nlog.core

import android.app.Application
import android.os.Handler
import com.baidu.homework.common.statistics.IUploadCallback

object UploaderCallback {

    private var mUploadCallback: IUploadCallback? = null
    private var mMainHandler: Handler? = null

    internal fun onUploadStart(url: String, md5: String) {
        // The callback is read when the posted task runs, so a callback set in between gets the
        // event.
        mMainHandler?.post { onUp(url, md5) }
    }

    private fun onUp(url: String, md5: String) {
        mUploadCallback?.onUploadStart(url, md5)
    }

    internal fun onUploadFinished(url: String, md5: String, ret: Boolean) {
        mMainHandler?.post { onUf(url, md5, ret) }
    }

    private fun onUf(url: String, md5: String, ret: Boolean) {
        mUploadCallback?.onUploadFinished(url, md5, ret)
    }

    fun setUploadCallback(appContext: Application, callback: IUploadCallback?) {
        mMainHandler = Handler(appContext.mainLooper)
        // Passing null keeps posting but discards events.
        mUploadCallback = callback
    }
}
