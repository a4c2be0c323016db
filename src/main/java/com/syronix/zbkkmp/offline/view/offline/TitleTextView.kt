/*
 * Applies title styling to a TextView. On every invoke it creates a new TitleTextAttr for the same
 * page and passes it to view.attr, unless PatchProxy.proxy reports the call as supported.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tencent.kuikly.core.views.TextView

class TitleTextView(private val page: OfflinePage) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        if (!PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 29498, arrayOf<Class<*>>(TextView::class.java), Void.TYPE).isSupported) {
            // 为视图设置标题文本属性
            view.attr(TitleTextAttr(page));
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
