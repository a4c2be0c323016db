package com.syronix.zbkkmp.offline.util

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

/** The download settings the native side hands to the offline pages. */
class DownloadConfig(
    val canDownloadAll: Boolean,
    val autoRetry: Boolean,
)

/**
 * Download settings shared by the offline pages: filled from the page parameters and from the
 * native notifications, read by the views when they draw.
 */
class DownloadConfigHolder private constructor() {

    /** True when the chapter list was opened from the course tab's arrow. */
    var isFromTabArrow: Boolean = false

    private var canDownloadAll: Boolean = false

    private var autoRetry: Boolean = true

    /** The lesson the user last opened from a list, for the native player. */
    var downloadId: String = ""
        private set

    fun canDownloadAll(): Boolean = canDownloadAll

    fun isAutoRetry(): Boolean = autoRetry

    fun setDownloadId(id: String) {
        downloadId = id
    }

    fun downloadConfig(): DownloadConfig = DownloadConfig(canDownloadAll, autoRetry)

    /** Takes the keys the native side sends; a missing key keeps the current value. */
    fun update(params: JSONObject?) {
        if (params == null) return
        if (params.has("isFromTabArrow")) isFromTabArrow = params.optBoolean("isFromTabArrow")
        if (params.has("canDownloadAll")) canDownloadAll = params.optBoolean("canDownloadAll")
        if (params.has("autoRetry")) autoRetry = params.optBoolean("autoRetry")
    }

    companion object {
        private val holder = DownloadConfigHolder()

        @JvmStatic
        fun getInstance(): DownloadConfigHolder = holder
    }
}
