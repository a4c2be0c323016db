/*
 * Builds a back button: a 48 by 48 div pinned to the left that holds the back icon, whose click
 * closes the page through the host.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Image

/**
 * 返回按钮容器视图，点击关闭页面
 */
internal class TitleBarView(private val ctx: OfflineCourseHost) : (DivView) -> Unit {
    override fun invoke(view: DivView) {
        view.attr(AbsoluteFillAttr)
        view.Image(BackIconView)
        view.event(CloseEventHandler(ctx))
    }
}
