/*
 * Keeps a text string as a Kuikly compose attribute, starting empty; its setter consults the
 * Robust patch proxy and skips the assignment when a patch handles it.
 */
package com.syronix.zbkkmp.offline.view

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tencent.kuikly.core.base.ComposeAttr

class TextAttr2 : ComposeAttr() {

    var text: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 29415, arrayOf<Class<*>>(String::class.java), Void.TYPE).isSupported) return
            field = value
        }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
