/*
 * Holds two optional callbacks for a Kuikly compose event, one taking an Int and one a Boolean.
 * Each setter first consults the Robust patch proxy and keeps the old value when a patch handles
 * the call.
 */
package com.syronix.zbkkmp.offline.view

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tencent.kuikly.core.base.ComposeEvent
import kotlin.jvm.functions.Function1

class DeleteSelectEvent : ComposeEvent() {

    var handlerDelete: ((Int) -> Unit)? = null
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 29336, arrayOf<Class<*>>(Function1::class.java), Void.TYPE).isSupported) return
            field = value
        }
    var handlerSelect: ((Boolean) -> Unit)? = null
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 29335, arrayOf<Class<*>>(Function1::class.java), Void.TYPE).isSupported) return
            field = value
        }

    companion object {
        /**
         * Patch lookup shared by both setters of this class.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
