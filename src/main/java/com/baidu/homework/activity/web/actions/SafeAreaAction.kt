/*
 * Reports the screen's safe-area insets to the web page as a JSON object with left, right, top and
 * bottom. Only devices that NotchUtil reports as having a notch get a non-zero value. In portrait
 * the value goes to top, and in landscape it goes to left. Right and bottom are always 0. The
 * result is sent through the callback and then logged.
 */
package com.baidu.homework.activity.web.actions

import android.app.Activity
import android.content.Context
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import com.baidu.homework.common.ui.widget.HybridWebView
import com.baidu.homework.livecommon.util.DensityUtils
import com.baidu.homework.belvozo.util.NotchUtil
import com.syronix.arc.gate.Arc
import com.dradenor.annotation.FeAction
import org.json.JSONObject

@FeAction(name = "ui_safeAreaInsets")
class SafeAreaAction : WebAction() {

    /**
     * Any orientation other than portrait, including undefined, is treated as landscape by
     * onAction.
     */
    fun isPortrait(context: Context): Boolean {
        return context.resources.configuration.orientation == ORIENTATION_PORTRAIT
    }

    override fun onAction(activity: Activity, jsonObject: JSONObject, callback: HybridWebView.ReturnCallback) {
        var left = 0.0
        val right = 0
        var top = 0.0
        val bottom = 0
        //判断是否是刘海屏、打孔手机
        if (NotchUtil.hasNotch(activity)) {
            val height: Double = DensityUtils.getSafeInset(activity).toDouble()
            if (isPortrait(activity)) {
                //竖屏
                val vhRatio = 1280.0 / DensityUtils.getScreenWidth()
                top = vhRatio * height
            } else {
                //横屏
                val vwRatio = 1280.0 / DensityUtils.getScreenHeight()
                left = vwRatio * height
            }
        }

        val res = feCallback(
                "left" to left,
                "right" to right,
                "top" to top,
                "bottom" to bottom,
        )
        callback.call(res)
        // Logging happens after the callback, so the page already has the values when the log line
        // is written.
        Arc.writeLogWithType("hall", 2, "FeSeldaRex_SafeAreaAction", "callback : $res", "", "SafeAreaAction", "")
    }
}
