/*
 * Binds a div's click to a ClosePageClickHandler for the given page, so a tap closes it.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.DivEvent

/**
 * offline2:左上角"关闭"按钮点击，退出页面
 */
internal class BackButtonEventAttr(
    private val page: OfflinePage2,
) : (DivEvent) -> Unit {
    override fun invoke(event: DivEvent) {
        event.click(ClosePageClickHandler(page))
    }
}
