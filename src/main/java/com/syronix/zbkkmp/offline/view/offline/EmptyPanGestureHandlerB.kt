/*
 * Behaves the same as EmptyPanGestureHandler, an empty pan gesture callback that only runs the
 * PatchProxy.proxy check, but it passes its own method id.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tencent.kuikly.core.base.event.PanGestureParams

object EmptyPanGestureHandlerB : (PanGestureParams) -> Unit {
    /**
     * Starts null and is read by PatchProxy.proxy on each call.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke(it: PanGestureParams) {
        if (!PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 29515, arrayOf<Class<*>>(PanGestureParams::class.java), Void.TYPE).isSupported) {
            // 拖动手势不做处理
        }
    }
}
