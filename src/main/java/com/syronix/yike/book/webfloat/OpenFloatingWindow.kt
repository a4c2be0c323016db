/*
 * Serves the openFloatingWindow web action. It reads size, position and behaviour options,
 * converts the ratios into a pixel size and start point using ScreenSizeHelper, then opens the
 * window through FloatAudioManager on the UI thread and relays the reported code and msg as JSON.
 */
package com.syronix.yike.book.webfloat

import android.app.Activity
import android.util.Log
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.common.ui.widget.HybridWebView
import com.dradenor.annotation.FeAction
import org.json.JSONException
import org.json.JSONObject

@FeAction(name = "openFloatingWindow")
class OpenFloatingWindow : WebAction() {

    @Throws(JSONException::class)
    override fun onAction(activity: Activity, jsonObject: JSONObject, returnCallback: HybridWebView.ReturnCallback) {
        val url = jsonObject.optString("url")
        val widthRatio = jsonObject.optDouble("width_ratio", 0.8)
        val aspectRatio = jsonObject.optDouble("aspect_ratio", 3.0)
        val startDirection = jsonObject.optString("start_direction", "right")
        val isShow = (jsonObject.optInt("isShow", 0) == 1)
        val isDraggable = (jsonObject.optInt("draggable", 1) == 1)
        val corner = jsonObject.optInt("corner", 12)
        val startBottomMarginRatio = jsonObject.optDouble("start_bottom_margin_ratio", 0.1)

        // Width is the window width times width_ratio, capped at the window width so that a ratio
        // above 1 cannot overflow it; for example, 0.8 of 1080 gives 864.
        var desiredW = widthRatio.times(ScreenSizeHelper.getWindowWidth(activity))
        if (desiredW > ScreenSizeHelper.getWindowWidth(activity)) {
            desiredW = ScreenSizeHelper.getWindowWidth(activity)
                .toDouble()
        }
        // aspect_ratio is width over height, and the result is capped at the full screen height;
        // 864 / 3.0 gives 288.
        var desiredH = desiredW.div(aspectRatio)
        if (desiredH > ScreenSizeHelper.getScreenHeight()) {
            desiredH = ScreenSizeHelper.getScreenHeight().toDouble()
        }
        // start_bottom_margin_ratio is the share of free vertical space left below the window:
        // with a screen height of 2400, (2400 - 288) * 0.9 gives y 1900.
        val margin = ((ScreenSizeHelper.getScreenHeight() - (desiredH)) * (1 - startBottomMarginRatio)).toInt()
        var startX = 0
        var startY = 0
        // An unrecognised start_direction leaves both coordinates at 0. With widths 1080 and 864,
        // right gives x 216 and center gives x 108.
        when (startDirection) {
            "right" -> {
                startX = (ScreenSizeHelper.getWindowWidth(activity) - desiredW.toInt())
                startY = margin

            }
            "left" -> {
                startX = 0
                startY = margin
            }
            "center" -> {
                startX = ((ScreenSizeHelper.getWindowWidth(activity) - desiredW) / 2).toInt()
                startY = margin
            }
        }

        // runOnUiThread posts the call when invoked off the UI thread, so onAction can return
        // before the callback fires.
        activity.runOnUiThread {
            FloatAudioManager.openFloatWindow(activity, isShow, url,
                desiredW.toInt(), desiredH.toInt(), startX, startY,
                corner.toFloat(), isDraggable, object: ActivityNavigator {
                    override fun callBackCode(code: Int, msg: String) {
                        Log.e("float_audio", "code:$code msg:$msg")
                        returnCallback.call(JSONObject().put("code", code).put("msg", msg))
                    }
                })
        }
    }
}
