/*
 * Sets a column flex direction and fixed margins on a DivAttr, and sets none of them when
 * PatchProxy.proxy reports the call as supported. Being an object, one shared instance serves
 * every caller.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tencent.kuikly.core.views.DivAttr

object ColumnContainerAttr : (DivAttr) -> Unit {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke(attr: DivAttr) {
        if (!PatchProxy.proxy(arrayOf<Any?>(attr), this, changeQuickRedirect, false, 29490, arrayOf<Class<*>>(DivAttr::class.java), Void.TYPE).isSupported) {
            // 设置弹性盒子方向为垂直
            attr.flexDirectionColumn()
            // 设置上下20dp、左右16dp的外边距
            attr.marginTop(20f)
            attr.marginLeft(16f)
            attr.marginBottom(20f)
            attr.marginRight(16f)
        }
    }
}
