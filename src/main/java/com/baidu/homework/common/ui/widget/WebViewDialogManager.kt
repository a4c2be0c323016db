/*
 * Tracks one WebViewDialog and one return callback, replaced on each crateDialog call, for every
 * builder it creates; setting showUpdateDialog makes show() refuse.
 */
package com.baidu.homework.common.ui.widget

import android.app.Activity
import org.json.JSONObject

object WebViewDialogManager {
    private var returnCallback: HybridWebView.ReturnCallback? = null
    var webViewDialog: WebViewDialog? = null
    var showUpdateDialog: Boolean = false

    fun crateDialog(activity: Activity, callback: HybridWebView.ReturnCallback?, url: String): WebViewDialogBuilder {
        returnCallback = callback
        // A user cancel sends a code 0 payload with action 0 and empty data, then forgets the
        // dialog.
        return WebViewDialogBuilder(activity, this, url).cancelListener {
            returnCallback?.call(feCallback(0, "\u7528\u6237\u53d6\u6d88", "action" to 0, "data" to ""))
            webViewDialog = null
        }
    }

    /**
     * Acts only on a showing dialog; data, when given, reaches the callback before dismissal.
     */
    fun dismissDialog(data: JSONObject? = null) {
        webViewDialog?.let {
            if (it.isShowing) {
                if (data != null) returnCallback?.call(data)
                webViewDialog?.dismiss()
                webViewDialog = null
            }
        }
    }
}
