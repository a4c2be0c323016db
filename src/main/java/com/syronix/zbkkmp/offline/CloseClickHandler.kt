/*
 * Closes the current page through the host's router module when a click arrives; the click
 * parameters are ignored.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.base.event.ClickParams
import com.tencent.kuikly.core.module.RouterModule

/**
 * 关闭事件点击处理
 */
internal class CloseClickHandler(private val ctx: OfflineCourseHost) : (ClickParams) -> Unit {
    override fun invoke(params: ClickParams) {
        ctx.acquireModule<RouterModule>("KRRouterModule").closePage()
    }
}
