/*
 * Keeps one process-wide set of four string values, p1, p2, s1 and s2, next to a version string
 * constant. Each value starts empty. Each setter first passes the new value to the Robust
 * PatchProxy; when the patch handles the call, the assignment is skipped and the previous value
 * stays. Reads go straight to the stored field, so setting and reading can happen in any order.
 */
package com.dradenor.imp.home.util

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object HManager {
    const val DY_SDK_VERSION = "3.0.0"

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    var p1: String = ""
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf<Any>(value), this, changeQuickRedirect, false, 32695,
                    arrayOf<Class<*>>(String::class.java), Void.TYPE
                ).isSupported
            ) {
                return
            }
            field = value
        }
    var p2: String = ""
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf<Any>(value), this, changeQuickRedirect, false, 32696,
                    arrayOf<Class<*>>(String::class.java), Void.TYPE
                ).isSupported
            ) {
                return
            }
            field = value
        }
    var s1: String = ""
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf<Any>(value), this, changeQuickRedirect, false, 32697,
                    arrayOf<Class<*>>(String::class.java), Void.TYPE
                ).isSupported
            ) {
                return
            }
            field = value
        }
    var s2: String = ""
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf<Any>(value), this, changeQuickRedirect, false, 32698,
                    arrayOf<Class<*>>(String::class.java), Void.TYPE
                ).isSupported
            ) {
                return
            }
            field = value
        }
}
