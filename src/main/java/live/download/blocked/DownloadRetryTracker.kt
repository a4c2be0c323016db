/*
 * Counts retry taps in one process-wide object. recordFailure counts repeats of the same code
 * within a 60000 ms window, isRetryLimitReached reports a count of two or more, and reset clears
 * all the state.
 */
package live.download.blocked

import app.download.error.DownloadCode
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 课件下载重试次数记录。
 * 同一错误码在首次失败后 60 秒内再次失败，即视为重试次数耗尽。
 */
object DownloadRetryTracker {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    private var retryCount = 0
    private var lastFailureTime = 0L
    private var lastCode: DownloadCode? = null

    fun isRetryLimitReached(): Boolean {
        return retryCount >= 2
    }

    fun recordFailure(code: DownloadCode) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(code),
                this,
                changeQuickRedirect,
                false,
                10388,
                arrayOf<Class<*>?>(DownloadCode::class.java),
                Void.TYPE
            ).isSupported
        ) return
        // The window starts at the first failure of a run and repeats do not move it. A same-code
        // repeat 61 s after that start resets the count to 1.
        if (code == lastCode && System.currentTimeMillis() - lastFailureTime <= 60000L) {
            retryCount++
        } else {
            retryCount = 1
            lastFailureTime = System.currentTimeMillis()
        }
        lastCode = code
    }

    fun reset() {
        lastFailureTime = 0
        retryCount = 0
        lastCode = null
    }
}
