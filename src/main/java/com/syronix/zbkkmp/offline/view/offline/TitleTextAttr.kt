/*
 * Styles the page title as bold, single-line, 16-size text in a fixed color. The text is read from
 * the page model each time the attributes are applied, and PatchProxy.proxy can skip all of it.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tencent.kuikly.core.views.TextAttr

/**
 * Keeps the page reference so the title is read when the attributes are applied rather than at
 * construction.
 */
class TitleTextAttr(private val page: OfflinePage) : (TextAttr) -> Unit {
    override fun invoke(attr: TextAttr) {
        if (!PatchProxy.proxy(arrayOf<Any?>(attr), this, changeQuickRedirect, false, 29500, arrayOf<Class<*>>(TextAttr::class.java), Void.TYPE).isSupported) {
            // 设置标题文本为粗体
            attr.fontWeightBold()
            // 设置字体大小为16dp
            attr.fontSize(16f)
            // 设置文字颜色为半透明黑色（ARGB 0xDE000000）
            attr.color(3724541952)
            // 设置文本显示行数为1行
            attr.lines(1)
            // 设置文本内容为模型中的标题
            attr.text(page.model.data.title)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
