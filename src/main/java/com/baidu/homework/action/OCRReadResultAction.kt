package com.baidu.homework.action

import android.app.Activity
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.bean.TextIdentify
import com.baidu.homework.common.ui.widget.HybridWebView
import org.json.JSONObject

/**
 * Hands the last OCR scan to the register page the camera opens after a scan: {status 0, account}
 * while a scan is held, {status 1} otherwise. A scan is handed over once.
 */
class OCRReadResultAction : WebAction() {
    override fun onAction(activity: Activity, obj: JSONObject, returnCallback: HybridWebView.ReturnCallback) {
        val scan = takeScanResult()
        val result = JSONObject()
        if (scan == null) {
            result.put("status", 1)
        } else {
            result.put("status", 0)
            result.put("account", scan.account)
        }
        returnCallback.call(result)
    }

    companion object {
        @Volatile
        private var scanResult: TextIdentify.ScanInfo? = null

        @JvmStatic
        fun setScanResult(info: TextIdentify.ScanInfo?) {
            scanResult = info
        }

        private fun takeScanResult(): TextIdentify.ScanInfo? {
            val info = scanResult
            scanResult = null
            return info
        }
    }
}
