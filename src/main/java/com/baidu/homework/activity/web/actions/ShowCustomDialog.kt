/*
 * Opens a dialog that loads a given URL, with its layout taken from page params. Style picks a
 * dialog theme and alignment picks a gravity, and either one falls back to 0 when the value is not
 * recognised. Width ratio, aspect ratio, background color and tap-outside cancelling are passed to
 * WebViewDialogManager's builder, which shows the dialog and receives the callback. Any exception
 * is printed and swallowed, so the page gets no error reply from this method.
 */
package com.baidu.homework.activity.web.actions

import android.app.Activity
import android.view.Gravity
import com.baidu.homework.common.ui.widget.HybridWebView
import com.baidu.homework.common.ui.widget.WebViewDialogManager
import com.baidu.homework_belvozo.R
import com.dradenor.annotation.FeAction
import org.json.JSONObject

@FeAction(name = "showCustomDialog")
class ShowCustomDialog : WebAction() {
    override fun onAction(activity: Activity, params: JSONObject, callback: HybridWebView.ReturnCallback?) {
        try {
            val url = params.optString("url")
            val style = params.optString("style", "alert")
            val alignment = params.optString("alignment", "center")
            // 1 means a tap outside the dialog closes it, and any other value turns that off.
            var bgTouchEnable = params.optInt("bg_touch_enable", 1)

            var widthRatio = params.optDouble("width_ratio", 0.8)
            // Only the upper bound is clamped, e.g. 1.5 becomes 1.0, while 0 or negative values
            // pass through unchanged.
            if (widthRatio > 1) {
                widthRatio = 1.0
            }

            val aspectRatio = params.optDouble("aspect_ratio", 1.0)
            val backgroundColor = params.optString("container_color", "#00000000")

            // Unknown styles such as "fullscreen" give 0, meaning no theme resource is chosen.
            val dialogType = when (style) {
                "alert" -> {
                    R.style.TransparentDialogSplash
                }
                "actionSheet" -> {
                    R.style.ActionSheetDialogStyle
                }
                else -> {
                    0
                }
            }
            val gravity = when (alignment) {
                "bottom" -> {
                    // Bottom-aligned dialogs can always be closed by tapping outside, whatever the
                    // page sent.
                    bgTouchEnable = 1
                    Gravity.BOTTOM
                }
                "top" -> {
                    Gravity.TOP
                }
                "center" -> {
                    Gravity.CENTER
                }
                else -> {
                    0
                }
            }

            // The callback goes to the dialog manager, so any reply to the page comes from the
            // dialog rather than from this method.
            WebViewDialogManager.crateDialog(activity, callback, url)
                    .widthHeightScale(widthRatio, aspectRatio)
                    .dialogType(dialogType)
                    .canceledOnTouchOutside(bgTouchEnable == 1)
                    .backgroundColor(backgroundColor)
                    .gravity(gravity)
                    .show()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
