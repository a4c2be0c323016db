/*
 * Lets a web page pick images and returns their entries as a JSON "images" array. Each call first
 * runs a permission check: when PermissionHelper.checkPermission returns true, the page gets an
 * empty object and nothing else happens. Otherwise count, requestWidth and maxSize are read as
 * strings and parsed with defaults. A HybridPageListener is built from them and stored in
 * photoPicker. onActivityResult forwards results to it, and its callback turns the selected images
 * into the reply.
 */
package com.baidu.homework.activity.web.actions

import android.app.Activity
import android.content.Intent
import com.baidu.homework.common.ui.util.ScreenUtil
import com.baidu.homework.common.ui.widget.HybridWebView
import com.baidu.homework.common.utils.SafeNumberUtils
import com.dradenor.annotation.FeAction
import org.json.JSONArray
import org.json.JSONObject
import permission.PermissionHelper
import picker.HybridPageListener

@FeAction(name = "app_zyb_uploadImage")
class ZybUploadImageAction : WebAction() {

    private companion object {
        const val MAX_COUNT = "count"

        const val REQUEST_WIDTH = "requestWidth"

        const val MAX_SIZE = "maxSize"

        const val OUTPUT_IMAGES = "images"

    }

    private val defaultMaxCount = 6
    /**
     * Read the first time a call needs a default width, then reused for the life of this action
     * object.
     */
    private val defaultWidth by lazy {
        ScreenUtil.getScreenWidth()
    }


    private val defaultSize = 500

    private var photoPicker: HybridPageListener? = null
    override fun onAction(activity: Activity?, params: JSONObject?, callback: HybridWebView.ReturnCallback?) {
        //检查权限，如果没有权限会reject权限回调给前端
        if (PermissionHelper.checkPermission(activity)) {
            //权限回调
            callback?.call(JSONObject())
            return
        }
        // Each value is read as a string and parsed, so "3" and 3 both work. A missing or
        // unparsable value falls back to the default, e.g. "abc" gives 6.
        val maxCount = SafeNumberUtils.toInt(params?.optString(MAX_COUNT), defaultMaxCount)
        val requestWidth = SafeNumberUtils.toInt(params?.optString(REQUEST_WIDTH), defaultWidth)
        val maxSize = SafeNumberUtils.toInt(params?.optString(MAX_SIZE), defaultSize)
        // Each call replaces the stored picker, so only the most recent picker receives forwarded
        // activity results.
        photoPicker = HybridPageListener()
                .setActivity(activity)
                .setMaxSize(maxSize)
                .setRequestWidth(requestWidth)
                .setCount(maxCount)
                .build()
                .setCallback {
                    val images = it
                    val data = JSONObject()
                    // A null or empty selection still calls back, with an object that has no
                    // "images" key.
                    if (!images.isNullOrEmpty()) {
                        val array = JSONArray()
                        images.forEach { item ->
                            array.put(item)
                        }
                        data.put(OUTPUT_IMAGES, array)
                    }
                    callback?.call(data)
                }
    }

    override fun onActivityResult(activity: Activity?, webView: HybridWebView, requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(activity, webView, requestCode, resultCode, intent)
        // The result is handed on only if a picker was built; before any successful onAction call
        // it is dropped.
        photoPicker?.onActivityResult(requestCode, resultCode, intent)
    }
}
