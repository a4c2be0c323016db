/*
 * Links a TextView to PagerSubtitleAttr. On each invoke it builds a fresh PagerSubtitleAttr for
 * the same page and passes it to view.attr, unless PatchProxy.proxy reports the call as supported.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tencent.kuikly.core.views.TextView

class PagerSubtitleView(private val page: OfflinePage) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        if (!PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 29502, arrayOf<Class<*>>(TextView::class.java), Void.TYPE).isSupported) {
            // 为视图设置副标题文本属性
            view.attr(PagerSubtitleAttr(page));
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
