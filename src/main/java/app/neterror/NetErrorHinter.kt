/*
 * Reports network errors to the user, choosing between a toast and a timestamped dialog through
 * two independent counters kept in this singleton. Each entry point counts its calls within a
 * window of 60,000 ms from the first counted call. On the third call it shows the dialog and
 * zeroes the count, and on the first and second it shows a toast. Both entry points get their text
 * from errorMessageOf.
 */
package app.neterror

import android.content.Context

import com.baidu.homework.common.net.NetError
import com.baidu.homework.livecommon.baseroom.data.error.ErrorHintDialog
import com.baidu.homework.livecommon.util.ToastUtil2

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object NetErrorHinter {
    private var errorCount = 0
    private var firstErrorTime = 0L
    private var secondErrorCount = 0
    private var secondErrorTime = 0L

    private fun currentTimestamp(): String =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date())

    private fun showHint(context: Context, message: String?) {
        val text = "[${currentTimestamp()}]$message"
        ErrorHintDialog(context).setContentText(text).show()
    }

    /**
     * A null error, or one whose error info is null or blank, yields "request error"; a message
     * containing the Volley JSON parse failure is checked first and gets a fixed parse text.
     */
    private fun errorMessageOf(error: NetError?): String? {
        if (error?.message?.contains("com.android.volley.ParseError: org.json.JSONException") == true) {
            return "解析异常"
        } else if (error?.errorCode?.errorInfo.isNullOrBlank()) {
            return "request error"
        }
        return error?.errorCode?.errorInfo
    }

    // Shows a dialog on the third error within a minute, a toast otherwise.
    @JvmStatic
    fun showNetError(context: Context, error: NetError?){
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - firstErrorTime > 1000 * 60) {
            errorCount = 0
        }
        errorCount++
        if (errorCount == 1) {
            firstErrorTime = System.currentTimeMillis()
        }
        if (errorCount >= 3) {
            showHint(context, errorMessageOf(error))
            errorCount = 0
        } else {
            ToastUtil2.showToast(errorMessageOf(error))
        }
    }

    @JvmStatic
    fun showNetErrorCounted(context: Context, error: NetError?){
        val currentTimeMillis = System.currentTimeMillis()

        // Uses its own counter and window, so errors here never advance the count kept by
        // showNetError.
        if (currentTimeMillis - secondErrorTime > 1000 * 60) {
            secondErrorCount = 0
        }
        secondErrorCount++
        if (secondErrorCount == 1) {
            secondErrorTime = System.currentTimeMillis()
        }
        if (secondErrorCount >= 3) {
            showHint(context, errorMessageOf(error))
            secondErrorCount = 0
        } else {
            ToastUtil2.showToast(errorMessageOf(error))
        }
    }

}
