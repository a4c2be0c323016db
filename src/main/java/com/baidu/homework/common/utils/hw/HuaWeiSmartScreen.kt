/*
 * Reports whether the device is one of two specific Huawei smart-screen models by matching brand
 * and model strings, which start from the Build values but can be reassigned. Every member first
 * offers the call to the Robust PatchProxy, and when a patch handles it, the patched outcome
 * replaces the local logic.
 */
package com.baidu.homework.common.utils.hw

import android.os.Build
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

/**
 * 判断是否华为智慧屏
 *
 */
object HuaWeiSmartScreen {
    private const val BRAND_NAME = "HUAWEI"
    private const val MODEL_NAME_REL = "BLM-00"
    private const val MODEL_NAME_DBG = "MLB-00"

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    var brand: String = Build.BRAND
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf(value),
                    this,
                    changeQuickRedirect, false, 9737, arrayOf(String::class.java),
                    Void.TYPE
                ).isSupported
            ) {
                return
            }
            field = value
        }
    var model: String = Build.MODEL
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf(value),
                    this,
                    changeQuickRedirect, false, 9738, arrayOf(String::class.java),
                    Void.TYPE
                ).isSupported
            ) {
                return
            }
            field = value
        }

    fun isHuaWeiSmartScreen(): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect, false, 9739, arrayOf<Class<*>>(),
            java.lang.Boolean.TYPE
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Both comparisons are exact and case-sensitive. Brand "HUAWEI" with model "MLB-00" gives
        // true, while brand "Huawei", or model "BLM-00" with a trailing space, gives false.
        return BRAND_NAME == brand
                &&
                (MODEL_NAME_REL == model || MODEL_NAME_DBG == model)
    }
}
