/*
 * Platform dialog opened with the given style that carries a JSONObject, starting as an empty
 * object.
 */
package com.baidu.homework.common.ui.widget

import android.app.Dialog
import android.content.Context
import org.json.JSONObject

class WebViewDialog(context: Context, key: Int) : Dialog(context, key) {
    var jsonObject: JSONObject = JSONObject("{}")
        set(value) {
            field = value
        }
}
