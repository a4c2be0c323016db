/*
 * Configures a slider as a progress bar with a zero-size thumb and a zero height. Its progress
 * comes from the page model, its track and fill colors are fixed, and its width follows the page
 * width. Nothing is applied if PatchProxy.proxy reports the call as supported.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.Size
import com.tencent.kuikly.core.views.SliderAttr

/**
 * Reads the page's progress on each invoke. For example, a 375-wide page gives a 311-wide slider.
 */
class ProgressSliderAttr(private val page: OfflinePage) : (SliderAttr) -> Unit {
    override fun invoke(attr: SliderAttr) {
        if (!PatchProxy.proxy(arrayOf<Any?>(attr), this, changeQuickRedirect, false, 29508, arrayOf<Class<*>>(SliderAttr::class.java), Void.TYPE).isSupported) {
            // 设置滑块的尺寸为0（即隐藏滑块）
            attr.thumbSize(Size(0f, 0f))
            // 设置滑块的当前进度
            attr.currentProgress(page.model.data.progress())
            // 设置上边距为14dp
            attr.marginTop(14f)
            // 设置左边距为0dp
            attr.marginLeft(0f)
            // 根据页面宽度计算滑块宽度（页面宽度减去64dp）
            attr.size(attr.pagerData.pageViewWidth - 64f, 0f);
            // 设置轨道（未填充部分）的颜色
            attr.trackColor(Color(4293585642))
            // 设置进度条（已填充部分）的颜色
            attr.progressColor(Color(4281258400))
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
