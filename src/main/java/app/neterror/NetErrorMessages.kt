/*
 * Turns a NetError into user-facing text. For errors other than no-network, network and OOM, it
 * also passes the URL and error code to ErrorHintThrottle's counter A, so every third such error
 * within a minute opens a dialog.
 */
package app.neterror

import android.content.Context

import com.baidu.homework.common.net.NetError

object NetErrorMessages {
    @JvmStatic
    fun buildErrorMessage(context: Context, url: String, netError: NetError): String {
        var message = netError.errorCode.errorInfo
        if (netError.errorCode != com.baidu.homework.common.net.ErrorCode.CLIENT_NO_NETWORK_EXCEPTION &&
                netError.errorCode != com.baidu.homework.common.net.ErrorCode.CLIENT_NET_EXCEPTION &&
                netError.errorCode != com.baidu.homework.common.net.ErrorCode.CLIENT_OOM_EXCEPTION) {
            ErrorHintThrottle.showThrottledHint(context, "${url} \n${netError.errorCode}")
            if (netError.errorCode == com.baidu.homework.common.net.ErrorCode.CLIENT_PARSE_EXCEPTION ||
                    netError.errorCode == com.baidu.homework.common.net.ErrorCode.CLIENT_PB_PARSE_EXCEPTION) {
                message = "数据格式错误，建议您升级到最新版本后重试"
            } else {
                // Appends the retry suffix only once: an info X becomes "X，请重试", while an info
                // that already contains "请重试" is returned unchanged.
                message = if (!message.contains("请重试")) {
                    "$message，请重试"
                } else {
                    netError.errorCode.errorInfo
                }
            }
        } else {
            message = "网络异常，请检查网络后重试"
        }
        return message
    }
}
