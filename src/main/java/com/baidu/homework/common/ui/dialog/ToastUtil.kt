/*
 * Forwards a text toast to DialogUtil.toast with fixed extra arguments.
 */
package com.baidu.homework.common.ui.dialog

import android.content.Context

object ToastUtil {
    fun simpleToast(context: Context, text: CharSequence, type: Int, delayShow: Int, during: Int) {
        DialogUtil.toast(context, 0, text, 1, type, delayShow, during)
    }
}
