/*
 * Supplies pixel sizes for placing the floating window. Screen height comes from the display's
 * real metrics and is cached per orientation, while window width is queried on every call. Both
 * fall back to resource display metrics when the WindowManager query throws.
 */
package com.syronix.yike.book.webfloat

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import com.baidu.homework.base.BaseAppContext

object ScreenSizeHelper {
    private var cachedWidth: Int = 0
    private var cachedHeight: Int = 0
    /**
     * Records the orientation in which cachedHeight was measured, so a rotation makes
     * getScreenHeight measure again.
     */
    private var cachedHeightOrientation: Int = 0

    fun getScreenWidth(): Int {
        return BaseAppContext.getApplication().resources.displayMetrics.widthPixels
    }

    fun getScreenHeight(): Int {
        val orientation = BaseAppContext.getApplication().resources.configuration.orientation
        // A cached value of 0 counts as unmeasured, so a zero result is looked up again on the
        // next call.
        if (cachedHeight > 0 && cachedHeightOrientation == orientation) return cachedHeight
        cachedHeightOrientation = orientation
        cachedHeight = try {
            val wm = BaseAppContext.getApplication().getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay
            val metrics = DisplayMetrics()
            display.getRealMetrics(metrics)
            metrics.heightPixels
        } catch (e: Exception) {
            BaseAppContext.getApplication().resources.displayMetrics.heightPixels
        }
        return cachedHeight
    }

    fun getWindowWidth(context: Context?): Int {
        // A null context falls back to the application context.
        val ctx = context ?: BaseAppContext.getApplication()
        val wm = ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        // From API 30, the current window bounds are used, which can be narrower than the display;
        // earlier versions use the full real display width.
        cachedWidth = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                wm.currentWindowMetrics.bounds.width()
            } catch (e: Exception) {
                getScreenWidth()
            }
        } else {
            try {
                val display = wm.defaultDisplay
                val metrics = DisplayMetrics()
                display.getRealMetrics(metrics)
                metrics.widthPixels
            } catch (e: Exception) {
                getScreenWidth()
            }
        }
        return cachedWidth
    }
}
