/*
 * Pan gesture callback with an empty body: apart from the PatchProxy.proxy check on each call, the
 * gesture parameters are ignored.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tencent.kuikly.core.base.event.PanGestureParams

object EmptyPanGestureHandler : (PanGestureParams) -> Unit {
    /**
     * Starts null and is passed to PatchProxy.proxy on every invoke.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke(it: PanGestureParams) {
        if (!PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 29513, arrayOf<Class<*>>(PanGestureParams::class.java), Void.TYPE).isSupported) {
            // 拖动手势不做处理
        }
    }
}
