/*
 * Holds two optional no-argument callbacks for a Kuikly compose event. Each setter asks the Robust
 * patch proxy first and assigns the backing field only when no patch supports that call.
 */
package com.syronix.zbkkmp.offline.view

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tencent.kuikly.core.base.ComposeEvent
import kotlin.jvm.functions.Function0

class PressEvent : ComposeEvent() {

    var handlerDown: (() -> Unit)? = null
        set(value) {
            // Returning here skips the assignment, so handlerDown keeps its previous value.
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 29270, arrayOf<Class<*>>(Function0::class.java), Void.TYPE).isSupported) return
            field = value
        }
    var handlerCheck: (() -> Unit)? = null
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 29271, arrayOf<Class<*>>(Function0::class.java), Void.TYPE).isSupported) return
            field = value
        }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
