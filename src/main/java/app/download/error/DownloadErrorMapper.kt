/*
 * Maps a download failure to a more specific code from network state and the exception's
 * stack-trace text, then logs the result with the task before returning it.
 */
package app.download.error

import android.util.Log
import app.download.model2.TaskInfo
import com.baidu.homework.common.utils.NetUtils
import livelog.LiveLogDownload

object DownloadErrorMapper {


    fun getErrorCode(errorCode: DownloadCode, taskInfo: TaskInfo?, e: Exception?) : DownloadCode {
        val message = Log.getStackTraceString(e)

        // The first match wins, so being offline beats any message: an offline ENOSPC failure
        // gives BLOCK_200, and a trace that matches nothing keeps the passed code.
        var code = errorCode

        // 没有网络
        if (!NetUtils.isNetworkConnected()) {
            code = DownloadCode.BLOCK_200
        } else if (message.contains("md5值校验失败")) {
            code = DownloadCode.BLOCK_401
        } else if (message.contains("ENOSPC") || message.contains("No space left on device")) {
            code = DownloadCode.BLOCK_500
        } else if (message.contains("net::ERR_CERT_DATE_INVALID")) {
            // 证书日期无效
            code = DownloadCode.BLOCK_702
        }

        LiveLogDownload.log(
            "getErrorCode：${code} " +
                " " + code.abnormalName + "   message：$message   ${taskInfo ?: ""}"
        )
        return code
    }

}
