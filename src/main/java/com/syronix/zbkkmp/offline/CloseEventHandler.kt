/*
 * Registers a new CloseClickHandler, sharing the same host, as a div's click listener.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.DivEvent

/**
 * 视图关闭处理
 */
internal class CloseEventHandler(private val ctx: OfflineCourseHost) : (DivEvent) -> Unit {
    override fun invoke(event: DivEvent) {
        event.click(CloseClickHandler(ctx))
    }
}
