/*
 * Styles a white, page-wide, 48-high bar that sits below the status bar and centres its children.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.views.DivAttr

/**
 * 标题栏属性
 */
internal object TitleBarAttr : (DivAttr) -> Unit {
    override fun invoke(attr: DivAttr) {
        attr.size(attr.pagerData.pageViewWidth, 48f)
        // When isOhOs holds, the top margin is 0.7 of the status bar height, so a height of 40
        // becomes 28.
        if (attr.pagerData.isOhOs) {
            attr.marginTop(attr.pagerData.statusBarHeight * 0.7f)
        } else {
            attr.marginTop(attr.pagerData.statusBarHeight)
        }
        attr.justifyContentCenter()
        attr.alignItemsCenter()
        attr.backgroundColor(Color.WHITE)

    }
}
