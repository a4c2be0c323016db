/*
 * Closes the current page on click through the page's router module.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.base.event.ClickParams
import com.tencent.kuikly.core.module.RouterModule

/**
 * offline2:关闭页面
 */
internal class ClosePageClickHandler(
    private val page: OfflinePage2,
) : (ClickParams) -> Unit {
    override fun invoke(params: ClickParams) {
        // The module is looked up by its name string on each click and is typed as RouterModule.
        val router = page.acquireModule<RouterModule>("KRRouterModule")
        router.closePage()
    }
}
