/*
 * Styles a single-line subtitle taken from the page model. Its width is narrowed by page type and
 * its top margin is shifted by platform. All of these settings are skipped when PatchProxy.proxy
 * reports the call as supported.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tencent.kuikly.core.views.TextAttr
import com.syronix.zbkkmp.offline.util.PageTypes

/**
 * Holds the page only so that its model's page type and subtitle are read each time the attributes
 * are applied.
 */
class PagerSubtitleAttr(private val page: OfflinePage) : (TextAttr) -> Unit {
    override fun invoke(attr: TextAttr) {
        if (!PatchProxy.proxy(arrayOf<Any?>(attr), this, changeQuickRedirect, false, 29504, arrayOf<Class<*>>(TextAttr::class.java), Void.TYPE).isSupported) {
            // 设置文本颜色为指定的颜色代码（4288520355为ARGB颜色值）
            attr.color(4288520355)
            // 设置文字大小为12（可能是dp单位）
            attr.fontSize(12f)
            // 根据页面类型设置文本宽度（PAGETYPEA时宽度为当前宽度-170，
            // PAGETYPEB或PAGETYPEC时宽度为当前宽度-105，其他情况为当前宽度-60）
            when (page.model.data.pageType()) {
                // For a 375-wide page, PAGETYPEA gives 205, PAGETYPEB or PAGETYPEC gives 270, and
                // any other type gives 315. With a fixed width and one line, longer subtitles
                // cannot wrap.
                PageTypes.instance.PAGETYPEA -> attr.width(attr.pagerData.pageViewWidth - 170)
                PageTypes.instance.PAGETYPEB, PageTypes.instance.PAGETYPEC -> attr.width(attr.pagerData.pageViewWidth - 105)
                else -> attr.width(attr.pagerData.pageViewWidth - 60)
            }
            // 根据不同平台设置不同的顶部边距（Android平台6dp，iOS平台8.5dp，其他平台8dp）
            attr.marginTop(if (attr.pagerData.isAndroid) 6F else if (attr.pagerData.isIOS) 8.5F else 8f)
            // 限制文本显示行数为1行
            attr.lines(1)
            // 设置文本内容为页面模型中的副标题
            attr.text(page.model.data.subtitle())
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
