package com.baidu.homework.common.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import org.json.JSONObject

/**
 * Asks before the app hands the user over to another app (WeChat mini program or customer
 * service chat). `from` in the params names the target: 3 mini program, 4 customer service;
 * anything else is "another app". The listener hears the user's choice once; closing the dialog
 * in another way counts as cancel.
 */
object OpenOtherAppHintDialog {

    const val FROM_MINI_PROGRAM = 3
    const val FROM_CUSTOMER_SERVICE = 4

    interface ClinkListener {
        fun onConfirm()
        fun onCancel()
    }

    /** The hint text for the params' target. */
    @JvmStatic
    fun hintMessage(params: JSONObject?): String = when (params?.optInt("from", 0) ?: 0) {
        FROM_MINI_PROGRAM -> "即将离开本应用，打开“微信”小程序"
        FROM_CUSTOMER_SERVICE -> "即将离开本应用，打开“微信”客服"
        else -> "即将离开本应用，打开其他应用"
    }

    @JvmStatic
    fun showDialog(context: Context?, params: JSONObject?, listener: ClinkListener?) {
        if (context == null || (context is Activity && (context.isFinishing || context.isDestroyed))) {
            listener?.onCancel()
            return
        }
        var answered = false
        AlertDialog.Builder(context)
            .setTitle("提示")
            .setMessage(hintMessage(params))
            .setNegativeButton("取消") { _, _ ->
                answered = true
                listener?.onCancel()
            }
            .setPositiveButton("允许") { _, _ ->
                answered = true
                listener?.onConfirm()
            }
            .setOnDismissListener {
                if (!answered) {
                    answered = true
                    listener?.onCancel()
                }
            }
            .show()
    }
}
