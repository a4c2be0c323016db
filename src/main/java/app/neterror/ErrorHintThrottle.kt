/*
 * Throttles a timestamped error dialog with three independent counters, A, B and C, kept in this
 * singleton for all callers. Each variant zeroes its counter when more than 60,000 ms have passed
 * since its window start. It then counts the call, starts the window on count 1, and on count 3
 * shows the dialog and zeroes the count.
 */
package app.neterror

import android.content.Context

import com.baidu.homework.livecommon.baseroom.data.error.ErrorHintDialog

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ErrorHintThrottle {
    private var countA: Int = 0
    private var windowStartA: Long = 0L
    private var countB: Int = 0
    private var windowStartB: Long = 0L
    private var countC: Int = 0
    private var windowStartC: Long = 0L

    private fun currentTimestamp(): String =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date())

    @JvmStatic
    fun reset() {
        // Window starts are left as they are; the next call makes the count 1 and so overwrites
        // its window start.
        countA = 0
        countB = 0
        countC = 0
    }

    private fun showHint(context: Context, message: String) {
        val text = "[${currentTimestamp()}]$message"
        ErrorHintDialog(context).setContentText(text).show()
    }

    // Shows the dialog on every third call within a minute.
    @JvmStatic
    fun showThrottledHint(context: Context, message: String) {
        val now = System.currentTimeMillis()
        if (now - windowStartA > 1000 * 60) {
            countA = 0
        }
        countA++
        if (countA == 1) {
            // Calls at 0 s, 30 s and 70 s show nothing: at 70 s the 70,000 ms gap resets the
            // count, so that call becomes count 1 of a new window.
            windowStartA = System.currentTimeMillis()
        }
        if (countA >= 3) {
            showHint(context, message)
            countA = 0
        }
    }

    @JvmStatic
    fun showThrottledHintB(context: Context, message: String) {
        val now = System.currentTimeMillis()
        if (now - windowStartB > 1000 * 60) {
            countB = 0
        }
        countB++
        if (countB == 1) {
            windowStartB = System.currentTimeMillis()
        }
        if (countB >= 3) {
            showHint(context, message)
            countB = 0
        }
    }

    @JvmStatic
    fun showThrottledHintC(context: Context, message: String) {
        val now = System.currentTimeMillis()
        // Like A and B, the window is checked on every call, so a stale count never carries
        // into a new window.
        if (now - windowStartC > 1000 * 60) {
            countC = 0
        }
        countC++
        if (countC == 1) {
            windowStartC = System.currentTimeMillis()
        }
        if (countC >= 3) {
            showHint(context, message)
            countC = 0
        }
    }
}
